/*
 * Tests MainActivity, the wallpaper setup screen, under Robolectric. open builds the screen, which
 * stores the display's real size in the "colors" prefs and, until a shape is set, starts
 * Select_shape. The tests tap the thumbnails to check the stored wallpaper and its preview, and
 * tap buttons found by their text to check the intents sent, including that the manifest lists
 * CubeWallpaper as a live wallpaper service.
 */
package com.selrazo.notchbatterytrial;

import static com.selrazo.notchbatterytrial.Screens.clickText;
import static com.selrazo.notchbatterytrial.Screens.nextStarted;
import static com.selrazo.notchbatterytrial.Screens.prefs;
import static com.selrazo.notchbatterytrial.Screens.resourceOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 2 to 5: the wallpaper setup screen. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperScreenTest {

    private MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void storesTheRealDisplaySizeAndOpensTheChooserOnFirstRunOnly() {
        MainActivity screen = open();
        Point size = new Point();
        // getRealSize gives the full display size, the one that the screen must store as screenW
        // and screenH.
        screen.getWindowManager().getDefaultDisplay().getRealSize(size);
        assertEquals(size.x, prefs().getInt("screenW", -1));
        assertEquals(size.y, prefs().getInt("screenH", -1));
        assertNotNull(screen.findViewById(R.id.adView));
        // With no shape set, the first run opens the chooser.
        assertEquals(Select_shape.class.getName(), nextStarted(screen));

        prefs().edit().putBoolean("shape_set", true).commit();
        // Once shape_set is stored, a new screen opens nothing.
        assertNull(nextStarted(open()));
    }

    @Test
    public void eachThumbnailStoresItsImageAndPreviewsItsSmallCopy() {
        MainActivity screen = open();
        // Each row holds a thumbnail, the wallpaper that it stores and the small copy, named with
        // a b, that the preview shows.
        int[][] thumbnails = {
                {R.id.imageView2, R.drawable.wall1, R.drawable.wall1b},
                {R.id.imageView3, R.drawable.wall2, R.drawable.wall2b},
                {R.id.imageView4, R.drawable.wall3, R.drawable.wall3b},
                {R.id.imageView5, R.drawable.wall4, R.drawable.wall4b},
                {R.id.imageView6, R.drawable.wall5, R.drawable.wall5b},
                {R.id.imageView7, R.drawable.wall6, R.drawable.wall6b},
                {R.id.imageView8, R.drawable.wall7, R.drawable.wall7b}};
        ImageView preview = screen.findViewById(R.id.imageView);
        for (int[] thumbnail : thumbnails) {
            screen.findViewById(thumbnail[0]).performClick();
            assertEquals(thumbnail[1], prefs().getInt("wallpaper", 0));
            assertEquals(thumbnail[2], resourceOf(preview.getDrawable()));
        }
    }

    @Test
    public void setWallpaperOpensThePickerWithThisLiveWallpaper() {
        MainActivity screen = open();
        // The chooser started on first run is cleared, so the next intent read is the one from the
        // button.
        shadowOf(screen).clearNextStartedActivities();
        clickText(screen, "Set live wallpaper");
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, sent.getAction());
        ComponentName wallpaper = sent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(CubeWallpaper.class.getName(), wallpaper.getClassName());

        // The picker lists the live wallpapers that the manifest declares.
        boolean listed = false;
        // Querying for the wallpaper service action returns the services whose manifest filter
        // declares it; GET_META_DATA asks for their meta-data too.
        for (ResolveInfo info : screen.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA)) {
            listed |= info.serviceInfo.name.equals(CubeWallpaper.class.getName());
        }
        assertTrue(listed);
    }

    @Test
    public void buyProOpensTheStoreAndBarSizeOpensSettings() {
        MainActivity screen = open();
        // The store page is opened with a plain view intent, which the test checks together with
        // its URI.
        shadowOf(screen).clearNextStartedActivities();
        clickText(screen, "Buy pro");
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals(Uri.parse("market://details?id=com.selrazo.notchlive"), sent.getData());

        clickText(screen, "Bar size");
        assertEquals(Settings.class.getName(), nextStarted(screen));
    }
}
