/*
 * Verifies the phone number passed in the "phone" extra with Firebase phone authentication.
 * onCreate sends the code at once; onCodeSent stores the verification id and resend token, and the
 * submit button builds a credential from the typed six-digit code, while automatic verification
 * signs in directly. Both paths meet in signInWithPhoneAuthCredential, which on success writes the
 * number and saved email to the Realtime Database and Firestore, stores the number and uid in
 * SharedPreference and opens UserAddress.
 */
package com.norvilio.EyeX.Login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.norvilio.EyeX.ConnectivityCheck;
import com.norvilio.EyeX.R;
import com.norvilio.EyeX.Store.UserAddress;
import com.norvilio.EyeX.database.SharedPreference;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LoginVerificationActivity extends AppCompatActivity {

    private FirebaseAuth mAuth;
    private EditText otp; //input box
    private Button otpsubmit;
    private String verificationId;
    private PhoneAuthProvider.ForceResendingToken resendToken; // from the last onCodeSent, for resends
    /**
     * Replaced by each send; onDestroy cancels whichever one was created last.
     */
    private CountDownTimer resendTimer;
    private String number; // phone number being verified

    private TextView resend;
    private TextView showUserNumber;
    private TextView verificationFailed;

    private String authType= "";

    SharedPreference sharedPreference;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_verification);

        otp = findViewById(R.id.OTP);
        otpsubmit = findViewById(R.id.OTP_submit);
        resend = findViewById(R.id.resend);
        showUserNumber = findViewById(R.id.showingUserNumber);
        verificationFailed = findViewById(R.id.failedVerification);
        sharedPreference = new SharedPreference(getApplicationContext());


        mAuth = FirebaseAuth.getInstance(); // phone verification


        // get the phone number from the previous acitivy with intent
        number = getIntent().getStringExtra("phone");
        // Shows the number as received, already carrying the "+91" prefix added by Login.
        showUserNumber.setText(number);

        otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the input clears the failure message shown after a rejected sign-in.
                verificationFailed.setVisibility(View.INVISIBLE);
            }
        });


        // The first code is requested as soon as the screen opens, with no resend token yet.
        sendVerificationCode();
        // verification code
        otpsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConnectivityCheck.isNetworkAvailable(getApplicationContext())) {

                    if (TextUtils.isEmpty(otp.getText().toString())) {
                        Toast.makeText(getApplicationContext(), "Enter Otp", Toast.LENGTH_SHORT).show();
                    } else if (otp.getText().toString().replace(" ", "").length() != 6) {
                        Toast.makeText(getApplicationContext(), "Enter right otp", Toast.LENGTH_SHORT).show();
                    } else if (verificationId == null) {
                        // No code has been sent yet (or only auto-verification ran): nothing to check against.
                        Toast.makeText(getApplicationContext(), "Wait for the code", Toast.LENGTH_SHORT).show();
                    } else {
                        // verificationId is filled only by onCodeSent, and each resend replaces
                        // it, so only the latest code matches.
                        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, otp.getText().toString().replace(" ", ""));
                        signInWithPhoneAuthCredential(credential);
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "(No Internet Connection !!!)", Toast.LENGTH_SHORT).show();
                }
            }
        });

        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping resend restarts the countdown and requests a new code with the stored
                // token.
                sendVerificationCode(); // resend code
            }
        });
    }


    //code sent on phone to number
    private void sendVerificationCode() {
        //timer of 1 minute
        resendTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, e.g. 59400 ms remaining displays "59"; each tick keeps
                // resend disabled during the countdown.
                resend.setText(millisUntilFinished / 1000 + "");
                resend.setEnabled(false);
            }

            @Override
            public void onFinish() {
                // After 60 seconds the button is only re-enabled; a new code is requested only
                // when the user taps it.
                resend.setText(" Resend"); // send code again
                resend.setEnabled(true);
                Toast.makeText(getApplicationContext(), "Resending", Toast.LENGTH_SHORT).show();
            }
        }.start();


        // Code of verification of phone

        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                number,        // Phone number to verify
                120,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                this,               // Activity (for callback binding)
                new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    // The request timeout passed below is 120 seconds, twice the 60-second
                    // countdown, so resend can become available while the earlier request is still
                    // within its timeout.
                    @Override
                    public void onCodeSent(String newVerificationId, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                        //storing the verification id that is sent to the user
                        verificationId = newVerificationId;
                        resendToken = forceResendingToken;
                    }

                    @Override
                    public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {

                        // The credential arrives without typing, and the same sign-in path runs,
                        // so both routes end in the same writes and navigation.
                        signInWithPhoneAuthCredential(phoneAuthCredential); // verified user automatically get sign  in by code
                    }

                    @Override
                    public void onVerificationFailed(FirebaseException e) {
                        // Shows the exception text; verificationId keeps its previous value, so an
                        // earlier code may still be submitted.
                        Toast.makeText(getApplicationContext(), e + "", Toast.LENGTH_SHORT).show();
                    }
                }, resendToken);    // null on the first send; a resend forces a new SMS with it
    }


    //verification code
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Toast.makeText(getApplicationContext(), "Verification Successful", Toast.LENGTH_SHORT).show();


                            DatabaseReference usersReference = FirebaseDatabase.getInstance().getReference("users");  // database reference create

                            // Two separate writes under users/<uid>; the email comes from
                            // SharedPreference, set by Login before this screen opened.
                            usersReference.child(mAuth.getUid()).child("userPhoneNo").setValue(number);
                            usersReference.child(mAuth.getUid()).child("email").setValue(sharedPreference.getEmail());

                            Map<String, String> userData = new HashMap<>();

                            userData.put("userPhoneNo", number);
                            userData.put("email", sharedPreference.getEmail());

                            // set replaces the whole Firestore document for this uid with just
                            // these two fields.
                            FirebaseFirestore.getInstance().collection("usersWhoLoggedIn").document(mAuth.getUid()).set(userData);



                            Intent intent = new Intent(getApplicationContext(), UserAddress.class);
                            // Stored before UserAddress starts, so later screens can read the
                            // number and uid without the extras.
                            sharedPreference.setUserPhoneNo(number);
                            sharedPreference.setUid(mAuth.getUid()); // adding phone no and uid to shared preference

                            intent.putExtra("phone", number);
                            intent.putExtra("uid", mAuth.getUid());
                            startActivity(intent);
                            finish();
                        } else {
                            // The message stays until the user taps the input field again.
                            verificationFailed.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from updating views of a destroyed screen; the timer exists
        // because onCreate always calls sendVerificationCode.
        resendTimer.cancel();
    }

}
