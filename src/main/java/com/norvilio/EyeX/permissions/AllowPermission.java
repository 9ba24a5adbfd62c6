/*
 * Each of the three buttons acts alone: one opens the system's usage access settings, one shows
 * the location permission dialog, and one goes home whatever has been granted. The dialog's answer
 * arrives in onRequestPermissionsResult. Only a grant there runs storeLastKnownPosition, which
 * saves the first cached position it finds as latitude and longitude strings in SharedPreference.
 */
package com.norvilio.EyeX.permissions;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.norvilio.EyeX.R;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.home.UserOptionActivity;

/**
 * Asks for usage access (in the system's settings) and location, then goes home. When location is
 * granted, the device's last known position is stored for home's offline store card.
 */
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result decides, which is fine location because the request lists it
        // first. An empty array, which the system returns when the request is interrupted, stores
        // nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            storeLastKnownPosition();
        }
    }

    /**
     * The lint warning is suppressed because the only call comes after a grant is seen in
     * onRequestPermissionsResult.
     */
    @SuppressLint("MissingPermission")
    private void storeLastKnownPosition() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // getProviders(true) lists only enabled providers. The loop stops at the first one with a
        // cached position. If none has a cached position, nothing is written and any earlier
        // stored values stay.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                SharedPreference sharedPreference = new SharedPreference(this);
                sharedPreference.setLatitude(String.valueOf(location.getLatitude()));
                sharedPreference.setLongitude(String.valueOf(location.getLongitude()));
                return;
            }
        }
    }
}
