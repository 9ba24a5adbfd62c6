package com.google.firebase;

// Stand-in for Firebase's base exception: the Firebase SDKs are not served by the registries here.

import androidx.annotation.NonNull;

public class FirebaseException extends Exception {
    public FirebaseException(@NonNull String message) {
        super(message);
    }
}
