/*
 * Lets the user shape and place an overlay drawn by StatusBarService, keeping every setting in the
 * "colors" preferences and calling startService after each stored change so the service gets a
 * fresh start request. Seek bars set bar width and height, arrow buttons step the vertical "top"
 * and horizontal "offset", and a radio group picks the punch-hole side. Shape choice is handed to
 * Select_shape through a result launcher; on success updateShapeViews maps the stored shape to a
 * preview and shows or hides the position controls. Enabling the service and opening Settings are
 * gated by settingsUnlocked, which only a rewarded-ad reward sets.
 */
package com.selrazo.notchbatterytrial;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Arrays;
import java.util.List;

/**
 * Holds shared editor state in fields because the listeners registered in onCreate and the ad
 * callbacks all read and write the same preferences and flags.
 */
public class OverlaySettings extends AppCompatActivity {

    private static final String LOG_TAG = "Overlay Activity";

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * Null until a load succeeds, and set back to null after the ad is dismissed or fails to show,
     * so onWatchAdClicked can tell whether an ad is ready.
     */
    private RewardedAd rewardedAd;

    private SeekBar widthSeekBar;
    private SeekBar heightSeekBar;

    private ImageView shapeImage;
    /**
     * Preview drawable picked by updateShapeViews; if the stored shape matches none of its cases,
     * the previous value is kept.
     */
    private int shapeRes;
    /**
     * In-memory copies of the stored "top" and "offset" values; each arrow click writes the
     * stepped value and then moves the field, keeping both in step.
     */
    private int top;
    private int offset;

    private ActivityResultLauncher<Intent> selectShapeLauncher;
    /**
     * Mirrors the stored "service" flag; while false, background-colour changes are ignored.
     */
    private boolean serviceRunning;
    /**
     * Never persisted, so each new instance of this activity starts locked until a reward arrives.
     */
    private boolean settingsUnlocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is allowed to extend past the screen limits, so the layout can reach into the
        // status bar area.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_overlay_settings);

        // The rewarded ad is requested only from the initialization callback, so no load is
        // attempted before the SDK is ready.
        MobileAds.initialize(OverlaySettings.this, this::onMobileAdsReady);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getRealSize gives the full physical resolution including system bars; it is stored as
        // screenW/screenH and also bounds the width seek bar below.
        display.getRealSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;

        // disabling settings
        settingsUnlocked = false;

        AdView adView = findViewById(R.id.adView3);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Registration has to happen during onCreate, before the activity starts, and before the
        // first-run call to shape_set further down uses this launcher.
        selectShapeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::onSelectShapeResult);

        prefs = getSharedPreferences("colors", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putInt("screenW", screenWidth);
        prefsEditor.putInt("screenH", screenHeight);
        prefsEditor.apply();

        serviceRunning = prefs.getBoolean("service", false);

        shapeImage = findViewById(R.id.imageView2a2);
        heightSeekBar = findViewById(R.id.seekBar_height2);
        widthSeekBar = findViewById(R.id.seekBar_width2);

        // Launch Shape selection activity if user is opening the app for the first time
        boolean shapeSet = prefs.getBoolean("shape_set", false);
        // On first run the selection screen is opened with a throwaway View, because shape_set
        // ignores its argument; the flag is stored at once, so backing out of selection does not
        // reopen it next time.
        if (!shapeSet) {
            shape_set(new View(OverlaySettings.this));
            prefsEditor.putBoolean("shape_set", true);
            prefsEditor.apply();
        }

        // Must follow the findViewById calls above, since updateShapeViews enables or disables
        // heightSeekBar.
        updateShapeViews();
        shapeImage.setImageResource(shapeRes);

        boolean bgColorState = prefs.getBoolean("bg", false);

        SwitchCompat serviceSwitch = findViewById(R.id.switch2);
        SwitchCompat bgColorSwitch = findViewById(R.id.switch_bg);

        serviceSwitch.setChecked(serviceRunning);
        bgColorSwitch.setChecked(bgColorState);

        Intent serviceIntent = new Intent(OverlaySettings.this, StatusBarService.class);
        // Listeners are attached after setChecked, so restoring the saved states does not start
        // the service or pop the unlock dialog.
        serviceSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                onServiceToggled(serviceIntent, buttonView, isChecked));

        bgColorSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                onBackgroundToggled(serviceIntent, buttonView, isChecked));

        // Width ranges up to the full screen width and height up to a fifth of the screen height,
        // e.g. a 2340-pixel-tall screen allows heights up to 468; 375 and 105 apply when nothing
        // is stored.
        widthSeekBar.setMax(size.x);
        widthSeekBar.setProgress(prefs.getInt("barW", 375));
        heightSeekBar.setMax(size.y / 5);
        heightSeekBar.setProgress(prefs.getInt("barH", 105));

        // set width seekbar listener
        widthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The service's bitmaps need at least one pixel, so the far left stores 1.
                prefsEditor.putInt("barW", Math.max(1, progress));
                // For S10 and m40 shapes the height is forced equal to the width, keeping the
                // shape square; dragging to 0 stores 1 for both.
                if (prefs.getBoolean("S10", false) | prefs.getBoolean("m40", false))
                    prefsEditor.putInt("barH", Math.max(1, progress));
                prefsEditor.apply();
                startService(serviceIntent);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // set height seekbar listener
        heightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                prefsEditor.putInt("barH", Math.max(1, progress));
                prefsEditor.apply();
                startService(serviceIntent);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        ImageButton upButton = findViewById(R.id.up_button1);
        ImageButton downButton = findViewById(R.id.down_button1);

        ImageButton leftButton = findViewById(R.id.left_button1);
        ImageButton rightButton = findViewById(R.id.right_button1);

        // 30 and 0 are used only when no value has been saved yet.
        top = prefs.getInt("top", 30);
        offset = prefs.getInt("offset", 0);

        upButton.setOnClickListener(v -> decreaseTop(serviceIntent,v));
        downButton.setOnClickListener(v -> increaseTop(serviceIntent,v));

        leftButton.setOnClickListener(v -> decreaseOffset(serviceIntent,v));
        rightButton.setOnClickListener(v -> increaseOffset(serviceIntent,v));


        prefsEditor.putBoolean("service", serviceRunning);
        prefsEditor.apply();

        //punch hole position radio set
        RadioGroup rg_punchPos = findViewById(R.id.radio_punchPos);
        // The listener receives the same service intent so a side change is applied straight away.
        rg_punchPos.setOnCheckedChangeListener((group, checkedId) ->
                onPunchPosChanged(serviceIntent, group, checkedId));
    }

    private void onMobileAdsReady(InitializationStatus initializationStatus) {
        loadRewardedAd();
    }

    /**
     * Only a RESULT_OK return refreshes anything; the selection screen may have stored new sizes,
     * and setProgress fires the seek bar listeners when the value differs, which writes them back
     * and restarts the service.
     */
    private void onSelectShapeResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            updateShapeViews();
            shapeImage.setImageResource(shapeRes);

            int w = prefs.getInt("barW", 375);
            int h = prefs.getInt("barH", 105);
            top = prefs.getInt("top", 0);

            widthSeekBar.setProgress(w);
            heightSeekBar.setProgress(h);
        }
    }

    /**
     * Turning the switch on while locked only shows the unlock dialog and neither starts the
     * service nor sets serviceRunning; turning it off always stops it.
     */
    private void onServiceToggled(Intent serviceIntent, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (!settingsUnlocked)
                showUnlockDialog();
            else {
                startService(serviceIntent);
                serviceRunning = true;
            }
        } else {
            stopService(serviceIntent);
            serviceRunning = false;
        }
    }

    /**
     * The new state is stored only while the service is marked running; otherwise the switch
     * change is not saved.
     */
    private void onBackgroundToggled(Intent serviceIntent, CompoundButton buttonView, boolean isChecked) {
        if (serviceRunning) {
            prefsEditor.putBoolean("bg", isChecked);
            prefsEditor.apply();
            startService(serviceIntent);
        }
    }

    /**
     * No lower or upper bound is applied, so repeated clicks can drive the value negative, e.g. 0
     * then one up-click stores -1; like the other three step handlers it also marks the service
     * running.
     */
    private void decreaseTop(Intent serviceIntent, View v) {
        prefsEditor.putInt("top", top - 1);
        prefsEditor.apply();
        top--;
        startService(serviceIntent);
        serviceRunning = true;
    }

    private void increaseTop(Intent serviceIntent, View v) {
        prefsEditor.putInt("top", top + 1);
        prefsEditor.apply();
        top++;
        startService(serviceIntent);
        serviceRunning = true;
    }

    private void decreaseOffset(Intent serviceIntent, View v) {
        prefsEditor.putInt("offset", offset - 1);
        prefsEditor.apply();
        offset--;
        startService(serviceIntent);
        serviceRunning = true;
    }

    private void increaseOffset(Intent serviceIntent, View v) {
        prefsEditor.putInt("offset", offset + 1);
        prefsEditor.apply();
        offset++;
        startService(serviceIntent);
        serviceRunning = true;
    }

    /**
     * Left, centre and right are stored as 1, 2 and 3; any other id writes nothing but still
     * applies and restarts the service.
     */
    private void onPunchPosChanged(Intent serviceIntent, RadioGroup group, int checkedId) {
        if (checkedId == R.id.radioLeft) prefsEditor.putInt("punchPos", 1);
        if (checkedId == R.id.radioCenter) prefsEditor.putInt("punchPos", 2);
        if (checkedId == R.id.radioRight) prefsEditor.putInt("punchPos", 3);
        prefsEditor.apply();
        startService(serviceIntent);
    }

    /**
     * With no ad ready the user is told to retry and a fresh load is started, so a later tap can
     * succeed once it arrives.
     */
    private void onWatchAdClicked(DialogInterface dialog, int which) {
        if (rewardedAd != null)
            rewardedAd.show(OverlaySettings.this, this::onRewardEarned);
        else {
            Toast.makeText(this, "No Ads to show. Try again", Toast.LENGTH_SHORT).show();
            loadRewardedAd();
        }
    }

    /**
     * Static because it needs nothing from the activity; closing the dialog leaves
     * settingsUnlocked unchanged.
     */
    private static void onCancelUnlockClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Unlocks only this activity instance and does not start the service itself, so the switch
     * must be toggled again.
     */
    private void onRewardEarned(RewardItem rewardItem) {
        Toast.makeText(OverlaySettings.this, "Settings unlocked!", Toast.LENGTH_SHORT).show();
        settingsUnlocked = true;
    }

    public void showUnlockDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Watch an to unlock all settings for this session?");
        builder.setPositiveButton("Watch Ad", this::onWatchAdClicked);
        builder.setNegativeButton("Cancel", OverlaySettings::onCancelUnlockClicked);

        AlertDialog unlockSettingDialog = builder.create();
        unlockSettingDialog.show();
    }

    /**
     * Maps the stored "shape" drawable id from the selection screen to its preview drawable,
     * defaulting to a100 and so b100, then uses the S10, S10p and m40 flags to adjust the
     * controls.
     */
    public void updateShapeViews() {
        int shape = prefs.getInt("shape", R.drawable.a100);
        if (shape == R.drawable.a100)
            shapeRes = R.drawable.b100;
        else if (shape == R.drawable.a100b)
            shapeRes = R.drawable.b100b;
        else if (shape == R.drawable.a100c)
            shapeRes = R.drawable.b100c;
        else if (shape == R.drawable.a100d)
            shapeRes = R.drawable.b100d;
        else if (shape == R.drawable.a100e)
            shapeRes = R.drawable.b100e;
        else if (shape == R.drawable.a100f)
            shapeRes = R.drawable.b100f;
        else if (shape == R.drawable.a100g)
            shapeRes = R.drawable.b100g;
        else if (shape == R.drawable.a100h)
            shapeRes = R.drawable.b100h;
        else if (shape == R.drawable.a100i)
            shapeRes = R.drawable.b100i;
        else if (shape == R.drawable.a100j)
            shapeRes = R.drawable.b100j;
        else if (shape == R.drawable.s10)
            shapeRes = R.drawable.bs10;
        else if (shape == R.drawable.s10p)
            shapeRes = R.drawable.bs10p;
        else if (shape == R.drawable.m40)
            shapeRes = R.drawable.bm40;

        boolean s10 = prefs.getBoolean("S10", false);
        boolean s10p = prefs.getBoolean("S10p", false);
        boolean m40 = prefs.getBoolean("m40", false);

        RelativeLayout layout = findViewById(R.id.position_layout2);
        RadioGroup rg_punchPos = findViewById(R.id.radio_punchPos);

        // Height is disabled for S10 and m40 because the width listener drives it for those
        // shapes.
        heightSeekBar.setEnabled(!(s10 | m40));

        // The position layout and punch-hole radio group are only relevant to these three shapes
        // and are hidden for the rest.
        if (s10 | s10p | m40) {
            layout.setVisibility(View.VISIBLE);
            rg_punchPos.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
            rg_punchPos.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the Settings screen only once unlocked; otherwise the same unlock dialog as the
     * service switch is offered.
     */
    public void on4Click(View view) {
        if (settingsUnlocked) {
            Intent intent = new Intent(getApplicationContext(), com.selrazo.notchbatterytrial.Settings.class);
            startActivity(intent);
        } else {
            showUnlockDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call keeps results flowing to registered launchers; afterwards any returning
        // activity restarts the service if it is marked running.
        super.onActivityResult(requestCode, resultCode, data);
        if (serviceRunning)
            startService(new Intent(OverlaySettings.this, StatusBarService.class));
    }

    public void shape_set(View view) {

        Intent shape_activity = new Intent(getApplicationContext(), Select_shape.class);
        selectShapeLauncher.launch(shape_activity);
    }

    /**
     * Applies the test-device configuration on every call, then requests a rewarded ad whose unit
     * id comes from string resources.
     */
    public void loadRewardedAd() {
        //for test ads
        List<String> testDeviceIds = Arrays.asList("A179BD48AED862E6A40FC45950F5DF81", "93619D24DDA99F4231FA7BEF5C182178");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, getResources().getString(R.string.ad_rewarded),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error.
                        Log.d(LOG_TAG, loadAdError.toString());
                        // Clearing the field makes the next Watch Ad tap show the retry toast and
                        // start another load.
                        rewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        // A fresh callback is attached to each loaded ad so dismissal and show
                        // failure reset this same field.
                        rewardedAd = ad;

                        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                // Set the ad reference to null so you don't show the ad a second time.
                                rewardedAd = null;
                                // After a dismissal the next ad is requested at once; a failure to
                                // show only clears the field and leaves reloading to the next
                                // Watch Ad tap.
                                loadRewardedAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                rewardedAd = null;
                            }
                        });

                        Log.d(LOG_TAG, "Ad was loaded.");
                    }
                });
    }
}
