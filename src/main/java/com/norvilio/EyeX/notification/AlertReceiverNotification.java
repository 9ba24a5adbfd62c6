/*
 * When the alarm fires, onReceive builds an intent for FocusMode tagged with "src" and hands it to
 * post. The daily reminder receiver calls post too, with its own id and a home intent. post
 * creates the "CHANNEL_1" channel on Android 8 and later, wraps the intent in a PendingIntent and
 * shows a notification that goes away when tapped.
 */
package com.norvilio.EyeX.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.norvilio.EyeX.R;
import com.norvilio.EyeX.eyeExercise.FocusMode;

/** Focus mode's 20-minute alarm: posts the 20-20-20 reminder, which opens focus mode. */
public class AlertReceiverNotification extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent open = new Intent(context, FocusMode.class);
        // FocusMode counts the opens that carry "src".
        open.putExtra("src", "notify");
        post(context, 1, "20-20-20 break", "Look at something 20 feet away for 20 seconds.", open);
    }

    /**
     * The id is both the PendingIntent request code and the notification id, so ids 1 and 2 stay
     * separate. Posting again with the same id replaces that notification, and FLAG_UPDATE_CURRENT
     * refreshes the extras of its pending intent.
     */
    static void post(Context context, int id, String title, String text, Intent open) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("CHANNEL_1", "Reminders", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // A receiver's context is not an activity, so starting an activity from it needs a new
        // task.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationManager.notify(id, new NotificationCompat.Builder(context, "CHANNEL_1")
                .setSmallIcon(R.drawable.eyex)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
    }
}
