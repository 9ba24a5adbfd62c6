/*
 * Reads the stored progress counters once, in onCreate, and writes each one into its own text
 * view. Along the way it turns raw values into display text: milliseconds become a clock string,
 * the completion count becomes a fraction of three, and empty strings become zero. Nothing
 * refreshes the views while the screen stays open, so a newer value appears only when the activity
 * is created again.
 */
package com.norvilio.EyeX.TrackActivityPkg;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvilio.EyeX.R;
import com.norvilio.EyeX.database.SharedPreference;

/**
 * Today's activity from the stored counters that home shows: exercise time, completions,
 * 20-20-20 reminders opened, streak and reward coins.
 */
public class TrackUserDailyActivity extends AppCompatActivity {

    /**
     * All five views are looked up once in onCreate. Each must exist in
     * activity_track_user_daily_activity, or the setText calls below fail with a
     * NullPointerException.
     */
    TextView exerciseTime, completions, focusModeClicks, streak, coins;
    SharedPreference sharedPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_user_daily_activity);

        exerciseTime = findViewById(R.id.trackExerciseTime);
        completions = findViewById(R.id.trackCompletions);
        focusModeClicks = findViewById(R.id.trackFocusModeClicks);
        streak = findViewById(R.id.trackStreak);
        coins = findViewById(R.id.trackCoins);

        // The application context outlives this screen. Every SharedPreference instance reads the
        // same file, so this one sees values written anywhere else in the app.
        sharedPreference = new SharedPreference(getApplicationContext());

        // total time is kept in milliseconds, e.g. 125000 shows as "02:05"
        exerciseTime.setText(DateUtils.formatElapsedTime(sharedPreference.getTotalTime() / 1000));

        // three completions a day is the goal; more show as "4+"
        if (sharedPreference.getNoOfTimes() <= 3) {
            // Worked case: a count of 0 shows as "0/3" and a count of 2 shows as "2/3".
            completions.setText(sharedPreference.getNoOfTimes() + "/3");
        } else {
            completions.setText(sharedPreference.getNoOfTimes() + "+");
        }

        // These three counters are stored as strings, and "" means never set. The checks turn that
        // into a zero instead of leaving an empty label.
        if (sharedPreference.getTotalClickOnFocusModeNotification().isEmpty()) {
            focusModeClicks.setText("0");
        } else {
            focusModeClicks.setText(sharedPreference.getTotalClickOnFocusModeNotification());
        }

        if (sharedPreference.getStreaksTotalDone().isEmpty()) {
            streak.setText("0 day streak");
        } else {
            streak.setText(sharedPreference.getStreaksTotalDone() + " day streak");
        }

        if (sharedPreference.getTotalRewardCoin().isEmpty()) {
            coins.setText("0");
        } else {
            coins.setText(sharedPreference.getTotalRewardCoin());
        }
    }
}
