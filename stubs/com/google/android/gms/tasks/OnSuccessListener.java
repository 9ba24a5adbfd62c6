// Stand-in for Google Play services Tasks (not on this build).
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
