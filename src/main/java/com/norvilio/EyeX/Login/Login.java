/*
 * Collects a phone number and email, checks them in order (network, non-empty phone, ten digits,
 * email pattern), saves the email in SharedPreference and hands the phone, prefixed with "+91", to
 * LoginVerificationActivity with AuthType "Register".
 */
package com.norvilio.EyeX.Login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norvilio.EyeX.ConnectivityCheck;
import com.norvilio.EyeX.R;
import com.norvilio.EyeX.database.SharedPreference;

public class Login extends AppCompatActivity {

    private EditText fetchUserNumber; //to fetch user no

    private EditText fetchUserEmail; // to fetch user email
    private Button loginRegisterButton; // to sign in with the phone no

    /**
     * Reassigned with the country code before it is passed on, e.g. "1234567890" becomes
     * "+911234567890".
     */
    private String phone;

    private String email; // store user email


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        fetchUserNumber = findViewById(R.id.editTextPhone);
        fetchUserEmail = findViewById(R.id.editTextEmail);
        loginRegisterButton = findViewById(R.id.buttonLoginRegistration);


        loginRegisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConnectivityCheck.isNetworkAvailable(getApplicationContext())) {

                    // store the value in string phone
                    phone = fetchUserNumber.getText().toString();

                    // Only the email is trimmed; a phone with a leading or trailing space fails
                    // the ten-digit check.
                    email = fetchUserEmail.getText().toString().trim();
                    // if the field number is empty it displays toast means please fill all the details
                    if (TextUtils.isEmpty(phone)) {
                        Toast.makeText(getApplicationContext(), "Fill all Details", Toast.LENGTH_SHORT).show();
                    } else if (!phone.matches("^[0-9]{10}$")) {
                        Toast.makeText(getApplicationContext(), "Enter 10 digit valid no", Toast.LENGTH_SHORT).show();
                    } else if (!email.matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+")) {
                        Toast.makeText(getApplicationContext(), "Invalid email address", Toast.LENGTH_SHORT).show();
                    } else {
                        SharedPreference sharedPreference = new SharedPreference(getApplicationContext());
                        // Saved before verification; LoginVerificationActivity reads it back after
                        // sign-in to write it to the databases.
                        sharedPreference.setEmail(email);
                        phone = "+91" + phone; // add country code to phone
                        Intent intent = new Intent(getApplicationContext(), LoginVerificationActivity.class);
                        Toast.makeText(getApplicationContext(), "Register", Toast.LENGTH_SHORT).show();
                        intent.putExtra("phone", phone);
                        intent.putExtra("AuthType", "Register");
                        startActivity(intent);
                        // Finishing removes this screen, so back from verification does not return
                        // to the form.
                        finish();

                    }
                } else {
                    Toast.makeText(getApplicationContext(), "(No Internet Connection !!!)", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
