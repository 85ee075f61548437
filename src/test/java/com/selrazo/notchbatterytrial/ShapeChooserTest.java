/*
 * Covers Select_shape under Robolectric: Save stores the checked shape with its bar size, marks a
 * shape as set and finishes with RESULT_OK; Save with nothing checked stores only the mark; and
 * Back leaves the screen open.
 */
package com.selrazo.notchbatterytrial;

import static com.selrazo.notchbatterytrial.Screens.clickText;
import static com.selrazo.notchbatterytrial.Screens.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 6: choosing a shape. */
@RunWith(RobolectricTestRunner.class)
public class ShapeChooserTest {

    private Select_shape open() {
        return Robolectric.buildActivity(Select_shape.class).setup().get();
    }

    @Test
    public void saveStoresTheCheckedShapeAndHandsItBack() {
        Select_shape chooser = open();
        ((RadioButton) chooser.findViewById(R.id.radioButton4)).performClick();
        clickText(chooser, "Save");
        // radioButton4 stands for a100c, saved with a bar of 490 by 100.
        assertEquals(R.drawable.a100c, prefs().getInt("shape", 0));
        assertEquals(490, prefs().getInt("barW", 0));
        assertEquals(100, prefs().getInt("barH", 0));
        assertTrue(prefs().getBoolean("shape_set", false));
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
    }

    @Test
    public void saveWithNothingCheckedStoresOnlyThatAShapeIsSet() {
        Select_shape chooser = open();
        clickText(chooser, "Save");
        assertTrue(prefs().getBoolean("shape_set", false));
        // Neither a shape nor a bar size is written when no radio button is checked.
        assertFalse(prefs().contains("shape"));
        assertFalse(prefs().contains("barW"));
    }

    @Test
    public void backDoesNothing() {
        Select_shape chooser = open();
        // The chooser overrides Back, so it is still open afterwards.
        chooser.onBackPressed();
        assertFalse(chooser.isFinishing());
    }
}
