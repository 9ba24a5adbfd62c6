package com.norvilio.EyeX.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.norvilio.EyeX.R;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.processingData.DownloadingDataFromServer;

/**
 * Onboarding step after the concern: the user picks the daily screen hours. The full exercise
 * selections are stored as the rest of the onboarding stores them, then the plan is prepared.
 */
public class TimeActivity extends AppCompatActivity {

    SharedPreference sharedPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time);
        sharedPreference = new SharedPreference(getApplicationContext());

        findViewById(R.id.lessThen4Hrs).setOnClickListener(v -> selectHours("less_then_4_hrs"));
        findViewById(R.id.between4To8Hrs).setOnClickListener(v -> selectHours("4_to_8_hrs"));
        findViewById(R.id.moreThen8Hrs).setOnClickListener(v -> selectHours("more_then_8_hrs"));
    }

    void selectHours(String hours) {
        sharedPreference.setHours(hours);
        // The same 12 regular and 10 premium exercises the rest of the onboarding selects.
        sharedPreference.setUserExerciseBundleSelected("1,2,3,4,5,6,7,8,9,10,11,12");
        sharedPreference.setUserPremiumExerciseBundleSelected("1,2,3,4,5,6,7,8,9,10");

        Intent intent = new Intent(getApplicationContext(), DownloadingDataFromServer.class);
        intent.putExtra("exerciseNumbers", sharedPreference.getUserExerciseBundleSelected().split(","));
        intent.putExtra("premiumExerciseNumbers", sharedPreference.getUserPremiumExerciseBundleSelected().split(","));
        startActivity(intent);
        finish();
    }
}
