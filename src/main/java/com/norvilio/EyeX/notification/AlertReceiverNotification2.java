package com.norvilio.EyeX.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvilio.EyeX.home.UserOptionActivity;

/** The daily reminder set in Settings: posts the exercise reminder, which opens home. */
public class AlertReceiverNotification2 extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AlertReceiverNotification.post(context, 2, "Time for your eye exercises",
                "A few minutes of exercises keep your eyes fresh.", new Intent(context, UserOptionActivity.class));
    }
}
