/*
 * Posts a notification showing today's total foreground time of non-system apps, read from
 * UsageStatsManager and formatted as hours and minutes. All the work runs from the constructor, so
 * each new instance recomputes the total and reposts it under ID 0, replacing the earlier
 * notification. The builder field links addNotification and playNotificationSound, so the sound
 * call has to come after the builder is assigned. Tapping the notification opens FocusMode with
 * extras that mark it as launched from the notification.
 */
package com.norvilio.EyeX.screenmonitor;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import com.norvilio.EyeX.R;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.eyeExercise.FocusMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NotificationHelperScreenMonitor extends ContextWrapper {

    private NotificationManager mManager;

    public static final String channelID = "channelID";
    public static final String channelName = "Channel Name";
    /**
     * Assigned in addNotification. playNotificationSound("normal") calls setSilent on it, so it
     * must not be null when that path runs.
     */
    NotificationCompat.Builder builder;
private SharedPreference sharedPreference;
    public NotificationHelperScreenMonitor(Context context) {
        super(context);
        addNotification();
    }

    /**
     * Registers a channel with badges turned on. If the ID is already registered, Android keeps
     * that channel's existing importance.
     */
    void makeNotificationChannel(String id,String name,int importance){
        NotificationChannel channel=new NotificationChannel(id,name, importance);
        channel.setShowBadge(true);
        NotificationManager notificationManager=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);

    }

    public NotificationManager getManager() {
        if(mManager == null) {
            mManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    private void addNotification(){
        long totalUsageTime = getTotalUsageTimeToday();
        // Minutes are taken modulo 60. For example, 5,400,000 ms gives toHours 1 and toMinutes 90
        // % 60 = 30, shown as "1hr, 30min".
        String formattedTime = String.format("%dhr, %dmin",
                TimeUnit.MILLISECONDS.toHours(totalUsageTime),
                TimeUnit.MILLISECONDS.toMinutes(totalUsageTime) % TimeUnit.HOURS.toMinutes(1));
        // Channels exist only from Android 8.0. The builder names CHANNEL_1 on every version, and
        // older versions ignore the channel ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            makeNotificationChannel("CHANNEL_1", "Example channel",
                    NotificationManager.IMPORTANCE_DEFAULT);
        }
        // Below Android 14 the notification is marked ongoing with default priority. From Android
        // 14 on it gets different text and is not marked ongoing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            builder = new NotificationCompat.Builder(this, "CHANNEL_1")
                    .setSmallIcon(R.drawable.eyex)
                    .setContentTitle("EYEX")
                    .setContentText("Phone usage\n" + formattedTime)
                    .setOnlyAlertOnce(true)
                    .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setOngoing(true)
                    .setAutoCancel(true);
        } else {
            builder = new NotificationCompat.Builder(this, "CHANNEL_1")
                    .setSmallIcon(R.drawable.eyex)
                    .setContentTitle("EYEX")
                    .setContentText("Total screen time of today\n"+formattedTime)
                    .setOnlyAlertOnce(true)
                    .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                    .setAutoCancel(true);

        }
        final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // This call has to follow the builder assignment above, because the normal mode changes
        // the builder before build() is called below. Any failure while playing the raw silent
        // resource is printed and then ignored.
        playNotificationSound("normal");
        Intent i=new Intent(this,FocusMode.class);
        ArrayList<Integer> modes=new ArrayList<>();
        modes.add(3);
        modes.add(4);
        i.putExtra("src","notify");
        i.putExtra("visibility","visible");
        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE is passed from Android 6.0 on. With request code 0 and
        // FLAG_UPDATE_CURRENT, an existing matching pending intent takes the new extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        builder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0, builder.build());

    }
    public void playNotificationSound(String mode) {
        // Only the exact string "normal" takes the silent path; any other value starts a repeating
        // vibration.
        if (mode.equals("normal")) {
            try {
                builder.setSilent(true);
                Uri uri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/raw/silent");
                RingtoneManager.getRingtone(getApplicationContext(), uri).play();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            long[] pattern = {1000, 100}; // wait 1 sec, then vibrate for 0.1 sec
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(pattern, 0); // repeat indefinitely until stopped
        }
    }


    /**
     * The window runs from midnight today in the default time zone until now, and the method sums
     * foreground time from the daily buckets of non-system packages. Without usage access the list
     * is empty and the result is 0.
     */
    private long getTotalUsageTimeToday() {
        UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY,
                calendar.getTimeInMillis(), System.currentTimeMillis());

        long totalScreenTime = 0;

        for (UsageStats stat : stats) {
            String appPackageName = stat.getPackageName();
            if (!isSystemApp(appPackageName)) {
                totalScreenTime += stat.getTotalTimeInForeground();
            }
        }

        return totalScreenTime; // in milliseconds
    }

    /**
     * Checks the FLAG_SYSTEM bit. A package that is no longer installed counts as non-system, so
     * its recorded time stays in the total.
     */
    private boolean isSystemApp(String packageName) {
        PackageManager packageManager = getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            return (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
