/*
 * One button leads on: it starts UserOptionActivity and then finishes this activity, taking it off
 * the back stack so that Back on home does not return here.
 */
package com.norvilio.EyeX.staticsactivities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norvilio.EyeX.R;
import com.norvilio.EyeX.home.UserOptionActivity;

/** The last onboarding screen: says the plan is ready and continues to home. */
public class StaticActivityTwo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_static_two);

        findViewById(R.id.staticContinueButton).setOnClickListener(v -> {
            startActivity(new Intent(getApplicationContext(), UserOptionActivity.class));
            finish();
        });
    }
}
