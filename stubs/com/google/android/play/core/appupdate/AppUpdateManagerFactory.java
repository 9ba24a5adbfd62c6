// Stand-in for Play Core's in-app update AppUpdateManagerFactory (com.google.android.play:app-update):
// Google Play's update service is not reachable here, so there is never an update.
package com.google.android.play.core.appupdate;

import android.content.Context;

public class AppUpdateManagerFactory {
    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager();
    }
}
