package com.selrazo.notchbatterytrial;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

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

    @RealObject
    private PorterDuffColorFilter real;

    @Implementation
    protected void __constructor__(int color, PorterDuff.Mode mode) {
        LastTint.color = color;
        Shadow.invokeConstructor(PorterDuffColorFilter.class, real,
                ClassParameter.from(int.class, color), ClassParameter.from(PorterDuff.Mode.class, mode));
    }
}
