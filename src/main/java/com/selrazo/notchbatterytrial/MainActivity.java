/*
 * Main screen that stores the display's full size for the wallpaper service and sends first-time
 * users to the shape picker. It also loads a banner ad and lets the user choose one of seven
 * backgrounds. Its buttons open the system live-wallpaper chooser for CubeWallpaper, open
 * Settings, or open an app-store page. Choices go into the "colors" preferences, which
 * CubeWallpaper reads when it creates an engine.
 */
package com.selrazo.notchbatterytrial;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends AppCompatActivity {
    private Bitmap thumbImage1;
    private Bitmap thumbnailImage1a;
    private Bitmap thumbnailImage1b;
    private Bitmap thumbnailImage1c;
    private Bitmap thumbnailImage1d;
    private Bitmap thumbnailImage1e;
    private Bitmap thumbnailImage1f;
    private Bitmap thumbnailImage1g;
    private int screenW;
    private int screenH;
    private SharedPreferences colors;
    /**
     * Created once in onCreate and reused by selectImage. Values put on it stay pending until
     * apply or commit.
     */
    private SharedPreferences.Editor prefedit;
    private Bitmap finalimage;
    private ImageView image_view;
    private int wallpaper;
    private Bitmap thumbImage7;
    private Bitmap thumbImage6;
    private Bitmap thumbImage5;
    private Bitmap thumbImage4;
    private Bitmap thumbImage3;
    private Bitmap thumbImage2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        image_view = findViewById(R.id.imageView);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getRealSize includes the system bars, so the stored size covers the whole screen the
        // wallpaper fills.
        display.getRealSize(size);
        screenW=size.x;
        screenH=size.y;
        colors=getSharedPreferences("colors",MODE_PRIVATE);
        prefedit=colors.edit();
        prefedit.putInt("screenW",screenW);
        prefedit.putInt("screenH",screenH);

            // apply writes asynchronously. CubeWallpaper reads these keys only when it creates an
            // engine.
            prefedit.apply();


// shape_set is written only by Select_shape.save_shape, so the picker opens on every launch until
// a shape has been saved.
if (!colors.getBoolean("shape_set",false)){
        startActivity(new Intent(MainActivity.this, Select_shape.class));
}

        AdView mAdView =  findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }




    public void on2Click(View view){


        // Opens the system chooser straight at CubeWallpaper, where the user confirms it.
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(this, CubeWallpaper.class));
        startActivity(intent);

    }

    public void on4Click(View view){

        startActivity(new Intent(MainActivity.this, Settings.class));
    }

    public void buypro(View view){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.selrazo.notchlive"));
        startActivity(intent);
    }

    /**
     * Matches the tapped thumbnail's id to a full wallpaper resource for the service and shows a
     * matching preview in image_view. Any other id skips every branch but still stores the current
     * wallpaper value.
     */
    public void selectImage(View view) {


        if(view.getId()==R.id.imageView2){
            image_view.setImageDrawable(null);
            wallpaper=R.drawable.wall1;
            image_view.setImageResource(R.drawable.wall1b);
        }
        else if(view.getId()==R.id.imageView3){
            image_view.setImageDrawable(null);
            wallpaper=R.drawable.wall2;
            image_view.setImageResource(R.drawable.wall2b);
        }
        else if(view.getId()==R.id.imageView4){
            image_view.setImageDrawable(null);
            wallpaper=R.drawable.wall3;
            image_view.setImageResource(R.drawable.wall3b);
        }
        else if(view.getId()==R.id.imageView5){
            image_view.setImageDrawable(null);
            wallpaper=R.drawable.wall4;
            image_view.setImageResource(R.drawable.wall4b);
        }
        else if(view.getId()==R.id.imageView6){
            image_view.setImageDrawable(null);
            wallpaper=R.drawable.wall5;
            image_view.setImageResource(R.drawable.wall5b);
        }
        else if(view.getId()==R.id.imageView7){
            image_view.setImageDrawable(null);
            wallpaper=R.drawable.wall6;
            image_view.setImageResource(R.drawable.wall6b);
        }
        else if(view.getId()==R.id.imageView8){
            image_view.setImageDrawable(null);
            wallpaper=R.drawable.wall7;
            image_view.setImageResource(R.drawable.wall7b);
        }







        prefedit.putInt("wallpaper",wallpaper);
        // commit writes synchronously. A running wallpaper engine keeps its old background until a
        // new engine is created.
        prefedit.commit();

    }

}
