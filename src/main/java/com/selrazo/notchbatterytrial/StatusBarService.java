/*
 * Runs as a foreground service that paints a battery-level bar into a non-touchable overlay window
 * at the top of the screen. Settings come from the "colors" preferences, read in onCreate and
 * again on each onStartCommand. drawBar renders into a new bitmap on each call and sets it on the
 * single ImageView held by the WindowManager. BatteryReceiver updates batteryLevel and charging
 * from ACTION_BATTERY_CHANGED and triggers redraws. onConfigurationChanged detaches the view
 * outside portrait, and overlayHidden keeps redraw and layout calls off a detached view.
 */
package com.selrazo.notchbatterytrial;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

public class StatusBarService extends Service {

    private ImageView overlayView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * True while overlayView is removed from the WindowManager; it pairs each removeView with
     * exactly one later addView and skips updateViewLayout in between.
     */
    private boolean overlayHidden;

    private int screenWidth;
    /**
     * Packed ARGB colours applied through SRC_IN filters, so only the shape's alpha survives and
     * is recoloured with these values.
     */
    private int primaryColor, secondaryColor, tertiaryColor, chargingColor, secondary2Color, bgColor;
    /**
     * Pixel size the shape bitmap is scaled to; for the m40 shape barWidth is also the circle's
     * diameter.
     */
    private int barWidth, barHeight;
    /**
     * Treated as a percentage: drawBar divides it by 100 for the fill fraction.
     */
    private int batteryLevel;
    private boolean charging;
    /**
     * Charging state from the previous broadcast, so a charging change redraws once instead of on
     * every broadcast.
     */
    private boolean wasCharging;
    /**
     * Even-level latch used by BatteryReceiver to redraw only once per even level.
     */
    private boolean updated;
    /**
     * Drawable resource id of the bar outline; it also selects which of drawBar's three layouts is
     * used.
     */
    private int shape;
    /**
     * Positions 1, 2 and 3 anchor punch-hole shapes near the left, at the centre or near the right
     * of the screen.
     */
    private int punchPosition;
    /**
     * Colour thresholds, checked lowest first: level3 picks tertiaryColor, level2 secondary2Color,
     * level1 secondaryColor, above all of them primaryColor.
     */
    private int level1, level2, level3;
    /**
     * top pushes the shape down inside the window; offset shifts punch-hole and circle shapes
     * sideways from their anchor.
     */
    private int top, offset;
    private BroadcastReceiver batteryReceiver;
    /**
     * Tracks registration so the receiver is not registered twice or unregistered while not
     * registered, which would throw.
     */
    private boolean receiverRegistered;

    private boolean bgEnabled;

    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences prefs;


    @Override
    public IBinder onBind(Intent intent) {
        // no need to implement -- need to keep this here
        return null;
    }



    @Override
    public void onCreate() {
        // called when my service is instantiated





        super.onCreate();

        batteryReceiver = new BatteryReceiver();
        // Receiver callbacks run on the main thread, so they cannot arrive before onCreate
        // finishes building the view and its layout params.
        updateReceiverRegistration(true);




        String channelID = "com.selrazo.statusbaroverlay";
        String channelName = "Battery bar Overlay";

        // Notification channels exist only from API 26; on older versions NotificationCompat
        // ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            //importance
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channelID, channelName, importance);

            NotificationManager nm = getSystemService(NotificationManager.class);
            if (nm != null) {
                nm.createNotificationChannel(channel);
            }
        }

        Intent intent = new Intent(this, Main2Activity.class);
        // Tapping the notification opens Main2Activity; the immutable flag is required for
        // PendingIntents on newer Android versions.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        Notification notification = new NotificationCompat.Builder(this, channelID)
                .setContentTitle("Notch battery is displaying")  //title
                .setContentText("Tap to open app and disable or change") //body
                .setSmallIcon(R.drawable.ic_launcher_foreground) //icon has to be set
                .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setContentIntent(pendingIntent)
                .build();

        //start service as foreground with notification
        startForeground(1, notification);




        overlayHidden = false;
        prefs = getSharedPreferences("colors", MODE_PRIVATE);
        prefsEditor =prefs.edit();
        // Records that the overlay is running; onDestroy writes false back.
        prefsEditor.putBoolean("service", true);
        prefsEditor.apply();

        // Same keys and defaults as onStartCommand, except bg_color, whose default here has zero
        // alpha.
        barWidth = prefs.getInt("barW", 375);
        barHeight = prefs.getInt("barH", 105);

        shape = prefs.getInt("shape", R.drawable.a100);

        punchPosition = prefs.getInt("punchPos", 1);

        level1 = prefs.getInt("level1", 75);
        level2 = prefs.getInt("level2", 50);
        level3 = prefs.getInt("level3", 30);

        primaryColor = prefs.getInt("primary", 0xFF18FF00);
        secondaryColor = prefs.getInt("secondary", 0xFFFF9600);
        tertiaryColor = prefs.getInt("tertiary", 0xFFFF0000);
        chargingColor = prefs.getInt("charging", 0xFF00D8FF);
        secondary2Color = prefs.getInt("secondary2", 0xFFFF9600);

        offset = prefs.getInt("offset", 0);
        top = prefs.getInt("top", 0);
        bgEnabled = prefs.getBoolean("bg", false);
        bgColor = prefs.getInt("bg_color", 0x00F2B100);

        // Drawn as full until the first battery broadcast arrives.
        batteryLevel = 100;



        overlayView = new ImageView(this);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        // The width is read once here; later redraws keep using this value.
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;



        // Create the new view
        int layoutType;
        // TYPE_APPLICATION_OVERLAY is required from API 26; TYPE_PHONE serves older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutType = WindowManager.LayoutParams.TYPE_PHONE;
        }


        // Height adds top so the shape can sit lower. The flags let touches and focus pass through
        // and let the window extend over the status bar. TRANSPARENT keeps undrawn pixels
        // see-through.
        layoutParams = new WindowManager.LayoutParams(
                barWidth,
                barHeight + top,
                layoutType,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSPARENT
        );




        layoutParams.gravity = Gravity.TOP;
        overlayView.setAdjustViewBounds(false);
        // The view is attached before drawBar, because drawBar may call updateViewLayout on it.
        windowManager.addView(overlayView, layoutParams);


        // The first draw uses batteryLevel 100 and the settings just loaded.
        drawBar();

    }




    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // called when screen rotates
        super.onConfigurationChanged(newConfig);

        // The overlay is detached outside portrait and re-attached on return. overlayHidden stops
        // battery redraws while it is detached, and a change that keeps the orientation does nothing.
        if (newConfig.orientation != Configuration.ORIENTATION_PORTRAIT && !overlayHidden) {
            overlayHidden = true;
            // Removing before flagging would risk a second remove on the next change; the flag is
            // set first so both stay in step.
            windowManager.removeView(overlayView);

        }
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && overlayHidden) {
            overlayHidden = false;
            // layoutParams may hold a size set while hidden, so re-adding applies it.
            windowManager.addView(overlayView, layoutParams);
        }
    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // called when an activity starts the service with startService(intent)
        if(intent == null) {
            // A null intent comes from a system restart; the settings loaded in onCreate stay in
            // use.
            return super.onStartCommand(intent, flags, startId);
        }
        else {

            // Each start request rereads every setting so preference changes show on the redraw
            // below.
            barWidth = prefs.getInt("barW", 375);
            barHeight = prefs.getInt("barH", 105);

            shape = prefs.getInt("shape", R.drawable.a100);

            punchPosition = prefs.getInt("punchPos", 1);

            level1 = prefs.getInt("level1", 75);
            level2 = prefs.getInt("level2", 50);
            level3 = prefs.getInt("level3", 30);

            primaryColor = prefs.getInt("primary", 0xFF18FF00);
            secondaryColor = prefs.getInt("secondary", 0xFFFF9600);
            tertiaryColor = prefs.getInt("tertiary", 0xFFFF0000);
            chargingColor = prefs.getInt("charging", 0xFF00D8FF);
            secondary2Color = prefs.getInt("secondary2", 0xFFFF9600);

            offset = prefs.getInt("offset", 0);
            top = prefs.getInt("top", 0);
            bgEnabled = prefs.getBoolean("bg", false);
            // Unlike onCreate, this default colour is opaque.
            bgColor = prefs.getInt("bg_color", 0xFF003D00);

            // update width and height
            layoutParams.width = barWidth;
            // For s10, s10p and m40, drawBar overrides this size again.
            layoutParams.height = barHeight;

            // While the overlay is detached, the new size waits in layoutParams for addView.
            if (!overlayHidden) windowManager.updateViewLayout(overlayView, layoutParams);


            drawBar();

            return super.onStartCommand(intent, flags, startId);
        }
    }

    @Override
    public void onDestroy() {
        // called when the service is destroyed
        super.onDestroy();
        if(overlayView != null) {
            // When hidden, the view is already detached, so removing it again would throw.
            if (!overlayHidden) windowManager.removeView(overlayView);

            prefsEditor = prefs.edit();
            prefsEditor.putBoolean("service", false);
            prefsEditor.apply();

            // Unregistering stops redraws after the window is gone.
            updateReceiverRegistration(false);

        }
    }




    /**
     * Rebuilds the whole image on every call. Default shapes fill a barWidth by barHeight bitmap;
     * s10 and s10p place a cropped shape across the full screen width; m40 draws a pie slice.
     */
    public void drawBar() {

        Paint paint = new Paint();
        Paint bg = new Paint();



        paint.setAntiAlias(true);
        bg.setAntiAlias(true);

        // SRC_IN keeps the shape's alpha and replaces its colour, so the background is the outline
        // tinted with bgColor.
        bg.setColorFilter(new PorterDuffColorFilter(bgColor, PorterDuff.Mode.SRC_IN));

        // With thresholds 75, 50 and 30: level 25 picks tertiaryColor, 40 secondary2Color, 60
        // secondaryColor, and 80 primaryColor.
        if(batteryLevel <= level3) {
            paint.setColorFilter(new PorterDuffColorFilter(tertiaryColor, PorterDuff.Mode.SRC_IN));
        } else if(batteryLevel <= level2) {
            paint.setColorFilter(new PorterDuffColorFilter(secondary2Color, PorterDuff.Mode.SRC_IN));
        } else if(batteryLevel <= level1) {
            paint.setColorFilter(new PorterDuffColorFilter(secondaryColor, PorterDuff.Mode.SRC_IN));
        } else {
            paint.setColorFilter(new PorterDuffColorFilter(primaryColor, PorterDuff.Mode.SRC_IN));
        }

        // Charging overrides whatever threshold colour was chosen above.
        if(charging) {
            paint.setColorFilter(new PorterDuffColorFilter(chargingColor, PorterDuff.Mode.SRC_IN));
        }

        // For example, batteryLevel 64 and barWidth 375 give a fill 240 pixels wide.
        float progress = batteryLevel/(float)100;
        float progressWidth = barWidth * progress;


        Bitmap shapeBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), shape);

        Bitmap bar = Bitmap.createBitmap(barWidth, barHeight, Bitmap.Config.ARGB_8888);
        Bitmap punchHoleBar = Bitmap.createBitmap(screenWidth, top + barHeight, Bitmap.Config.ARGB_8888);
        Bitmap circularBar = Bitmap.createBitmap(screenWidth, top + barHeight, Bitmap.Config.ARGB_8888);

        Canvas barCanvas = new Canvas(bar);
        Canvas punchHoleCanvas = new Canvas(punchHoleBar);
        Canvas circleCanvas = new Canvas(circularBar);

        // The shape is stretched to exactly barWidth by barHeight, ignoring its own aspect ratio.
        Bitmap scaledShape = Bitmap.createScaledBitmap(shapeBitmap, barWidth, barHeight, true);

        // Non-short-circuit & evaluates all three comparisons; any shape other than these three
        // takes the simple window-sized layout.
        if(shape != R.drawable.s10 & shape != R.drawable.s10p & shape != R.drawable.m40) {
            if (bgEnabled) {
                scaledShape = Bitmap.createBitmap(scaledShape, 0, 0, barWidth, barHeight);
                barCanvas.drawBitmap(scaledShape, 0, 0, bg); //draw outline as bg for progress level
            }
            // Crops the left progressWidth pixels, so the fill grows from left to right. Under one
            // pixel there is no fill to draw.
            if (Math.round(progressWidth) > 0) {
                Bitmap progressShape = Bitmap.createBitmap(scaledShape, 0, 0, Math.round(progressWidth), barHeight);
                barCanvas.drawBitmap(progressShape, 0, 0, paint);
            }

            overlayView.setImageBitmap(bar);
        }

        else if (shape == R.drawable.s10p | shape == R.drawable.s10) {
            // Anchors are fractions of screenWidth minus half the bar. With screenWidth 1080 and
            // barWidth 375, position 1 gives 173 minus 187, which is -14; position 2 gives 353;
            // position 3 and any other value give 742.
            int center = Math.round(0.86f*screenWidth) - barWidth/2;
            if(punchPosition == 1) {
                center = Math.round(0.16f*screenWidth) - barWidth/2;
            } else if(punchPosition == 2) {
                center = screenWidth/2 - barWidth/2;
            } else if(punchPosition == 3) {
                center = Math.round(0.86f*screenWidth) - barWidth/2;
            }

            if (bgEnabled) {
                scaledShape = Bitmap.createBitmap(scaledShape, 0, 0, barWidth, barHeight);
                punchHoleCanvas.drawBitmap(scaledShape, center+offset, top, bg); //draw outline as bg for progress level
            }
            if (Math.round(progressWidth) > 0) {
                Bitmap progressShape = Bitmap.createBitmap(scaledShape, 0, 0, Math.round(progressWidth), barHeight);
                punchHoleCanvas.drawBitmap(progressShape, center+offset, top, paint);
            }

            // The window is widened to the screen so center maps directly to screen x; the view
            // must be attached for updateViewLayout.
            layoutParams.width = screenWidth;
            layoutParams.height = top + barHeight;
            if (!overlayHidden) windowManager.updateViewLayout(overlayView, layoutParams);

            overlayView.setImageBitmap(punchHoleBar);
        }

        else if (shape == R.drawable.m40) {
            // Stays 0, the left edge, when punchPosition is not 1, 2 or 3.
            int center = 0;
            if(punchPosition == 1) {
                center = Math.round(0.08f*screenWidth) - barWidth/2;
            } else if(punchPosition == 2) {
                center = screenWidth/2 - barWidth/2;
            } else if(punchPosition == 3) {
                center = Math.round(0.9f*screenWidth) - barWidth/2;
            }

            // The oval is a barWidth square, so barHeight does not set its height; any part below
            // top + barHeight falls outside the bitmap.
            RectF oval = new RectF(center + offset, top, center + barWidth + offset, top + barWidth);

            if(bgEnabled) {
                circleCanvas.drawArc(oval, 0, 360, true, bg);
            }

            // The arc starts at twelve o'clock and sweeps counter-clockwise; level 64 gives a
            // sweep of -230.4 degrees.
            circleCanvas.drawArc(oval, -90, -(batteryLevel/(float) 100)*360, true, paint);

            layoutParams.width = screenWidth;
            layoutParams.height = top + barHeight;
            if (!overlayHidden) windowManager.updateViewLayout(overlayView, layoutParams);

            overlayView.setImageBitmap(circularBar);

        }
    }

    /**
     * An inner class, so it writes the service's fields directly and its redraws use the current
     * settings.
     */
    public class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Defaults to 0 if the extra is missing; the value is used as a percentage without
            // reading EXTRA_SCALE.
            batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            Log.e("Level", String.valueOf(batteryLevel));


            // A missing status yields -1, which counts as not charging.
            int status=intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

            // Only BATTERY_STATUS_CHARGING counts, so a full battery on the charger is shown with
            // the level colour.
            charging = status == BatteryManager.BATTERY_STATUS_CHARGING;

            // Setting updated after this redraw stops the even-level check below from drawing the
            // same state twice.
            if(charging && !wasCharging) {
                if(!overlayHidden) {
                    drawBar();
                }
                updated = true;
                wasCharging = true;
            }

            // Clearing updated lets the next even level redraw with the non-charging colour.
            if(!charging && wasCharging) {
                if(!overlayHidden) {
                    drawBar();
                }
                updated = false;
                wasCharging = false;
            }

            // updated latches at an even level and is cleared at the next odd one. So 64 redraws
            // once, repeated 64 broadcasts skip, 63 clears the latch, and 62 redraws. Odd levels
            // never redraw.
            if(batteryLevel%2==0 & !updated) {
                updated = true;
                if(!overlayHidden) {
                    drawBar();
                }
            }

            // Odd levels only re-arm the latch and never redraw on their own.
            if(batteryLevel%2!=0) {
                updated = false;
            }

        }

    }

    /**
     * true registers when not yet registered; any other call while registered unregisters;
     * otherwise nothing changes. A null argument would fail on unboxing.
     */
    public void updateReceiverRegistration(Boolean active) {

        if(active & !receiverRegistered) {
            // ACTION_BATTERY_CHANGED is sticky, so the current battery state is delivered right
            // after registering.
            registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            Log.e("Broadcast: ", "registered");
            receiverRegistered = true;
        }

        else if(receiverRegistered) {
            unregisterReceiver(batteryReceiver);
            Log.e("Broadcast: ", "unregistered");
            receiverRegistered = false;
        }

    }



}
