// Stand-in for Firebase's base exception: the Firebase SDKs are not served by the registries here.
package com.google.firebase;

import androidx.annotation.NonNull;

public class FirebaseException extends Exception {
    public FirebaseException(@NonNull String message) {
        super(message);
    }
}
