// Stand-in for Firebase Auth phone sign-in: not served by the registries here and the sign-in service
// cannot be reached. Signing in succeeds only with the code PhoneAuthProvider made up and logged for that
// verification id; the uid is "uid" + the digits of the phone number.
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private String uid;

    private FirebaseAuth() {
    }

    @NonNull
    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    @NonNull
    public Task<AuthResult> signInWithCredential(@NonNull PhoneAuthCredential credential) {
        String phoneNumber = PhoneAuthProvider.phoneNumberFor(credential);
        if (phoneNumber == null) {
            return Tasks.forException(new FirebaseException("The SMS verification code is invalid."));
        }
        uid = "uid" + phoneNumber.replaceAll("[^0-9]", "");
        return Tasks.forResult(new AuthResult() {
        });
    }

    // The signed-in user's uid; null before sign-in.
    @Nullable
    public String getUid() {
        return uid;
    }
}
