package com.norvilio.EyeX.eyeTest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvilio.EyeX.GoogleInterstitialAdClass;
import com.norvilio.EyeX.R;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.eyeTest.eyeTestArea.EyeTestZoneActivity;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.database.ValueEventListener;

//this class is used to give the description about the test to user.

public class TestDescriptionActivity  extends AppCompatActivity {
    String heading, subheading;
    TextView headingText, subHeadingText;
    Button leftEyeTestButton, rightEyeTestButton;
    ValueEventListener valueEventListener, valueEventListenerAds;
    private boolean adLoaded = false;
    SharedPreference sharedPreference;
    private AdLoader adLoader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_description);
        //here those variable are used to set test name to user and based on that give the description about the test.
        headingText = findViewById(R.id.headingTextName);
        subHeadingText = findViewById(R.id.subheadingTextName);
        //here these buttons start the test for the left or the right eye.
        leftEyeTestButton = findViewById(R.id.leftEyeTestButton);
        rightEyeTestButton = findViewById(R.id.rightEyeTestButton);

        // here variable added to get the heading and subheading from previous page
        heading = getIntent().getStringExtra("heading");
        subheading = getIntent().getStringExtra("subheading");
        headingText.setText(heading);
        subHeadingText.setText(subheading);

        leftEyeTestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), EyeTestZoneActivity.class);
                // EyeTestZoneActivity needs a "heading" extra. Only the value "Visual Acuity"
                // makes it read "eyeType", so a fixed heading is sent here rather than the one
                // this screen received.
                intent.putExtra("heading", "Visual Acuity");
                intent.putExtra("subheading", "Test the sharpness and clarity of your vision");
                // This "eyeType" text is inserted into the result sentences, for example "your
                // Left eye is superb!".
                intent.putExtra("eyeType", "Left eye");

                    startActivity(intent);

            }

        });

        rightEyeTestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), EyeTestZoneActivity.class);
                intent.putExtra("heading", "Visual Acuity");
                intent.putExtra("subheading", "Test the sharpness and clarity of your vision");
                // Same extras as the left button except "eyeType".
                intent.putExtra("eyeType", "Right eye");
                startActivity(intent);
            }
        });
        sharedPreference = new SharedPreference(getApplicationContext());
    }
    //here load the native add.

    private void loadNativeAd () {

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Load an ad.
        adLoader.loadAd(adRequest);
    }
    /**
     * Each call creates a new GoogleInterstitialAdClass with the application context and asks it
     * to load.
     */
    public void loadAd(){
        GoogleInterstitialAdClass googleInterstitialAdClass = new GoogleInterstitialAdClass(getApplicationContext());
        googleInterstitialAdClass.loadAd(getApplicationContext());

    }

    @Override
    public void onBackPressed() {
        // Back returns to OptionToTestYourEyes, and this screen finishes.
        super.onBackPressed();
        //THIS CODE IS USED TO OPEN THE NEXT ACTIVITY IF USER PRESSED BACK BUTTON
        startActivity(new Intent(getApplicationContext(), OptionToTestYourEyes.class));
        finish();
    }

}
