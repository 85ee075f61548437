/*
 * Checks the start screen under Robolectric, found as a launcher finds it. launch asks the package
 * manager for the app's launch intent, loads the named activity class and builds it with that
 * intent. The tests tap the wallpaper and overlay buttons and check the next activity started,
 * with the overlay button going through a permission dialog when drawing overlays is not allowed.
 */
package com.selrazo.notchbatterytrial;

import static com.selrazo.notchbatterytrial.Screens.answerDialog;
import static com.selrazo.notchbatterytrial.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/** Job 1: the app starts as the launcher starts it, from the manifest's MAIN/LAUNCHER filter. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @SuppressWarnings("unchecked")
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launcher.getComponent();
        // The cast is unchecked because Class.forName returns Class<?>; the cast fails if the
        // launcher entry is not an Activity.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
        return Robolectric.buildActivity(type, launcher).setup().get();
    }

    @Test
    public void wallpaperButtonOpensWallpaperSetup() throws Exception {
        Activity start = launch();
        // The start screen holds an ad view.
        assertNotNull(start.findViewById(R.id.adView2));
        start.findViewById(R.id.button_wallpaper).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(start));
    }

    @Test
    public void overlayButtonOpensOverlaySettingsWhenAllowed() throws Exception {
        // The shadow decides what Settings.canDrawOverlays reports to the screen.
        ShadowSettings.setCanDrawOverlays(true);
        Activity start = launch();
        start.findViewById(R.id.button_overlay).performClick();
        assertEquals(OverlaySettings.class.getName(), nextStarted(start));
    }

    @Test
    public void overlayButtonAsksForThePermissionOtherwise() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        Activity start = launch();
        start.findViewById(R.id.button_overlay).performClick();
        // Answering yes opens the system's overlay permission page for this package.
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        Intent sent = shadowOf(start).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, sent.getAction());
        assertEquals(Uri.parse("package:com.selrazo.notchbatterytrial"), sent.getData());

        start.findViewById(R.id.button_overlay).performClick();
        // Answering no closes the dialog and starts nothing.
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(start).getNextStartedActivity());
    }
}
