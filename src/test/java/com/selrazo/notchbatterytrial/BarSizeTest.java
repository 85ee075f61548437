/*
 * Drives the Settings activity under Robolectric to check that it shows, edits, stores and reloads
 * the bar size kept in the shared "colors" prefs. The test seeds the prefs, builds the activity
 * and reads the two edit fields, the apply button and the shape preview. It then edits and
 * applies, and checks what was stored and when the apply button shows. Last, it taps the preview
 * to open Select_shape, plays the chooser's save by writing new prefs, and resumes the screen to
 * see it reload them.
 */
package com.selrazo.notchbatterytrial;

import static com.selrazo.notchbatterytrial.Screens.nextStarted;
import static com.selrazo.notchbatterytrial.Screens.prefs;
import static com.selrazo.notchbatterytrial.Screens.resourceOf;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 7: the bar size screen. */
@RunWith(RobolectricTestRunner.class)
public class BarSizeTest {

    @Test
    public void showsEditsAppliesAndReloadsTheBarSize() {
        // The prefs are committed before the activity is built, so its setup already reads this
        // size and shape; commit writes them at once.
        prefs().edit().putInt("barW", 300).putInt("barH", 80).putInt("shape", R.drawable.a100c).commit();
        ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class).setup();
        Settings screen = controller.get();
        EditText width = screen.findViewById(R.id.editText);
        EditText height = screen.findViewById(R.id.editText2);
        View apply = screen.findViewById(R.id.button3);
        ImageButton preview = screen.findViewById(R.id.imageButton5);
        assertEquals("300", width.getText().toString());
        assertEquals("80", height.getText().toString());
        // The stored shape a100c is previewed as b100c; resourceOf returns the resource id that
        // Robolectric recorded for the drawable.
        assertEquals(R.drawable.b100c, resourceOf(preview.getDrawable()));
        // While both fields match the stored values, the apply button stays hidden.
        assertEquals(View.INVISIBLE, apply.getVisibility());

        width.setText("321");
        height.setText("99");
        assertEquals(View.VISIBLE, apply.getVisibility());
        apply.performClick();
        assertEquals(321, prefs().getInt("barW", 0));
        assertEquals(99, prefs().getInt("barH", 0));
        assertEquals(View.INVISIBLE, apply.getVisibility());
        // An empty width is not stored: barW keeps 321, and the apply button stays visible because
        // the fields still differ from the prefs.
        width.setText("");
        apply.performClick();
        assertEquals(321, prefs().getInt("barW", 0));
        assertEquals(View.VISIBLE, apply.getVisibility());

        preview.performClick();
        assertEquals(Select_shape.class.getName(), nextStarted(screen));
        // These prefs stand in for a save in the chooser; pause then resume on the same controller
        // makes the screen reread them without being rebuilt.
        prefs().edit().putInt("barW", 161).putInt("barH", 141).putInt("shape", R.drawable.a100d).commit();
        controller.pause().resume();
        assertEquals("161", width.getText().toString());
        assertEquals("141", height.getText().toString());
        assertEquals(R.drawable.b100d, resourceOf(preview.getDrawable()));
        assertEquals(View.INVISIBLE, apply.getVisibility());
    }
}
