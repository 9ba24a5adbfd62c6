package com.google.android.gms.tasks;

// Stand-in for Google Play services Tasks (not on this build).

import androidx.annotation.NonNull;

public interface OnCompleteListener<TResult> {
    void onComplete(@NonNull Task<TResult> task);
}
