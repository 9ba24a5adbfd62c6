package com.norvilio.EyeX.permissions;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.norvilio.EyeX.R;
import com.norvilio.EyeX.home.UserOptionActivity;

/** Asks for usage access (in the system's settings) and location, then goes home. */
public class AllowPermission extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allow_permission);

        findViewById(R.id.allowUsageAccess).setOnClickListener(v ->
                startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)));
        findViewById(R.id.allowLocation).setOnClickListener(v ->
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, 1));
        findViewById(R.id.permissionContinue).setOnClickListener(v -> {
            startActivity(new Intent(getApplicationContext(), UserOptionActivity.class));
            finish();
        });
    }
}
