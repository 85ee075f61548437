/*
 * Checks OverlaySettings under Robolectric: the chooser on first launch, the size seek bars, the
 * background switch, the nudge buttons and punch-hole position, and the locked features behind a
 * rewarded ad. open marks a shape as already chosen and sets any flags given, so that the chooser
 * does not open, and then builds the screen. startedService takes the next service that was
 * started, so each check sees only the service started by the action before it. Most actions are
 * expected to store a value in the "colors" prefs and restart StatusBarService.
 */
package com.selrazo.notchbatterytrial;

import static com.selrazo.notchbatterytrial.Screens.answerDialog;
import static com.selrazo.notchbatterytrial.Screens.clickText;
import static com.selrazo.notchbatterytrial.Screens.nextStarted;
import static com.selrazo.notchbatterytrial.Screens.prefs;
import static com.selrazo.notchbatterytrial.Screens.resourceOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 9 and 10: the overlay settings and their rewarded unlock. */
@RunWith(RobolectricTestRunner.class)
public class OverlaySettingsTest {

    private static OverlaySettings open(String... flags) {
        // Without shape_set, the screen opens the chooser on launch, as the first test shows.
        prefs().edit().putBoolean("shape_set", true).commit();
        // Each flag is stored true, on top of shape_set.
        for (String flag : flags) prefs().edit().putBoolean(flag, true).commit();
        return Robolectric.buildActivity(OverlaySettings.class).setup().get();
    }

    /** The service that was started last, or null; it forgets it. */
    private static String startedService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstLaunchOpensTheChooserAndShowsTheShapeItHandsBack() {
        // Built with empty prefs, so the screen stores shape_set and asks for the chooser.
        OverlaySettings screen = Robolectric.buildActivity(OverlaySettings.class).setup().get();
        assertTrue(prefs().getBoolean("shape_set", false));
        Intent asked = shadowOf(screen).getNextStartedActivity();
        assertEquals(Select_shape.class.getName(), asked.getComponent().getClassName());

        // The chooser is built with the very intent that asked for it, and its result code and
        // intent are handed back to the screen as an activity result.
        Select_shape chooser = Robolectric.buildActivity(Select_shape.class, asked).setup().get();
        chooser.findViewById(R.id.radioButton7).performClick();
        clickText(chooser, "Save");
        ShadowActivity chosen = shadowOf(chooser);
        shadowOf(screen).receiveResult(asked, chosen.getResultCode(), chosen.getResultIntent());
        ImageView preview = screen.findViewById(R.id.imageView2a2);
        // The preview and both seek bars now show the shape saved from radioButton7.
        assertEquals(R.drawable.b100g, resourceOf(preview.getDrawable()));
        assertEquals(179, ((SeekBar) screen.findViewById(R.id.seekBar_width2)).getProgress());
        assertEquals(79, ((SeekBar) screen.findViewById(R.id.seekBar_height2)).getProgress());
    }

    @Test
    public void seekBarsStoreTheSizeAndRestartTheService() {
        OverlaySettings screen = open();
        SeekBar width = screen.findViewById(R.id.seekBar_width2);
        SeekBar height = screen.findViewById(R.id.seekBar_height2);
        // Moving only the width stores barW and leaves barH unwritten; each move also starts the
        // service again.
        width.setProgress(200);
        assertEquals(200, prefs().getInt("barW", 0));
        assertFalse(prefs().contains("barH"));
        assertEquals(StatusBarService.class.getName(), startedService());
        height.setProgress(50);
        assertEquals(50, prefs().getInt("barH", 0));
        assertEquals(StatusBarService.class.getName(), startedService());

        // Where the S10 or m40 shape is stored, the height follows the width.
        prefs().edit().putBoolean("m40", true).commit();
        width.setProgress(60);
        assertEquals(60, prefs().getInt("barH", 0));
        // The far left still leaves a bar of one pixel for the service to draw.
        width.setProgress(0);
        assertEquals(1, prefs().getInt("barW", 0));
    }

    @Test
    public void backgroundIsStoredOnlyWhileTheServiceRuns() {
        // Without the "service" flag, the switch stores nothing and starts no service.
        open().findViewById(R.id.switch_bg).performClick();
        assertFalse(prefs().contains("bg"));
        assertNull(startedService());

        open("service").findViewById(R.id.switch_bg).performClick();
        assertTrue(prefs().getBoolean("bg", false));
        assertEquals(StatusBarService.class.getName(), startedService());
    }

    @Test
    public void nudgesAndPunchHolePositionAreStoredAndRestartTheService() {
        OverlaySettings screen = open("S10p");
        // Each row holds a button, the pref that it changes and the value expected after it, in
        // click order: up then down brings top to 29 and back to 30, and left then right brings
        // offset to -1 and back to 0. The fallback of 99 shows whether a pref was written at all.
        Object[][] nudges = {{R.id.up_button1, "top", 29}, {R.id.down_button1, "top", 30},
                {R.id.left_button1, "offset", -1}, {R.id.right_button1, "offset", 0}};
        for (Object[] nudge : nudges) {
            screen.findViewById((Integer) nudge[0]).performClick();
            assertEquals(nudge[2], prefs().getInt((String) nudge[1], 99));
            assertEquals(StatusBarService.class.getName(), startedService());
        }
        int[] positions = {R.id.radioLeft, R.id.radioCenter, R.id.radioRight};
        // The radio buttons store positions 1, 2 and 3, left to right.
        for (int i = 0; i < positions.length; i++) {
            screen.findViewById(positions[i]).performClick();
            assertEquals(i + 1, prefs().getInt("punchPos", 0));
        }
    }

    @Test
    public void positionControlsShowOnlyForPunchHoleShapes() {
        OverlaySettings screen = open();
        assertEquals(View.GONE, screen.findViewById(R.id.position_layout2).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.radio_punchPos).getVisibility());
        for (String flag : new String[] {"S10", "S10p", "m40"}) {
            // The prefs are cleared so that each shape flag is tested alone; open stores shape_set
            // again.
            prefs().edit().clear().commit();
            screen = open(flag);
            assertEquals(View.VISIBLE, screen.findViewById(R.id.position_layout2).getVisibility());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.radio_punchPos).getVisibility());
        }
    }

    @Test
    public void lockedSwitchAsksForAnAdThatNeverLoads() {
        OverlaySettings screen = open();
        // Without a reward, switch2 shows the unlock dialog instead of starting the service.
        screen.findViewById(R.id.switch2).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(startedService());

        // The number of logs under the tag is counted first, because the positive answer must add
        // exactly one while no ad has loaded.
        int loads = ShadowLog.getLogsForTag("Overlay Activity").size();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("No Ads to show. Try again", ShadowToast.getTextOfLatestToast());
        assertEquals(loads + 1, ShadowLog.getLogsForTag("Overlay Activity").size());

        // Bar size is locked too; the negative answer closes the dialog, starts no screen, and
        // leaves switch2 locked.
        clickText(screen, "Bar size");
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(nextStarted(screen));
        screen.findViewById(R.id.switch2).performClick();
        assertNull(startedService());
    }

    @Test
    public void aRewardUnlocksTheOverlayAndTheBarSize() {
        OverlaySettings screen = open();
        // Work queued on the main looper runs before the stubbed ad is put in place, so nothing
        // queued earlier can replace it.
        shadowOf(Looper.getMainLooper()).idle();
        // The stub ignores the content callback and grants a reward as soon as it is shown, so
        // answering yes unlocks at once.
        ReflectionHelpers.setField(screen, "rewardedAd", new RewardedAd() {
            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            }

            @Override
            public void show(Activity activity, OnUserEarnedRewardListener listener) {
                listener.onUserEarnedReward(new RewardItem() {});
            }
        });
        clickText(screen, "Bar size");
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Settings unlocked!", ShadowToast.getTextOfLatestToast());

        // Once unlocked, switch2 starts the service and Bar size opens Settings without a dialog.
        screen.findViewById(R.id.switch2).performClick();
        assertEquals(StatusBarService.class.getName(), startedService());
        clickText(screen, "Bar size");
        assertEquals(Settings.class.getName(), nextStarted(screen));
    }
}
