package com.norvilio.EyeX.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvilio.EyeX.screenmonitor.NotificationHelperScreenMonitor;

/** The 5-minute screen-time alarm: the helper posts the phone usage notification as it is built. */
public class AlertReceiverNotificationScreenMonitior extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        new NotificationHelperScreenMonitor(context);
    }
}
