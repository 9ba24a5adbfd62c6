// Stand-in for Play Core's in-app update AppUpdateManager: Google Play's update service is not
// reachable here, so the update info always says no update is available.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AppUpdateManager {

    AppUpdateManager() {
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return Tasks.forResult(new AppUpdateInfo());
    }

    /** Nothing to update, so no flow starts (false). */
    public boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType,
                                            Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        return false;
    }
}
