/*
 * Reports whether the device has a working network connection.
 */
package com.norvilio.EyeX;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class ConnectivityCheck {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // The active network is null when there is none at all, for example in airplane mode; a
        // network that is present but not yet connected also gives false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
