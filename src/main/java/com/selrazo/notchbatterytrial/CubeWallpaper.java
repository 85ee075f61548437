package com.selrazo.notchbatterytrial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * Live wallpaper that draws the chosen wallpaper image full screen, then the chosen shape at the
 * top centre. The shape is cut to the battery level and tinted by the charge state.
 */
public class CubeWallpaper extends WallpaperService {
    Bitmap bMap;
    private int screenH;
    private int screenW;
    private int barx;
    private int bary;
    private int shape;
    private int paintx;
    private int wallpaper;
    private boolean plugged;
    private boolean updated;
    /**
     * Starts at 100 so a draw before the first battery broadcast shows the full bar.
     */
    private int level = 100;
    private float cropper=1080;
    private IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    public final Handler mHandler = new Handler();


    private Paint paint =new Paint();



    @Override
    public Engine onCreateEngine() {

        // Settings are read from the "colors" prefs only here, so app changes take effect when a
        // new engine is created.
        updated=false;
        SharedPreferences colors = getApplicationContext().getSharedPreferences("colors", Context.MODE_PRIVATE);
        barx=colors.getInt("barW",375);
        bary=colors.getInt("barH",105);
        screenW=colors.getInt("screenW",1080);
        screenH=colors.getInt("screenH",2280);
        color1=colors.getInt("primary", Color.parseColor("#ff18ff00"));
        color2=colors.getInt("secondary", Color.parseColor("#ffff9600"));
        color3=colors.getInt("tertiary", Color.parseColor("#ffff0000"));
        color4=colors.getInt("charging", Color.parseColor("#ff00d8ff"));
        wallpaper=colors.getInt("wallpaper", R.drawable.wall1);
        shape=colors.getInt("shape", R.drawable.a100);
        bMap2 = BitmapFactory.decodeResource(getApplicationContext().getResources(), shape);
        return new DemoWallpaperEngine();
    }

    private int color1; //GREEN
    private int color2; //ORANGE
    private int color3; //RED
    private int color4; //BLUE
    private boolean isCharging;
    Bitmap bMap2;

    private class DemoWallpaperEngine extends Engine {

        private boolean mVisible = false;
        private boolean registered;
        private BroadcastReceiver  mReceiver = new BatteryBroadcastReceiver();

        private DemoWallpaperEngine() {}



        private  void draw() {
            SurfaceHolder holder = getSurfaceHolder();
            // Decoded again on every draw, so recycling it in onSurfaceDestroyed never leaves
            // draw() holding a recycled bitmap.
            bMap = BitmapFactory.decodeResource(getApplicationContext().getResources(), wallpaper);

            // Centres the bar horizontally with integer division, e.g. screenW 1080 and barx 375
            // give 540 - 187 = 353.
            paintx=(screenW/2)-(barx/2);
            // Visible bar width in pixels, e.g. barx 375 at level 40 gives 150. The float cast
            // keeps level/100 from truncating to 0.
            cropper=barx*((float)level/100);
            // Levels 0–30 use color3, 31–74 color2 and 75 and up color1. Charging then overrides
            // all of them with color4. SRC_IN keeps the shape's alpha and replaces its colour.
            if (level<31){
                paint.setColorFilter(new PorterDuffColorFilter(color3, PorterDuff.Mode.SRC_IN));
            }else if (level<75){
                paint.setColorFilter(new PorterDuffColorFilter(color2, PorterDuff.Mode.SRC_IN));
            }else{
                paint.setColorFilter(new PorterDuffColorFilter(color1, PorterDuff.Mode.SRC_IN));
            }
            if(isCharging){
                paint.setColorFilter(new PorterDuffColorFilter(color4, PorterDuff.Mode.SRC_IN));
            }

            Canvas c = null;
            try {
                // lockCanvas returns null while the surface is not ready, and then nothing is
                // drawn. Unlocking in finally keeps the surface from staying locked if drawing
                // throws.
                c = holder.lockCanvas();
                if (c != null) {
                    c.drawBitmap(Bitmap.createScaledBitmap(bMap, screenW, screenH, false), 0, 0, null);
                    // Scales the shape to barx by bary, keeps only its left round(cropper) pixels
                    // and draws them at the top edge. Under one pixel there is nothing to draw.
                    if (Math.round(cropper) > 0) c.drawBitmap( Bitmap.createBitmap(Bitmap.createScaledBitmap(bMap2,barx,bary,true),0,0,Math.round(cropper),bary), paintx, 0, paint);


                }

            } finally {
                if (c != null) holder.unlockCanvasAndPost(c);
            }



        }

        @Override
        public void onVisibilityChanged(boolean visible) {

            mVisible = visible;
            // Only the non-preview engine listens for battery broadcasts. The preview draws only
            // on surface changes.
            if(!isPreview()) {
                if (visible) {
                    // ACTION_BATTERY_CHANGED is sticky, so registering delivers the latest battery
                    // state straight away.
                    registerer(true);
                    draw();

                } else {
                    registerer(false);
                }
            }
        }


  @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        draw();
    }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {

            super.onSurfaceDestroyed(holder);
            if (bMap!=null) {
                bMap.recycle();
                bMap=null;
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            mVisible = false;

        }

        /**
         * Registers when b is true and this engine's receiver is not registered yet. Otherwise it
         * unregisters it if registered.
         */
        private void registerer(Boolean b){

            if (b & !registered){
                registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

                registered=true;
                }

            else if (registered){
                unregisterReceiver(mReceiver);
                registered=false;
                   }
            }

        public class BatteryBroadcastReceiver extends BroadcastReceiver {

            private static final String BATTERY_LEVEL = "level";

            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing level reads as 0. A missing status reads as -1, which counts as not
                // charging.
                level = intent.getIntExtra(BATTERY_LEVEL, 0);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;

                // plugged holds the last seen charge state, so only a plug or unplug transition
                // redraws here.
                if(isCharging && !plugged){
                    draw();

                    updated=true;
                    plugged=true;
                }
                if(!isCharging && plugged){
                    draw();

                    updated=false;
                    plugged=false;
                }

                // Redraws once per even level. updated is set after the draw and cleared at an odd
                // level, so repeated broadcasts at the same level do not redraw.
                if (level%2==0 & !updated){

                    updated=true;
                    draw();


                }
                if (level%2!=0) {
                    updated=false;
                }
           }
        }
    }
}
