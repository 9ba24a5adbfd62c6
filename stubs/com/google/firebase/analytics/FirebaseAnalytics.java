// Stand-in for Firebase Analytics: not served by the registries here and its service cannot be reached.
// Events and user properties are written to the log (tag "FirebaseAnalytics").
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    @NonNull
    public static synchronized FirebaseAnalytics getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(@NonNull String name, @Nullable Bundle params) {
        Log.i(TAG, "logEvent " + name + (params == null ? "" : " " + params));
    }

    public void setUserProperty(@NonNull String name, @Nullable String value) {
        Log.i(TAG, "setUserProperty " + name + " = " + value);
    }
}
