package com.google.android.gms.tasks;

// Stand-in for Google Play services Tasks (not on this build).

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
