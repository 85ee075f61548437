package com.selrazo.notchbatterytrial;

import static org.junit.Assert.assertEquals;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.BatteryManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Remembers the colour of the last tint made: the bar's paint takes its tint last, so this is the
 * colour that the bar was drawn in. Robolectric's canvas records what is drawn, not in what colour.
 */
@Implements(PorterDuffColorFilter.class)
public class LastTint {
    static int color;

    /** Each {level, colour}: reached from the odd level above it, the bar is drawn in that colour. */
    static void assertDrawnIn(int[][] readings) {
        for (int[] reading : readings) {
            Screens.battery(reading[0] + 1, BatteryManager.BATTERY_STATUS_DISCHARGING);
            Screens.battery(reading[0], BatteryManager.BATTERY_STATUS_DISCHARGING);
            assertEquals(reading[1], color);
        }
    }

    @RealObject
    private PorterDuffColorFilter real;

    @Implementation
    protected void __constructor__(int color, PorterDuff.Mode mode) {
        LastTint.color = color;
        Shadow.invokeConstructor(PorterDuffColorFilter.class, real,
                ClassParameter.from(int.class, color), ClassParameter.from(PorterDuff.Mode.class, mode));
    }
}
