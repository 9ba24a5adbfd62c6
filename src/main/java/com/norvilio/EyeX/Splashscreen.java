package com.norvilio.EyeX;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.home.UserOptionActivity;
import com.norvilio.EyeX.selection.IssueSelectionActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Launch router: on first launch it stores the date and opens issue selection; afterwards it opens
 * the home screen.
 */
public class Splashscreen extends AppCompatActivity {

    SharedPreference sharedPreference;

    private SharedPreferences preferences;
    private SharedPreferences.OnSharedPreferenceChangeListener deepLinkListener;

    @Override
    protected void onStart() {
        super.onStart();
        // SharedPreferences holds listeners weakly, so the field keeps this listener alive while
        // it is registered.
        preferences.registerOnSharedPreferenceChangeListener(deepLinkListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        preferences.unregisterOnSharedPreferenceChangeListener(deepLinkListener);
        deepLinkListener = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);

        sharedPreference = new SharedPreference(getApplicationContext());

        /*
        * When the value of the Firebase stored parameter changes, the listener is called.
        * If the changed parameter key is deeplink, we retrieve the value for this
        * parameter.
        * */
        preferences = getSharedPreferences("google.analytics.deferred.deeplink.prefs", Context.MODE_PRIVATE);
        deepLinkListener = (preferences, key) -> {
            Log.d("DEEPLINK_LISTENER", "Deep link changed");
            if ("deeplink".equals(key)) {
                /*
                * We get the deep link and show it.
                * */
                String deepLink = preferences.getString(key, null);
                // The timestamp is stored as the raw bits of a double. The default 0L decodes to
                // 0.0.
                Double deepLinkTimestamp = Double.longBitsToDouble(preferences.getLong("timestamp", 0L));
                Log.d("DEEPLINK_LISTENER", "Deep link retrieved: " + deepLink);
                showDeepLinkResult(deepLink);
            }
        };

        Intent intent;
        // if the app is opened for the first time, store the install date and direct to issue selection
        // else direct the user to the home screen
        if (sharedPreference.getUserInstallFirstTimeToShowSlider() != null && !sharedPreference.getUserInstallFirstTimeToShowSlider().isEmpty()) {

            intent = new Intent(this, UserOptionActivity.class);

        } else {
            long date = new Date().getTime(); // current date time
            // The date is stored as zero-padded year-month-day, always ten characters.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String currentDate = simpleDateFormat.format(date); // converting into string

            sharedPreference.setUserInstallFirstTimeToShowSlider(currentDate); // set date in shared preference

            intent = new Intent(this, IssueSelectionActivity.class);

        }

        startActivity(intent);
        // Finishing removes the splash from the back stack.
        finish();


    }

    public void showDeepLinkResult(String deepLink) {
        // Null means no value under the key; an empty string gets its own message.
        if (deepLink == null) {
            deepLink = "The deep link retrieval failed";
        } else if (deepLink.isEmpty()) {
            deepLink = "Deep link empty";
        }

        Toast.makeText(this, "Datttttttttaaa" + deepLink, Toast.LENGTH_LONG).show();
        Log.d("DEEPLINK", deepLink);
    }
}
