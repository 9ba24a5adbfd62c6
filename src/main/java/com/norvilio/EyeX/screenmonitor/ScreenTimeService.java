package com.norvilio.EyeX.screenmonitor;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.norvilio.EyeX.R;
import com.norvilio.EyeX.home.UserOptionActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Counts unbroken screen-on time in 1-second ticks on the main handler and warns after every 30
 * minutes of it.
 */
public class ScreenTimeService extends Service {
    private static final long SCREEN_ON_THRESHOLD = 1800000; // 30 minutes in milliseconds

    private static final int ALERT_NOTIFICATION_ID = 102;
    private static final String NOTIFICATION_CHANNEL_ID ="ScreenOnTimeChannel";

    private Handler handler;
    private Runnable screenOnTimeRunnable;
    private long screenOnTime;
    private BroadcastReceiver screenOnReceiver;
    private FirebaseAnalytics mFirebaseAnalytics;



    @Override
    public void onCreate() {
        super.onCreate();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The Handler uses the main looper, and the receiver also runs on the main thread, so
        // screenOnTime is only touched from one thread.
        handler = new Handler();
        screenOnTime = 0;

        screenOnTimeRunnable = new Runnable() {
            @Override
            public void run() {
                screenOnTime += 1000; // increment screenOnTime by 1 second

                // 1,800,000 ms is 1800 ticks. The reset means warnings come at 30, 60, 90 minutes
                // of continuous use.
                if (screenOnTime >= SCREEN_ON_THRESHOLD) {
                    // screenOnTime has reached the threshold, display a notification
                    displayNotification();
                    screenOnTime = 0; // reset screenOnTime to 0
                }

                // schedule the next execution of the runnable
                handler.postDelayed(this, 1000); // execute every 1 second
            }
        };

        // register screenOnReceiver to listen for screen on and off events
        registerScreenOnReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // start the runnable to monitor screen on time, keeping a single running chain
        handler.removeCallbacks(screenOnTimeRunnable);
        handler.post(screenOnTimeRunnable);
        // A sticky restart delivers a null intent. That is harmless here, because the intent is
        // not read.
        return START_STICKY; // return START_STICKY to keep the service alive
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // remove the runnable callback when the service is destroyed
        handler.removeCallbacks(screenOnTimeRunnable);
        // This pairs with the registration in onCreate.
        unregisterReceiver(screenOnReceiver);
    }

    /**
     * Screen on/off broadcasts reach only receivers registered in code, so this must stay
     * registered while the service lives.
     */
    private void registerScreenOnReceiver() {
        screenOnReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction() != null) {
                    if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                        // screen turned on, start monitoring screen on time, keeping a single chain
                        handler.removeCallbacks(screenOnTimeRunnable);
                        handler.post(screenOnTimeRunnable);
                    } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                        // screen turned off, stop monitoring screen on time
                        handler.removeCallbacks(screenOnTimeRunnable);
                        // Clearing the count means only unbroken screen-on time reaches the
                        // threshold.
                        screenOnTime = 0;
                    }
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOnReceiver, intentFilter);
    }

    private void displayNotification() {
        try {
            Intent intent = new Intent(this, UserOptionActivity.class);
            // SINGLE_TOP with CLEAR_TOP reuses an existing UserOptionActivity in the task instead
            // of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

            // Logged every time the warning is built.
            mFirebaseAnalytics.logEvent("clicked_notification_monitor_activity", null);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("Eye Strain Warning!")
                    .setContentText("You have been using your phone for 30 minutes.\nConsider taking a break to reduce eye strain.")
                    .setContentIntent(pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_HIGH); // high priority for heads-up display

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // The channel is created before each post. Repeating this with the same id leaves the
            // existing channel unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Create a notification channel (required for Android 8.0 Oreo and above)
                NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Eye Strain Warning!", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }

            // The fixed id 102 makes each new warning replace the last one.
            notificationManager.notify(ALERT_NOTIFICATION_ID, builder.build());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
