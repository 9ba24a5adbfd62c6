package com.norvilio.EyeX.cureseecontent;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norvilio.EyeX.R;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.staticsactivities.StaticActivityTwo;

/**
 * Onboarding step for the lazy-eye concerns: the user says which device they have, or
 * "none_of_these". Home and focus mode read the answer to pick the lazy-eye paywall or the CureSee page.
 */
public class DeviceOptionForLazyEyes extends AppCompatActivity {

    SharedPreference sharedPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_option_for_lazy_eyes);
        sharedPreference = new SharedPreference(getApplicationContext());

        findViewById(R.id.deviceLaptop).setOnClickListener(v -> selectDevice("laptop"));
        findViewById(R.id.deviceTablet).setOnClickListener(v -> selectDevice("tablet"));
        findViewById(R.id.deviceNoneOfThese).setOnClickListener(v -> selectDevice("none_of_these"));
    }

    void selectDevice(String device) {
        sharedPreference.setWhichDevice(device);
        startActivity(new Intent(getApplicationContext(), StaticActivityTwo.class));
        finish();
    }
}
