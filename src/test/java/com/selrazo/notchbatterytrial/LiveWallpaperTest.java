/*
 * Exercises CubeWallpaper's engine under Robolectric, with LastTint recording the colour of the
 * last tint made. attach creates an engine and sets, by reflection, the fields that the system
 * would set on attachment, so that the engine can draw and report whether it is a preview. drawn
 * locks and posts the engine's surface canvas and returns its recorded draw calls. The tests show
 * and hide engines to check battery receiver registration, drive battery broadcasts to check the
 * bar's cut and colour, and check that every shape and wallpaper decodes.
 */
package com.selrazo.notchbatterytrial;

import static com.selrazo.notchbatterytrial.Screens.battery;
import static com.selrazo.notchbatterytrial.Screens.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

/** Job 8: the live wallpaper's engine. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LastTint.class)
public class LiveWallpaperTest {
    /**
     * Lets the tests count the receivers that are registered on the application through its
     * shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Stands in for the system's attachment of the engine, which Robolectric never makes: it
     * gives the engine its wrapper, which isPreview reads, and lets its surface give a canvas.
     */
    private static WallpaperService.Engine attach(CubeWallpaper wallpaper, boolean preview) throws Exception {
        WallpaperService.Engine engine = wallpaper.onCreateEngine();
        // The JDK's Unsafe is taken from its static field so that allocateInstance can make the
        // wrapper without running any of its constructors.
        Field field = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        field.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) field.get(null);
        Object wrapper = unsafe.allocateInstance(
                Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"));
        // ReflectionHelpers.setField writes private fields by name, so it throws if a field with
        // that name is absent.
        ReflectionHelpers.setField(wrapper, "mIsPreview", preview);
        ReflectionHelpers.setField(engine, "mIWallpaperEngine", wrapper);
        ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
        return engine;
    }

    /** What has been drawn on the engine's surface so far, as Robolectric's canvas records it. */
    private static String drawn(WallpaperService.Engine engine) {
        SurfaceHolder holder = engine.getSurfaceHolder();
        // Locking then posting returns the canvas whose record holds every draw so far, as the
        // assertions on "so far" depend on.
        Canvas canvas = holder.lockCanvas();
        holder.unlockCanvasAndPost(canvas);
        return shadowOf(canvas).getDescription();
    }

    @Test
    public void drawsTheWallpaperAndTheBarCutToTheBatteryLevel() throws Exception {
        // screenW and screenH set the size that the wallpaper is scaled to, 1080 by 2280, whatever
        // the test device's display is.
        prefs().edit().putInt("barW", 375).putInt("barH", 102).putInt("screenW", 1080).putInt("screenH", 2280)
                .putInt("wallpaper", R.drawable.wall3).putInt("shape", R.drawable.a100b).commit();
        CubeWallpaper wallpaper = Robolectric.setupService(CubeWallpaper.class);
        WallpaperService.Engine engine = attach(wallpaper, false);
        engine.onVisibilityChanged(true);
        // Becoming visible registers one battery receiver for this engine.
        assertEquals(1, shadowOf(app).getRegisteredReceivers().size());
        String full = drawn(engine);
        assertTrue(full.contains("drawable/wall3 scaled to 1080 x 2280"));
        assertTrue(full.endsWith(
                "drawable/a100b scaled to 375 x 102 with filter true with PorterDuffColorFilter at (353,0)"));

        // At 64 the bar is cut to 375 × 64 / 100 = 240 pixels, and it stays at (353,0).
        battery(64, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertTrue(drawn(engine).endsWith("with width 240 and height 102 with PorterDuffColorFilter at (353,0)"));
        assertEquals(0xFFFF9600, LastTint.color);

        // A new band is drawn at an even level; charging draws when it starts, and stops too.
        int[][] readings = {{30, 0xFFFF0000}, {74, 0xFFFF9600}, {76, 0xFF18FF00}};
        LastTint.assertDrawnIn(readings);
        battery(77, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals(0xFF00D8FF, LastTint.color);
        // When charging stops at the same level, the bar goes back to the colour of the band for
        // 77.
        battery(77, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(0xFF18FF00, LastTint.color);
        // At level 0 no part of the bar is left to draw, only the wallpaper.
        battery(0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertTrue(drawn(engine).endsWith("drawable/wall3 scaled to 1080 x 2280"));

        // A new engine listens beside the old one until each is hidden.
        WallpaperService.Engine next = attach(wallpaper, false);
        next.onVisibilityChanged(true);
        assertEquals(2, shadowOf(app).getRegisteredReceivers().size());
        engine.onVisibilityChanged(false);
        next.onVisibilityChanged(false);
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void everyShapeAndWallpaperDecodesToABitmap() {
        // Every shape and wallpaper resource is decoded, so a file that BitmapFactory cannot read
        // fails here instead of at draw time.
        int[] images = {R.drawable.a100, R.drawable.a100b, R.drawable.a100c, R.drawable.a100d, R.drawable.a100e,
                R.drawable.a100f, R.drawable.a100g, R.drawable.a100h, R.drawable.a100i, R.drawable.a100j,
                R.drawable.s10, R.drawable.s10p, R.drawable.m40, R.drawable.wall1, R.drawable.wall2,
                R.drawable.wall3, R.drawable.wall4, R.drawable.wall5, R.drawable.wall6, R.drawable.wall7};
        for (int image : images) {
            assertNotNull(BitmapFactory.decodeResource(app.getResources(), image));
        }
    }

    @Test
    public void aPreviewDoesNotListenToTheBattery() throws Exception {
        // A preview engine is made visible, yet it must register no receiver.
        attach(Robolectric.setupService(CubeWallpaper.class), true).onVisibilityChanged(true);
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
    }
}
