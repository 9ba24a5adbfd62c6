package com.norvilio.EyeX.complete;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvilio.EyeX.database.SharedPreference;

/** Fires days after the rating prompt was dismissed: makes the prompt due again. */
public class FeedbackDismissReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        new SharedPreference(context).setGivenFeedback("");
    }
}
