/*
 * Runs StatusBarService under Robolectric, with LastTint recording the colour of each tint made.
 * start launches the service with create then startCommand. overlays lists the views that the
 * service added through the window manager's shadow. window reads an overlay's layout params, and
 * drawn reads the draw calls recorded on its bar bitmap. The tests send battery broadcasts and
 * configuration changes to the running service. They check the foreground notification, the
 * window's type, flags, gravity and size, the drawn bar and its colour, where punch-hole shapes
 * stand, hiding outside portrait, and cleanup on destroy.
 */
package com.selrazo.notchbatterytrial;

import static com.selrazo.notchbatterytrial.Screens.battery;
import static com.selrazo.notchbatterytrial.Screens.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** Job 11: the battery overlay service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LastTint.class)
public class BatteryOverlayTest {
    /**
     * Used to build the service's intents and to ask the application's shadow which receivers are
     * still registered.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the service as OverlaySettings does. */
    private ServiceController<StatusBarService> start() {
        // create runs onCreate and startCommand(0, 1) then runs onStartCommand with no flags and
        // start id 1, so the overlay exists before any test looks for it.
        return Robolectric.buildService(StatusBarService.class, new Intent(app, StatusBarService.class))
                .create().startCommand(0, 1);
    }

    private List<View> overlays(StatusBarService service) {
        // Shadow.extract returns Robolectric's window manager shadow, which keeps every view added
        // through addView until it is removed.
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(WindowManager.class));
        return windows.getViews();
    }

    private static WindowManager.LayoutParams window(View overlay) {
        return (WindowManager.LayoutParams) overlay.getLayoutParams();
    }

    /** What has been drawn into the overlay's bar, as Robolectric's canvas records it. */
    private static String drawn(View overlay) {
        // The overlay must be an ImageView holding a BitmapDrawable, or the casts fail; the
        // description is a text log of the draw calls on that bitmap, so the tests match its start
        // or end.
        return shadowOf(((BitmapDrawable) ((ImageView) overlay).getDrawable()).getBitmap()).getDescription();
    }

    @Test
    public void runsInTheForegroundAndDrawsTheBarByBatteryLevel() {
        // The reading at level 40 below expects 0xFF0000FF, the same value stored here as
        // secondary2.
        prefs().edit().putInt("barW", 375).putInt("barH", 102).putInt("shape", R.drawable.a100)
                .putInt("secondary2", 0xFF0000FF).commit();
        StatusBarService service = start().get();
        // This is the notification that the service passed to startForeground.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("com.selrazo.statusbaroverlay", notification.getChannelId());
        assertEquals(Main2Activity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // The service records in the prefs that it is running.
        assertTrue(prefs().getBoolean("service", false));

        View overlay = overlays(service).get(0);
        WindowManager.LayoutParams window = window(overlay);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, window.type);
        // Flags are a bit mask, so only the touchable bit is tested.
        assertTrue((window.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
        assertEquals(Gravity.TOP, window.gravity);
        assertEquals(375, window.width);
        assertEquals(102, window.height);

        // Each band is drawn at an even level; charging draws when it starts, in its own colour.
        int[][] readings = {{64, 0xFFFF9600}, {40, 0xFF0000FF}, {20, 0xFFFF0000}, {80, 0xFF18FF00}};
        // Each colour checked is the one LastTint saw last, as every reading goes from the odd
        // level above down to its own even level.
        LastTint.assertDrawnIn(readings);
        // From 65 to 64 the bar is cut to its share of the width: 375 × 64 / 100 = 240, as the
        // description's width shows.
        battery(65, BatteryManager.BATTERY_STATUS_DISCHARGING);
        battery(64, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertTrue(drawn(overlay).endsWith("drawable/a100 scaled to 375 x 102 with filter true"
                + " at (0,0) with width 240 and height 102 with PorterDuffColorFilter"));
        // The level stays at 64 and only the status changes, so the new tint comes from charging
        // alone.
        battery(64, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals(0xFF00D8FF, LastTint.color);
    }

    @Test
    public void punchHoleShapesSpanTheScreenAndStandAtTheirPosition() {
        prefs().edit().putInt("barW", 100).putInt("barH", 40).putInt("shape", R.drawable.s10p)
                .putInt("punchPos", 2).commit();
        StatusBarService service = start().get();
        // The test needs the device width because punch-hole shapes make the window span it.
        int screenWidth = service.getResources().getDisplayMetrics().widthPixels;
        View overlay = overlays(service).get(0);
        // With the punch-hole shape s10p, the window takes the screen's width, not the stored barW
        // of 100.
        assertEquals(screenWidth, window(overlay).width);
        // punchPos 2 centres the bar: its left edge is half the screen width less half of barW
        // 100, so on a 320-pixel screen it is drawn at (110,0).
        assertTrue(drawn(overlay).endsWith("at (" + (screenWidth / 2 - 50) + ",0)"));

        prefs().edit().putInt("shape", R.drawable.m40).putInt("barW", 30).commit();
        // Calling onStartCommand directly, with a new start id, makes the running service reread
        // the changed prefs, as a restart from the settings screen would.
        service.onStartCommand(new Intent(app, StatusBarService.class), 0, 2);
        assertEquals(screenWidth, window(overlay).width);

        prefs().edit().putInt("shape", R.drawable.s10).commit();
        service.onStartCommand(new Intent(app, StatusBarService.class), 0, 3);
        // For s10 the bar keeps the stored size, 30 wide by 40 high.
        assertTrue(drawn(overlay).contains("drawable/s10 scaled to 30 x 40"));
    }

    @Test
    public void hidesOutsidePortraitRereadsOnStartAndCleansUpOnDestroy() {
        ServiceController<StatusBarService> controller = start();
        StatusBarService service = controller.get();
        View overlay = overlays(service).get(0);
        // A second change in the same orientation, such as dark mode, leaves the overlay as it is.
        Configuration turned = new Configuration();
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The first landscape change is handled, and the looper is idled so that any work it
        // posted runs; the second, identical change must leave the overlay removed.
        service.onConfigurationChanged(turned);
        shadowOf(Looper.getMainLooper()).idle();
        service.onConfigurationChanged(turned);
        assertTrue(overlays(service).isEmpty());

        // A new size is stored while the overlay is hidden, and the next start reads it before the
        // overlay is shown again.
        prefs().edit().putInt("barW", 200).putInt("barH", 50).commit();
        controller.startCommand(0, 2);
        turned.orientation = Configuration.ORIENTATION_PORTRAIT;
        service.onConfigurationChanged(turned);
        service.onConfigurationChanged(turned);
        // The same view object is put back rather than a new one, and only once, although portrait
        // is reported twice.
        assertEquals(List.of(overlay), overlays(service));
        assertEquals(200, window(overlay).width);
        assertEquals(50, window(overlay).height);

        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        service.onConfigurationChanged(turned);
        shadowOf(Looper.getMainLooper()).idle();
        // destroy must remove the overlay, store that the service has stopped and unregister its
        // battery receiver.
        controller.destroy();
        assertTrue(overlays(service).isEmpty());
        assertFalse(prefs().getBoolean("service", true));
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
    }
}
