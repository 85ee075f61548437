/*
 * Live wallpaper that paints a background image and, centred at the top edge, a shape cut from the
 * left to a width set by the battery level and tinted by level or charging state. onCreateEngine
 * copies sizes, colours and resource ids from the "colors" preferences into service fields that
 * the engine reads in draw(). While the wallpaper is visible and not a preview, a battery receiver
 * writes level and charging state into those same fields. It calls draw() when charging starts or
 * stops and at each newly reached even level. Surface changes also redraw.
 */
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

public class CubeWallpaper extends WallpaperService {
    Bitmap wallpaperBitmap;
    private int screenH;
    private int screenW;
    private int barWidth;
    private int barHeight;
    private int shape;
    private int barLeft;
    private int wallpaper;
    /**
     * Charging state as of the last redraw it caused, so onReceive redraws only when charging
     * starts or stops.
     */
    private boolean plugged;
    /**
     * True once the current even level has been drawn, so repeated broadcasts at that level don't
     * redraw. An odd level clears it.
     */
    private boolean updated;
    /**
     * Treated as a percentage. It starts at 100, so a draw before any battery broadcast shows the
     * full bar.
     */
    private int level = 100;
    private float visibleWidth=1080;
    private IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    public final Handler mHandler = new Handler();


    private Paint paint =new Paint();



    @Override
    public Engine onCreateEngine() {

        // Cleared so that the first even level the new engine's receiver sees is drawn.
        updated=false;
        // The defaults hold until MainActivity stores the real screen size and Select_shape or
        // Settings store the bar size and shape. These fields are read from preferences only here,
        // so saved changes reach the wallpaper when a new engine is created.
        SharedPreferences colors = getApplicationContext().getSharedPreferences("colors", Context.MODE_PRIVATE);
        barWidth=colors.getInt("barW",375);
        barHeight=colors.getInt("barH",105);
        screenW=colors.getInt("screenW",1080);
        screenH=colors.getInt("screenH",2280);
        primaryColor=colors.getInt("primary", Color.parseColor("#ff18ff00"));
        secondaryColor=colors.getInt("secondary", Color.parseColor("#ffff9600"));
        tertiaryColor=colors.getInt("tertiary", Color.parseColor("#ffff0000"));
        chargingColor=colors.getInt("charging", Color.parseColor("#ff00d8ff"));
        wallpaper=colors.getInt("wallpaper", R.drawable.wall1);
        shape=colors.getInt("shape", R.drawable.a100);
        // Decoded once per engine creation; draw() rescales it to the bar size on every call.
        shapeBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), shape);
        return new DemoWallpaperEngine();
    }

    private int primaryColor; //GREEN
    private int secondaryColor; //ORANGE
    private int tertiaryColor; //RED
    private int chargingColor; //BLUE
    private boolean isCharging;
    Bitmap shapeBitmap;

    private class DemoWallpaperEngine extends Engine {

        private boolean mVisible = false;
        private boolean registered;
        /**
         * Each engine owns one receiver, which it adds and removes only through
         * updateReceiverRegistration.
         */
        private BroadcastReceiver  mReceiver = new BatteryBroadcastReceiver();

        private DemoWallpaperEngine() {}



        private  void draw() {
            SurfaceHolder holder = getSurfaceHolder();
            // The background is decoded again on every draw, so a later draw still has a bitmap
            // after onSurfaceDestroyed recycles it.
            wallpaperBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), wallpaper);

            // Centres the bar horizontally with integer division, e.g. screenW 1080 and barWidth
            // 375 give 540 - 187 = 353.
            barLeft=(screenW/2)-(barWidth/2);
            // Visible bar width in pixels, e.g. barWidth 375 at level 40 gives 150. The float cast
            // keeps level/100 from truncating to 0.
            visibleWidth=barWidth*((float)level/100);
            // Levels 0–30 use tertiaryColor, 31–74 secondaryColor and 75 and up primaryColor.
            // Charging then overrides all of them with chargingColor. SRC_IN keeps the shape's
            // alpha and replaces its colour.
            if (level<31){
                paint.setColorFilter(new PorterDuffColorFilter(tertiaryColor, PorterDuff.Mode.SRC_IN));
            }else if (level<75){
                paint.setColorFilter(new PorterDuffColorFilter(secondaryColor, PorterDuff.Mode.SRC_IN));
            }else{
                paint.setColorFilter(new PorterDuffColorFilter(primaryColor, PorterDuff.Mode.SRC_IN));
            }
            if(isCharging){
                paint.setColorFilter(new PorterDuffColorFilter(chargingColor, PorterDuff.Mode.SRC_IN));
            }

            Canvas c = null;
            try {
                // lockCanvas can return null while the surface isn't ready; then nothing is drawn
                // or posted.
                c = holder.lockCanvas();
                if (c != null) {
                    // Stretches the background to the stored screen size whatever its own aspect
                    // ratio, without filtering.
                    c.drawBitmap(Bitmap.createScaledBitmap(wallpaperBitmap, screenW, screenH, false), 0, 0, null);
                    // Scales the shape to barWidth by barHeight, keeps only its left
                    // round(visibleWidth) pixels and draws them at the top edge. Under one pixel
                    // there is nothing to draw.
                    if (Math.round(visibleWidth) > 0) c.drawBitmap( Bitmap.createBitmap(Bitmap.createScaledBitmap(shapeBitmap,barWidth,barHeight,true),0,0,Math.round(visibleWidth),barHeight), barLeft, 0, paint);


                }

            } finally {
                // Posting in finally releases the locked surface even if a drawing call throws.
                if (c != null) holder.unlockCanvasAndPost(c);
            }



        }

        @Override
        public void onVisibilityChanged(boolean visible) {

            mVisible = visible;
            // Preview engines never register the receiver or redraw on visibility; they draw only
            // from onSurfaceChanged.
            if(!isPreview()) {
                if (visible) {
                    updateReceiverRegistration(true);
                    // This draw uses the level already stored. The battery state that registration
                    // brings reaches onReceive separately.
                    draw();

                } else {
                    updateReceiverRegistration(false);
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
            if (wallpaperBitmap!=null) {
                // Frees the background's pixel memory once the surface is gone; draw() decodes it
                // again when it next runs.
                wallpaperBitmap.recycle();
                wallpaperBitmap=null;
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            mVisible = false;

        }

        /**
         * Registers when active is true and this engine's receiver is not registered yet.
         * Otherwise it unregisters it if registered.
         */
        private void updateReceiverRegistration(Boolean active){

            // With active false, an existing registration falls through to the unregister branch.
            if (active & !registered){
                registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

                registered=true;
                }

            else if (registered){
                // Guarded by registered because unregistering a receiver that isn't registered
                // throws IllegalArgumentException.
                unregisterReceiver(mReceiver);
                registered=false;
                   }
            }

        public class BatteryBroadcastReceiver extends BroadcastReceiver {

            private static final String BATTERY_LEVEL = "level";

            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra gives 0, which draws no bar.
                level = intent.getIntExtra(BATTERY_LEVEL, 0);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                // Only BATTERY_STATUS_CHARGING counts as charging; any other status, full
                // included, uses the level colours.
                isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;

                if(isCharging && !plugged){
                    draw();

                    // Marks the level as drawn so the even-level check below skips it.
                    updated=true;
                    plugged=true;
                }
                if(!isCharging && plugged){
                    draw();

                    updated=false;
                    plugged=false;
                }

                // Example: at 50 with updated false it draws and sets updated, and later
                // broadcasts at 50 skip. 49 clears updated, and 48 draws again. An odd level never
                // causes a draw here.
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
