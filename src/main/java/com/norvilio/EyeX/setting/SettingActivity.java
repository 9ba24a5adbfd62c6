/*
 * Runs the settings screen, where the user schedules or clears a daily reminder, sends a voluntary
 * payment, checks Google Play subscriptions, writes to support and leaves for the main options
 * screen. A picked time is saved as hour and minute strings through SharedPreference and shown as
 * 12-hour text. It is also registered as a daily repeating AlarmManager alarm that broadcasts to
 * AlertReceiverNotification2. The text of the pick-time button is the shared state, and "Cancel"
 * means a reminder is set. startAlarm and cancelAlarm build the same broadcast PendingIntent, so a
 * cancel reaches the alarm that was registered.
 */
package com.norvilio.EyeX.setting;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.norvilio.EyeX.ConnectivityCheck;
import com.norvilio.EyeX.R;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.home.UserOptionActivity;
import com.norvilio.EyeX.notification.AlertReceiverNotification2;
import com.norvilio.EyeX.selection.IssueSelectionActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.skydoves.elasticviews.ElasticButton;
import com.skydoves.elasticviews.ElasticLayout;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends AppCompatActivity implements PaymentResultListener {

    private Button pickTime, saveTime;
    private TimePicker timePicker1;
    private TextView timeText;
    /**
     * Reset to the current moment when the picker opens; startAlarm uses its own local Calendar
     * rather than this one.
     */
    private Calendar calendar;
    /**
     * Holds the "AM" or "PM" suffix last chosen by showTime.
     */
    private String format = "";
    private SharedPreference sp;
    private FirebaseAnalytics mFirebaseAnalytics;
    ElasticButton payButton;
    EditText supportAmountText;
    TextView amountAbove20;
    TextView buyMeACoffee;
    ImageView backButton;
    ElasticLayout clickHereForContactUsButton,checkSubscriptionButton;
    TextView yourSubscription;
    /**
     * Keeps the client from the most recent checkSubscription call, because each call builds a new
     * one.
     */
    BillingClient billingClient;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        timeText = findViewById(R.id.showTime);
        calendar = Calendar.getInstance();
        pickTime = findViewById(R.id.pickTime);
        buyMeACoffee=findViewById(R.id.buyMeACoffee);
        clickHereForContactUsButton=findViewById(R.id.clickhereforcontactus);
        backButton=findViewById(R.id.bcakButtonOnSetting);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        checkSubscriptionButton=findViewById(R.id.checkSubscription);
        yourSubscription=findViewById(R.id.newSubscriptionCheck);
        checkSubscriptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkSubscription();
            }
        });
        sp = new SharedPreference(this);

        // setTime and the cancel branch always write hour and minute together. A stored reminder
        // therefore shows here and switches the button to cancel mode, while two empty strings
        // leave the default label.
        if(!(sp.getHour().equals("") && sp.getMin().equals("")))
        {
            showTime(Integer.valueOf(sp.getHour()),Integer.valueOf(sp.getMin()));
            pickTime.setText("Cancel");
        }





        pickTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button label works as the mode flag. "Cancel" clears both stored values and
                // the alarm, and any other label opens the time picker.
                if(pickTime.getText().toString().equals("Cancel"))
                {
                    sp.setHour("");
                    sp.setMin("");
                    cancelAlarm();
                    timeText.setText("00:00");
                }
                else {
                    showTimePickerDialog(v);
                }





            }
        });



        buyMeACoffee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked before the amount dialog opens and again when the user
                // pays.
                if(ConnectivityCheck.isNetworkAvailable(getApplicationContext()))
                    openSupportAmountOption();
                else
                    Toast.makeText(getApplicationContext(),"No Internet",Toast.LENGTH_SHORT).show();

            }
        });

        //contct us here and give the mail
        clickHereForContactUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    Intent gmailIntent=new Intent(android.content.Intent.ACTION_SEND);
                    gmailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,new String[]{"support@app.example"});
                    gmailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Something not working");
                    gmailIntent.setType("text/html");
                    // Pinning the package sends the draft to that one mail app. If it is not
                    // installed, startActivity throws ActivityNotFoundException, and the catch
                    // shows a toast instead of crashing.
                    gmailIntent.setPackage("com.google.android.gm");
                    startActivity(gmailIntent);
                }catch (ActivityNotFoundException er){
                    Toast.makeText(getApplicationContext(),"gmail not found",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

   private void openSupportAmountOption(){
       final Dialog dialog = new Dialog(this);
       dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
       dialog.setContentView(R.layout.showamountdialog);
       // A transparent window background lets the dialog layout's own shape show, with no default
       // frame around it.
       dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
       dialog.show();
       payButton = dialog.findViewById(R.id.rupees100);
       supportAmountText = dialog.findViewById(R.id.supportAmountByUser);
       amountAbove20=dialog.findViewById(R.id.amount20Above);


       // Tapping the input hides the under-20 notice that the pay button may have made visible.
       supportAmountText.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               amountAbove20.setVisibility(View.GONE);
           }
       });
       payButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if(ConnectivityCheck.isNetworkAvailable(getApplicationContext())) {
                   if (supportAmountText.getText().toString().isEmpty()) {
                       Toast.makeText(getApplicationContext(), "Please enter amount", Toast.LENGTH_SHORT).show();
                   }
                   else {
                       // The input is parsed as whole rupees. The 10000 check below keeps the
                       // value from reaching checkout when it is larger.
                       int amount = Integer.parseInt(supportAmountText.getText().toString());
                       if (amount < 20) {
                           amountAbove20.setVisibility(View.VISIBLE);

                       }
                       if (amount > 10000) {
                           Toast.makeText(SettingActivity.this, "Amount is not above then 10000", Toast.LENGTH_SHORT).show();
                       }
                           else{
                               // Appending "00" turns rupees into the smallest currency unit as a
                               // string, so 150 becomes "15000", which is 150.00 INR. The dialog
                               // closes only on this path.
                               payForUserSupport(amount + "00", "Support Developer");
                               dialog.dismiss();


                           }


                   }

               }
               else {
                   Toast.makeText(getApplicationContext(),"Network Error",Toast.LENGTH_SHORT).show();
               }



           }
       });
   }

    /**
     * Builds the Razorpay options and opens checkout on this activity. The result comes back
     * through onPaymentSuccess or onPaymentError, because the activity implements
     * PaymentResultListener. If building the JSON throws, checkout is not opened and nothing is
     * shown.
     */
    private void payForUserSupport(String amount, String description) {
        final Checkout co = new Checkout();
        co.setKeyID("YOUR_RAZORPAY_KEY_ID");
        try {
            JSONObject options = new JSONObject();
            options.put("name", "EyeX");
            options.put("description", description);
            options.put("theme.color", "#0093DD");
            options.put("currency", "INR");
            options.put("amount", amount);
            co.open(this, options);
        } catch (JSONException e) {
        }

    }


    /**
     * Razorpay calls this after a completed payment, passing the payment id, which is not used
     * here.
     */
    @Override
    public void onPaymentSuccess(String s) {
        showThanksDialog();
    }

    /**
     * Razorpay calls this with an error code and description. Only a generic toast is shown.
     */
    @Override
    public void onPaymentError(int i, String s) {
        Toast.makeText(this, "Payment failed", Toast.LENGTH_SHORT).show();
    }

    /**
     * The thanks dialog can be closed with back or by tapping outside it.
     */
    private void showThanksDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.thanksforsupport);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }
    /**
     * Opens the time picker in a dialog. Saving hands control to setTime and then dismisses the
     * dialog.
     */
    private void showTimePickerDialog(View v) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.timepickerdialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();


        timePicker1 = dialog.findViewById(R.id.timePicker1);
        calendar = Calendar.getInstance();
        saveTime=dialog.findViewById(R.id.saveTime);
        // An analytics event is logged each time the picker is opened, whether or not a time is
        // saved.
        trackUserEvent("UserSelected_ Timer");

        saveTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTime(v);
                dialog.dismiss();

            }
        });
    }

    /**
     * Writes the chosen time to preferences, shows it, switches the button to cancel mode and
     * schedules the alarm. It must run after showTimePickerDialog, because timePicker1 is set only
     * there.
     */
    public void setTime(View v)
    {

        // The picker returns a 24-hour value from 0 to 23, and showTime converts it for display.
        int hour = timePicker1.getCurrentHour();
        int min = timePicker1.getCurrentMinute();
        // Values are stored as decimal strings, and onCreate turns them back into ints with
        // Integer.valueOf.
        sp.setHour(hour+"");
        sp.setMin(min+"");
        showTime(hour, min);
        pickTime.setText("Cancel");
        startAlarm(hour,min);
    }




    /**
     * Computes the first trigger time and registers a repeating wake-up alarm. A new call replaces
     * any earlier alarm, because the PendingIntent matches on request code 1 and the same receiver
     * intent.
     */
    private void startAlarm(int hour, int min) {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, 0);
        // If the chosen time has already passed today, the first trigger moves to tomorrow. For
        // example, picking 7:30 at 21:00 gives tomorrow at 7:30:00.
        if (calendar.before(Calendar.getInstance())) {
            calendar.add(Calendar.DATE, 1);
        }

        AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);

        Intent intent = new Intent(this,AlertReceiverNotification2.class);

        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE exists only from API 23, so older devices get FLAG_UPDATE_CURRENT alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT|
                    PendingIntent.FLAG_IMMUTABLE);
        }
        else
            pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The repeat interval is one day. The first trigger is at the chosen hour and minute with
        // the seconds set to zero, today, or tomorrow when that time of day has already passed.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),  AlarmManager.INTERVAL_DAY,pendingIntent);


    }


    /**
     * Converts 24-hour values to 12-hour text. For example, 0 becomes "12 : 0 AM", 12 stays 12 PM
     * and 15 becomes "3 : 30 PM" when min is 30. Minutes are added as plain integers with no zero
     * padding.
     */
    private void showTime(int hour, int min) {
        if (hour == 0) {
            hour += 12;
            format = "AM";
        } else if (hour == 12) {
            format = "PM";
        } else if (hour > 12) {
            hour -= 12;
            format = "PM";
        } else {
            format = "AM";
        }

        timeText.setText(new StringBuilder().append(hour).append(" : ").append(min)
                .append(" ").append(format));
    }

    /**
     * Rebuilds the PendingIntent exactly as startAlarm does, with the same receiver, request code
     * 1 and flags, so AlarmManager can match it and remove the scheduled alarm.
     */
    private void cancelAlarm() {

        AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(this,AlertReceiverNotification2.class);

        PendingIntent pendingIntent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT|
                    PendingIntent.FLAG_IMMUTABLE);
        }
        else
            pendingIntent=PendingIntent.getBroadcast(getApplicationContext(),1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        alarmManager.cancel(pendingIntent);
        // Resetting the label takes the pick-time button out of cancel mode.
        pickTime.setText("Pick Time");

    }



    /**
     * The public View-taking signature matches the form Android uses for layout onClick handlers.
     * It logs an analytics event and then opens the issue selection screen on top of this one.
     */
    public void changeUserRoutine(View view) {
        trackUserEvent("User_ChangeRoutine");

        startActivity(new Intent(this, IssueSelectionActivity.class));
    }


    /**
     * Opens the main options screen and finishes this one.
     */
    public void goToMaindashboard(View view) {
        startActivity(new Intent(this, UserOptionActivity.class));
        finish();
    }
    /**
     * The header back button also ends up here, so leaving always relaunches UserOptionActivity
     * and finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), UserOptionActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * Events are logged by name only, with no parameter bundle.
     */
    private void trackUserEvent(String event){
        mFirebaseAnalytics.logEvent(event, null);
    }

    /**
     * Connects to Google Play billing, queries the user's subscriptions
     * and shows whether any subscription was found.
     * */

    void checkSubscription(){
        // The purchase-updates listener is empty because this flow only reads existing purchases
        // and starts no new ones.
        BillingClient billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener((billingResult, purchases) -> {
                })
                .build();

        this.billingClient=billingClient;
        final BillingClient finalBillingClient = billingClient;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The purchase query runs only after setup reports OK. If setup fails, the
                // subscription text is left as it was.
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.

                    finalBillingClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder()
                                    .setProductType(BillingClient.ProductType.SUBS)
                                    .build(),
                            (billingResult1, list) -> {

                                // A non-OK query result leaves the text unchanged. If the result
                                // is OK, the message depends only on whether the subscription list
                                // is empty.
                                if(billingResult1.getResponseCode()==BillingClient.BillingResponseCode.OK) {
                                    Log.d("testOffer",list.size()+" size");
                                    if(list.size()>0) {
                                        String token = "";
                                        // The original JSON of each purchase is joined into a
                                        // local string that is not read afterwards.
                                        for (Purchase p : list) {
                                            token += p.getOriginalJson();
                                        }
                                        showSubscriptionUser("You have subscription");
                                    }
                                    else {
                                        showSubscriptionUser("Not any subscription");

                                    }
                                }
                            }
                    );

                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                // Try to restart the connection on the next request to
                // Google Play by calling the startConnection() method.

            }
        });

    }

    /**
     * Replaces the subscription status text with the given message.
     */
    void showSubscriptionUser(String message){
        yourSubscription.setText(message);
    }

}
