// Stand-in for Firebase Auth phone verification (see FirebaseAuth): no SMS can be sent. verifyPhoneNumber
// makes up a random 6-digit code, writes it to the log (tag "PhoneAuth") and calls onCodeSent on the main
// looper with a new verification id.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseException;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static final PhoneAuthProvider instance = new PhoneAuthProvider();
    private static final Random random = new Random();
    // verification id -> {phone number, code}
    private static final Map<String, String[]> sent = new HashMap<>();

    private PhoneAuthProvider() {
    }

    @NonNull
    public static PhoneAuthProvider getInstance() {
        return instance;
    }

    public void verifyPhoneNumber(@NonNull String phoneNumber, long timeout, @NonNull TimeUnit unit,
                                  @NonNull Activity activity, @NonNull OnVerificationStateChangedCallbacks callbacks) {
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        String verificationId = "verification" + (sent.size() + 1);
        sent.put(verificationId, new String[]{phoneNumber, code});
        Log.i("PhoneAuth", "Verification code for " + phoneNumber + ": " + code);
        new Handler(Looper.getMainLooper()).post(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    // The resending token only matters to the server, which sends no new SMS for a pending number without it.
    public void verifyPhoneNumber(@NonNull String phoneNumber, long timeout, @NonNull TimeUnit unit, @NonNull Activity activity,
                                  @NonNull OnVerificationStateChangedCallbacks callbacks, ForceResendingToken forceResendingToken) {
        verifyPhoneNumber(phoneNumber, timeout, unit, activity, callbacks);
    }

    @NonNull
    public static PhoneAuthCredential getCredential(@NonNull String verificationId, @NonNull String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    // The phone number the credential's code was sent to, or null if the code does not match.
    static String phoneNumberFor(PhoneAuthCredential credential) {
        String[] entry = sent.get(credential.verificationId);
        return entry != null && entry[1].equals(credential.smsCode) ? entry[0] : null;
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public void onCodeSent(@NonNull String verificationId, @NonNull ForceResendingToken token) {
        }

        public abstract void onVerificationCompleted(@NonNull PhoneAuthCredential credential);

        public abstract void onVerificationFailed(@NonNull FirebaseException e);
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }
}
