/*
 * Presents three eye-test cards. The first logs an analytics event and opens
 * TestDescriptionActivity, passing the Visual Acuity heading and subheading as extras. The other
 * two only show a "Coming soon" toast. Back navigation is sent to UserOptionActivity instead of to
 * whatever screen was below.
 */
package com.norvilio.EyeX.eyeTest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norvilio.EyeX.R;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.home.UserOptionActivity;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.ValueEventListener;
import com.skydoves.elasticviews.ElasticCardView;

//This class is used to show the eye test options to user.

public class OptionToTestYourEyes extends AppCompatActivity {
    ElasticCardView firstCard, secondCard, thirdCard;
    ValueEventListener valueEventListener, valueEventListenerAds;
    SharedPreference sharedPreference;
    private AdLoader adLoader;
    private boolean adLoaded = false;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option_to_test_your_eyes);

        //this variable are is used to show the option to user.
        firstCard = findViewById(R.id.firstEyeTest);
        secondCard = findViewById(R.id.SecondEyeTest);
        thirdCard = findViewById(R.id.thirdEyeTest);
        sharedPreference = new SharedPreference(getApplicationContext());
        // The analytics instance is stored in a field so the first card's click handler can log
        // through it later.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        //here applicationContext used to start next activity.

        firstCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged with no parameters before the description screen opens.
                mFirebaseAnalytics.logEvent("user_click_on_visual_acuity", null);
                Intent intent = new Intent(getApplicationContext(), TestDescriptionActivity.class);
                // The receiving screen reads these values under the keys "heading" and
                // "subheading" and displays them as its titles, so the keys must match on both
                // sides.
                intent.putExtra("heading", "Visual Acuity");
                intent.putExtra("subheading", "Test the sharpness and clarity of your vision");
                startActivity(intent);
            }
        });
        secondCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(OptionToTestYourEyes.this,"Coming soon",Toast.LENGTH_SHORT).show();
            }
        });
        thirdCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(OptionToTestYourEyes.this,"Coming soon",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a default request and passes it to adLoader, so adLoader must already be assigned
     * when this runs.
     */
    private void loadNativeAd() {

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Load an ad.
        adLoader.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // By default the super call finishes this activity. Starting UserOptionActivity and
        // calling finish() afterwards makes back lead to the option screen rather than to the
        // previous one in the stack.
        super.onBackPressed();
        //THIS CODE IS USED TO OPEN THE NEXT ACTIVITY IF USER PRESSED BACK BUTTON
        startActivity(new Intent(getApplicationContext(), UserOptionActivity.class));
        finish();
    }
}
