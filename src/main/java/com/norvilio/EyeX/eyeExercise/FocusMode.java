/*
 * Runs the focus-mode screen, which schedules a repeating reminder broadcast every 20 minutes and
 * lets the user cancel it. A tap on the reminder button first checks notification permission, then
 * the stored premium flags. Entitled users toggle between scheduling the alarm through onTimeSet
 * and startAlarm, and clearing it through cancelAlarm. Other users are sent to a purchase or
 * lazy-eye screen chosen by their stored routine and device. The running or stopped state lives in
 * the static focusState field and is mirrored in the stored focus-mode string, which onCreate
 * reads to restore the CANCEL button after the activity is recreated.
 */
package com.norvilio.EyeX.eyeExercise;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norvilio.EyeX.HealthTips;
import com.norvilio.EyeX.R;
import com.norvilio.EyeX.cureseecontent.HomeLazyEyes;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.eyeStore.MainStoreActivity;
import com.norvilio.EyeX.home.UserOptionActivity;
import com.norvilio.EyeX.notification.AlertReceiverNotification;
import com.norvilio.EyeX.subscriptionPkg.LatestSubscriptionActivity;
import com.norvilio.EyeX.subscriptionPkg.lazyeyesubscription;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.skydoves.elasticviews.ElasticButton;

import java.util.Calendar;

public class FocusMode extends AppCompatActivity {
    private TextView focusTimerText;
    private TextView focusmodename;
    private SharedPreference sharedPreference;
    private ElasticButton reminderButton;
    // 0 = focus mode stopped, 1 = focus mode running
    private static int focusState = 0;
    private TextView exerciseInfoName;
    private TextView infoBottomsheet;
    private Button cancelButton;
    private TextView startExercise;
    private InterstitialAd google_interstitial_ad;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Button buttonToPurchase;
    private ImageView focusModeImage;
    private ImageView infoButton;

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focus_mode);

        focusModeImage = findViewById(R.id.meditation);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.getApplicationContext());
        // Bottom Navigation View
        BottomNavigationView navigation = findViewById(R.id.bottomNavView_bar);
        navigation.setSelectedItemId(R.id.ic_focusMode);
        // For the focus and help tabs the switch breaks and falls through to the final return
        // true. Home and shop return true directly. Unknown ids return false, so the bottom bar
        // does not select them.
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.ic_focusMode:
                        break;

                    case R.id.ic_helpTips:
                        startActivity(new Intent(FocusMode.this.getApplicationContext(), HealthTips.class));
                        overridePendingTransition(0, 0);
                        break;
                    case R.id.ic_home:
                        startActivity(new Intent(FocusMode.this.getApplicationContext(), UserOptionActivity.class));
                        overridePendingTransition(0, 0);
                        return true;

                    case R.id.ic_shop:
                        startActivity(new Intent(FocusMode.this.getApplicationContext(), MainStoreActivity.class));
                        overridePendingTransition(0, 0);
                        return true;
                    default:
                        return false;
                }
                return true;

            }
        });
        focusTimerText = findViewById(R.id.focusTimerMode);
        reminderButton = findViewById(R.id.buttonPause);
        startExercise = findViewById(R.id.startExercise);
        infoButton = findViewById(R.id.infoButton);
        focusmodename = findViewById(R.id.focusmodename);
        sharedPreference = new SharedPreference(this.getApplicationContext());
        // The "gaming" routine swaps the image and both titles. Every other routine, including an
        // empty one, gets the 20-20-20 image and titles.
        if (sharedPreference.getRoutine().equals("gaming")) {
            focusModeImage.setBackgroundResource(R.drawable.gamingmode);
            focusmodename.setText("Game Mode");
            navigation.getMenu().findItem(R.id.ic_focusMode).setTitle("Game mode");

        } else {
            focusModeImage.setBackgroundResource(R.drawable.meditation);
            navigation.getMenu().findItem(R.id.ic_focusMode).setTitle("20-20-20");
            focusmodename.setText("20-20-20 Rule");

        }
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomSheet();
            }
        });

        reminderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both parts must hold before permission is requested. On API 32 the helper
                // reports granted anyway, so in practice a request only happens on API 33 and
                // above when notifications are disabled. Once the request is made, nothing is
                // scheduled on that tap, so the user must tap again after granting.
                if (!isNotificationPermissionGranted(getApplicationContext()) && Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {
                    requestNotificationPermission(FocusMode.this );
                } else {
                    // The user counts as entitled if the stored premium string contains "all" or
                    // "2023ue", or the old-user flag equals "0". The same test guards the exercise
                    // button below.
                    if (sharedPreference.getPremium().contains("all") || sharedPreference.getPremium().contains("2023ue") || sharedPreference.getIsUserIsOld().equals("0")) {
                        Calendar calendar = Calendar.getInstance();
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        int minute = calendar.get(Calendar.MINUTE);

                        // The alarm and analytics event fire before focusState changes. The stored
                        // "cancel" string is what lets a later onCreate restore the CANCEL label.
                        if (focusState == 0) {
                            onTimeSet(hour, minute);
                            focusState = 1;
                            reminderButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.roundbackground));
                            reminderButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                            mFirebaseAnalytics.logEvent("UserStartedFocusMode", null);
                            reminderButton.setText("CANCEL");
                            sharedPreference.setFocusMode("cancel");

                        } else if (focusState == 1) {
                            cancelAlarm();
                            focusState = 0;
                            reminderButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button));
                            reminderButton.setTextColor(getResources().getColor(R.color.white));
                            mFirebaseAnalytics.logEvent("cancel_focus_mode", null);
                            reminderButton.setText("START");
                            sharedPreference.setFocusMode("Start");
                        }
                    } else {
                        // For users without entitlement, the four eye-condition routines open a
                        // different screen depending on whether the stored device is
                        // "none_of_these". All other routines go to the general subscription
                        // screen. Every path records "on_focus_mode" as the purchase source first.
                        if (sharedPreference.getRoutine().equals("lazy eye") || sharedPreference.getRoutine().equals("squint eye") || sharedPreference.getRoutine().equals("amblyopia") || sharedPreference.getRoutine().equals("extropia")) {
                            if (sharedPreference.getWhichDevice().equals("none_of_these")) {
                                Intent i = new Intent(getApplicationContext(), lazyeyesubscription.class);
                                sharedPreference.setWhichSourceToBuy("on_focus_mode");

                                startActivity(i);

                            } else {

                                Intent i = new Intent(getApplicationContext(), HomeLazyEyes.class);
                                sharedPreference.setWhichSourceToBuy("on_focus_mode");
                                startActivity(i);


                            }
                        } else {
                            Intent i = new Intent(getApplicationContext(), LatestSubscriptionActivity.class);
                            sharedPreference.setWhichSourceToBuy("on_focus_mode");
                            startActivity(i);

                        }
                    }

                }
            }
        });


        startExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entitled users launch the two-minute exercise with focus-mode extras, and this
                // activity finishes. Users without entitlement open the subscription screen and
                // stay here.
                if (sharedPreference.getPremium().contains("all") || sharedPreference.getPremium().contains("2023ue") || sharedPreference.getIsUserIsOld().equals("0")) {


                    mFirebaseAnalytics.logEvent("UserStartedFocusMode_exercise", null);
                    Intent i = new Intent(getApplicationContext(), WholeEyeExercise.class);
                    i.putExtra("focusMode", "focusMode");
                    i.putExtra("exerciseType", "TwoMinExercise");
                    startActivity(i);
                    finish();
                } else {

                    Intent i = new Intent(getApplicationContext(), LatestSubscriptionActivity.class);
                    startActivity(i);

                }

            }
        });

        // Only the visible button and text are restored here. The alarm itself is not rescheduled,
        // because its repeating schedule was registered with AlarmManager when it was started.
        if (sharedPreference.getFocusMode().equals("cancel")) {
            focusState = 1;
            reminderButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.roundbackground));
            reminderButton.setTextColor(getResources().getColor(R.color.colorPrimary));
            reminderButton.setText("CANCEL");
            updateTimeText();
        }

        // Any non-null "src" extra, whatever its value, counts as one open from a notification.
        if (getIntent().getStringExtra("src") != null) countNotificationOpen();
    }


    /**
     * Reads the stored counter, adds one and writes it back as a string. The stored value must be
     * a decimal integer string, because Integer.parseInt throws NumberFormatException otherwise.
     * For example, "4" becomes "5".
     */
    private void countNotificationOpen() {

        sharedPreference = new SharedPreference(getApplicationContext());
        int counter = Integer.parseInt(sharedPreference.getTotalClickOnFocusModeNotification());
        ++counter;
        sharedPreference.setTotalClickOnFocusModeNotification(counter + "");

    }

    /**
     * Shows a borderless premium prompt. The layout is set to full width after show(), once the
     * dialog window exists. Its purchase button opens the subscription screen and tags the
     * purchase source.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_premium_featurefocusmode);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonToPurchase = dialog.findViewById(R.id.btnPurchaseonFocusMode);
        buttonToPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(FocusMode.this.getApplicationContext(), LatestSubscriptionActivity.class);
                sharedPreference.setWhichSourceToBuy("on_focus_mode");
                startActivity(i);
            }
        });
    }

    /**
     * Builds a Calendar for today at the given hour and minute with seconds cleared; milliseconds
     * are left as they were. Called with the current time, it gives the start of the current
     * minute. For example, a tap at 14:07:45 gives 14:07:00, and startAlarm then adds 20 minutes.
     */
    public void onTimeSet(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        updateTimeText();
        startAlarm(c);
    }

    /**
     * Shows the same fixed label whether called after a new start or when restoring state in
     * onCreate.
     */
    private void updateTimeText() {
        String timeText = "STARTED";
        focusTimerText.setText(timeText);
    }

    /**
     * The PendingIntent is identified by request code 1 and an intent targeting
     * AlertReceiverNotification. cancelAlarm must build an identical one for AlarmManager to match
     * and remove this alarm. Scheduling again with the same PendingIntent replaces the earlier
     * alarm rather than adding a second one.
     */
    private void startAlarm(Calendar c) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        Intent intent = new Intent(getApplicationContext(), AlertReceiverNotification.class);
        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE exists from API 23 and is required for PendingIntents on API 31 and
        // above, so older devices use FLAG_UPDATE_CURRENT alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {

            pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Remind every 20 minutes
        long interval = 1000 * 60 * 20;

        // The first trigger is one interval after the given time, for example 14:07:00 plus 20
        // minutes gives 14:27:00. After that it repeats every 20 minutes. RTC_WAKEUP uses
        // wall-clock time and wakes the device. The system may batch repeating alarms, so exact
        // timing is not guaranteed.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + interval, interval, pendingIntent);
    }

    /**
     * Rebuilds the same component, request code and flags as startAlarm so cancel() matches the
     * scheduled alarm. It also changes the status text, which the start path sets back to
     * "STARTED".
     */
    private void cancelAlarm() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(getApplicationContext(), AlertReceiverNotification.class);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {

            pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        alarmManager.cancel(pendingIntent);
        focusTimerText.setText("CANCELED");
    }

    /**
     * The sheet always shows the 20-20-20 text, even when the routine is "gaming". The views are
     * looked up in the inflated layout before the listener and texts are set. Each call creates a
     * new sheet and overwrites the view fields.
     */
    public void showBottomSheet() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(FocusMode.this, R.style.bottomTheme);
        View infoBottomSheet = LayoutInflater.from(FocusMode.this).inflate(R.layout.infoosheet, findViewById(R.id.infoLayoutView));
        exerciseInfoName = infoBottomSheet.findViewById(R.id.exerciseInfoName);
        infoBottomsheet = infoBottomSheet.findViewById(R.id.exerciseInfoBottomSheet);
        cancelButton = infoBottomSheet.findViewById(R.id.buttonCancle);
        bottomSheetDialog.setContentView(infoBottomSheet);
        bottomSheetDialog.show();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });
        exerciseInfoName.setText("20-20-20 Rule");
        infoBottomsheet.setText("As per this rule, every 20 minutes, take your eyes off from mobile screens or books and relax your eyes by doing 1 min exercise to keep our eyes healthy. Focus Mode will remind you to take this break in every 20 minutes.");
    }
    /**
     * After the default back handling, the home screen is started explicitly and this activity is
     * finished, so back always leads to UserOptionActivity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent i = new Intent(getApplicationContext(), UserOptionActivity.class);
        startActivity(i);
        this.finish();
    }
    /**
     * On API 33 and above, this checks whether notifications are enabled for the app, not the
     * runtime permission state itself. Below API 33 it always returns true.
     */
    private boolean isNotificationPermissionGranted(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return notificationManager.areNotificationsEnabled();
        } else {
            // Notification permission is implicitly granted for Android versions below 13
            return true;
        }
    }

    /**
     * Request code 1 must match the value checked in onRequestPermissionsResult. The call does
     * nothing below API 33.
     */
    private void requestNotificationPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
        }
    }

    /**
     * The result is only logged. Nothing is scheduled here, so after granting the user still has
     * to tap the reminder button again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                System.out.println("Notification permission granted.");
            } else {
                System.out.println("Notification permission denied.");
            }
        }
    }

}
