/*
 * Shows a menu screen with two image buttons and a banner ad. One button opens MainActivity. The
 * other opens OverlaySettings only when the app may already draw over other apps. Otherwise a
 * dialog offers to open the system overlay-permission screen for this package, or to close the
 * dialog.
 */
package com.selrazo.notchbatterytrial;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Main2Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        //buttons
        ImageButton wallpaperButton = findViewById(R.id.button_wallpaper);
        ImageButton overlayButton = findViewById(R.id.button_overlay);
        // The intent is built once in onCreate and reused on every wallpaper tap.
        Intent wallpaperIntent = new Intent(this, MainActivity.class);


        wallpaperButton.setOnClickListener(view -> startIntent(wallpaperIntent, view));
        overlayButton.setOnClickListener(view -> onOverlayButtonClicked(view));

        //ads
        AdView mAdView = findViewById(R.id.adView2);
        // A default request with no extra options; loadAd fills the banner declared in the layout.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void startIntent(Intent intent, View view) {
        startActivity(intent);
    }

    private void onOverlayButtonClicked(View view) {
        requestOverlayPermission(this);
    }

    // button on click event
    public void requestOverlayPermission(Context context) {
        // check if we already  have permission to draw over other apps
        if (Settings.canDrawOverlays(context)) {

            Intent intent = new Intent(this, OverlaySettings.class);
            startActivity(intent);
        } else {

            new AlertDialog.Builder(this)
                    .setPositiveButton("Settings", (dialogInterface, i) -> openOverlaySettings(dialogInterface, i))
                    .setNegativeButton("Cancel", (dialogInterface, i) -> dismissDialog(dialogInterface, i))
                    .setMessage("Please enable 'Draw over other apps' permission for 'Notch BB' to use the feature")
                    .show();
        }
    }

    private void openOverlaySettings(DialogInterface dialogInterface, int i) {
        // The package URI points the settings screen at this app's own entry rather than the list
        // of all apps.
        Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        // Request code 78 identifies this launch if a result for it is handled.
        startActivityForResult(myIntent, 78);
    }

    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
