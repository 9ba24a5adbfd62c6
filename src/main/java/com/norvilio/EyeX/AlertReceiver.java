package com.norvilio.EyeX;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvilio.EyeX.database.SharedPreference;

/**
 * The 23:59 alarm: resets the exercise number, today's completion count, the focus-mode notification
 * clicks and the exercises done without a subscription.
 */
public class AlertReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreference sharedPreference = new SharedPreference(context);
        sharedPreference.setExerciseNo(0);
        sharedPreference.setNoOfTimes(0);
        sharedPreference.setTotalClickOnFocusModeNotification("0");
        sharedPreference.setTotalTimeExercisesDoneWithoutSubscription("0");
    }
}
