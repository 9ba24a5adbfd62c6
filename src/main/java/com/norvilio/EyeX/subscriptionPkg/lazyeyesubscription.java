/*
 * Shows a subscription paywall whose wording, prices and Play Billing product depend on the stored
 * eye routine, the device time zone and how many whole days have passed since a registration date
 * kept in the "MyPrefs" preferences. Prices come from Firebase Realtime Database listeners chosen
 * by that day count, are cached through SubscriptionDatabase and are drawn by showPriceToUser.
 * Tapping a card only records a product id in selectedCard. The continue button then runs
 * establishConnection, showProducts and launchPurchaseFlow, and the BillingClient listener hands
 * each completed purchase to verifySubPurchase. That method acknowledges and logs the purchase,
 * updates the stored premium string, and opens a contact form whose submission uploads the user's
 * details and moves on to the next screen.
 */
package com.norvilio.EyeX.subscriptionPkg;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.norvilio.EyeX.ConnectivityCheck;
import com.norvilio.EyeX.R;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.database.SubscriptionDatabase;
import com.norvilio.EyeX.home.UserOptionActivity;
import com.norvilio.EyeX.permissions.AllowPermission;
import com.google.common.collect.ImmutableList;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.onesignal.OneSignal;
import com.skydoves.elasticviews.ElasticButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One activity holds all UI, billing and pricing state as fields. onCreate wires views and
 * listeners, onStart loads prices again, and the purchase path changes dialog, billingClient and
 * selectedCard in place.
 */
public class lazyeyesubscription extends AppCompatActivity {
    /**
     * Built in onCreate and rebuilt in userDetailOptionForSubscription. establishConnection,
     * showProducts, launchPurchaseFlow and verifySubPurchase all use whichever client the field
     * holds at call time.
     */
    private BillingClient billingClient;
    ImageView crossButton;
    String userPhoneNo, userEmail, howLongUserString;
    /**
     * Product id that showProducts will buy. The default equals the id the second card's listener
     * picks for routines outside the four eye conditions once three or more days have passed, so
     * continuing without tapping a card requests that product.
     */
    String selectedCard = "2023ue12ml";
    /**
     * Shared by the loading dialog and the contact-form dialog. Each show method overwrites it,
     * and verifySubPurchase dismisses whichever dialog it holds before opening the form.
     */
    Dialog dialog;
    EditText phoneEditText, emailEditText, howLongUserUsingThisApp;
    SharedPreference sharedPreference;
    CardView subscriptionLayout1, subscriptionLayout2, subscriptionLayout3;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Countdown digit views written on every tick by showTimerInDialog.
     */
    TextView milliseconds, seconds, minutes, hours, countDowntimerInDiaog;
    /**
     * Remaining countdown time, refreshed on each tick.
     */
    private long timeLeftInMillis;
    LinearLayout layout1MonthAfter, layout3MonthAfter, layout6MonthAfter, layout1MonthBefore
            , layout3MonthBefore, layout6MonthBefore;
    Button buttonToContinue;
    /**
     * Price strings last chosen by showPriceToUser. Each value has a before-click view and an
     * after-click view, and showPriceToUser always writes the same text to both.
     */
    private String sixMonthOfOneMonth;
    private TextView sixMonthOfOneMonthTextView;
    private TextView sixMonthOfOneMonthTextViewAfter;
    private String twelveMonthOfOneMonth;
    private TextView twelveMonthOfOneMonthTextView;
    private TextView twelveMonthOfOneMonthTextViewAfter;
    private String oneMonth;
    private String sixMonth;
    private String twelveMonth;
    private TextView oneMonthTextView;
    private TextView oneMonthTextViewAfter;
    private TextView sixMonthTextView;
    private TextView sixMonthTextViewAfter;
    private TextView twelveMonthTextView;
    private TextView twelveMonthTextViewAfter;
    private TextView showWeekNameView;
    TextView maintextsubscription, visiontherapytext, unlimitedexercisestext, unlimitediettext, unlimitedHealthTiptext;
    private SubscriptionDatabase subscriptionDatabase;
    /**
     * Whole days since the stored registration date, rounded down. It stays 0 until
     * calculateAndShowPrice or getUserTotalDaysSpent parses a date, so card taps before that pick
     * the ids ending in b3d.
     */
    long daysDifference = 0;
    Spinner dropdown;
    ElasticButton nextButton;
    /**
     * The "MyPrefs" file, used here only for the registration_date key in yyyy-MM-dd form.
     */
    private SharedPreferences sharedPreferencesSystem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lazyeyesubscription);
        sharedPreference = new SharedPreference(getApplicationContext());
        subscriptionDatabase = new SubscriptionDatabase(getApplicationContext());
        sharedPreferencesSystem = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
        crossButton = findViewById(R.id.close_button);

        subscriptionLayout1 = findViewById(R.id.cureSeeSubscription1Month);
        subscriptionLayout2 = findViewById(R.id.cureSeeSubscription6Month);
        subscriptionLayout3 = findViewById(R.id.cureSeeSubscription3Month);
        countDowntimerInDiaog = findViewById(R.id.countdownTimer);
        hours = findViewById(R.id.countdown1);
        minutes = findViewById(R.id.countdown2);
        seconds = findViewById(R.id.countdown3);
        milliseconds = findViewById(R.id.countdown4);
        layout1MonthAfter = findViewById(R.id.layout1monthAfterClick);
        layout3MonthAfter = findViewById(R.id.layout3monthAfterClick);
        layout6MonthAfter = findViewById(R.id.layout6monthAfterClick);

        layout1MonthBefore = findViewById(R.id.layout1monthBeforeClick);
        layout3MonthBefore = findViewById(R.id.layout3monthBeforeClick);
        layout6MonthBefore = findViewById(R.id.layout6monthBeforeClick);

        buttonToContinue = findViewById(R.id.buttonContinueToSubscription);

        //latest price
        oneMonthTextView = findViewById(R.id.oneMonthOriginalPriceBeforeClick);
        oneMonthTextViewAfter = findViewById(R.id.oneMonthOriginalPriceAfterClick);
        sixMonthTextView = findViewById(R.id.sixMonthOriginalPriceBeforeClick);
        sixMonthTextViewAfter = findViewById(R.id.sixMonthOfOriginalPriceAfterClick);
        twelveMonthTextView = findViewById(R.id.twelveMonthOriginalPriceBeforeClick);
        twelveMonthTextViewAfter = findViewById(R.id.twelveMonthOriginalPriceAfterClick);

        sixMonthOfOneMonthTextView = findViewById(R.id.sixMonthOfOneMonthOriginalPriceBeforeClick);
        sixMonthOfOneMonthTextViewAfter = findViewById(R.id.sixMonthOfOneMonthOriginalPriceAfterClick);

        twelveMonthOfOneMonthTextView = findViewById(R.id.twelveMonthOfOneMonthOriginalPriceBeforeClick);
        twelveMonthOfOneMonthTextViewAfter = findViewById(R.id.twelveMonthOfOneMonthOriginalPriceAfterClick);

        // On the first visit this stores today's date and loads no prices. onStart runs right
        // after onCreate, finds the date that apply() has already put in memory, and calls
        // calculateAndShowPrice then. On later visits both onCreate and onStart call it, so two
        // value listeners are registered.
        if (!sharedPreferencesSystem.getString("registration_date", "").isEmpty()) {
            calculateAndShowPrice();
        } else {
            // The local date is stored as yyyy-MM-dd, so later day counts start from that date's
            // midnight.
            String registrationDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            SharedPreferences.Editor editor = sharedPreferencesSystem.edit();
            editor.putString("registration_date", registrationDate);
            editor.apply();

        }


        maintextsubscription = findViewById(R.id.maintextsubscription);
        visiontherapytext = findViewById(R.id.visiontherapytext);
        unlimitedexercisestext = findViewById(R.id.unlimitedexercisestext);
        unlimitediettext = findViewById(R.id.unlimitediettext);
        unlimitedHealthTiptext = findViewById(R.id.unlimitedHealthTiptext);

        // The headline and feature texts are replaced only for these four routine values; any
        // other routine keeps the texts from the layout.
        if (sharedPreference.getRoutine().equals("lazy eye")) {
            maintextsubscription.setText("Get rid of lazy eyes with AI based vision therapy.");
            visiontherapytext.setText("AI Based Vision Therapy For Lazy Eyes");
            unlimitedexercisestext.setText("Unlimited Lazy Eyes Exercises.");
            unlimitediettext.setText("Unlimited Diet Plan For Lazy Eyes.");
            unlimitedHealthTiptext.setText(" Unlimited Health Tips For Lazy Eyes.");
        } else if (sharedPreference.getRoutine().equals("squint eye")) {
            maintextsubscription.setText("Get rid of squint eye with AI based vision therapy.");
            visiontherapytext.setText("AI Based Vision Therapy For Squint Eyes.");
            unlimitedexercisestext.setText("Unlimited Squint Eyes Exercises.");
            unlimitediettext.setText("Unlimited Diet Plan For Squint Eyes.");
            unlimitedHealthTiptext.setText(" Unlimited Health Tips For Squint Eyes.");
        } else if (sharedPreference.getRoutine().equals("amblyopia")) {
            maintextsubscription.setText("Get rid of amblyopia with AI based vision therapy.");
            visiontherapytext.setText("AI Based Vision Therapy For Amblyopia.");
            unlimitedexercisestext.setText("Unlimited Amblyopia Exercises.");
            unlimitediettext.setText("Unlimited Diet Plan For Amblyopia.");
            unlimitedHealthTiptext.setText(" Unlimited Health Tips For Amblyopia.");
        } else if (sharedPreference.getRoutine().equals("extropia")) {
            maintextsubscription.setText("Get rid of extropia with AI based vision therapy.");
            visiontherapytext.setText("AI Based Vision Therapy For Extropia.");
            unlimitedexercisestext.setText("Unlimited Extropia Exercises.");
            unlimitediettext.setText("Unlimited Diet Plan For Extropia.");
            unlimitedHealthTiptext.setText(" Unlimited Health Tips For Extropia.");
        }


        // Each card shows its own after-click layout and hides the other two, and does the reverse
        // with the before-click layouts, so exactly one of the three cards appears selected.
        subscriptionLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout1MonthAfter.setVisibility(View.VISIBLE);
                layout3MonthAfter.setVisibility(View.GONE);
                layout6MonthAfter.setVisibility(View.GONE);

                layout3MonthBefore.setVisibility(View.VISIBLE);
                layout6MonthBefore.setVisibility(View.VISIBLE);
                layout1MonthBefore.setVisibility(View.GONE);

                // The four eye-condition routines get the lazyeyes ids whatever the day count.
                // Other routines choose by daysDifference: 5 days gives "2023ue1ml", while 0, 1 or
                // 2 days gives "2023ue1mlb3d". The cut-off here is 3 days, while
                // calculateAndShowPrice switches price sets at 2.
                if (sharedPreference.getRoutine().equals("lazy eye") || sharedPreference.getRoutine().equals("squint eye") ||
                        sharedPreference.getRoutine().equals("amblyopia") || sharedPreference.getRoutine().equals("extropia")) {
                    selectedCard = "lazyeyes20241m";
                } else {
                    if (daysDifference >= 3) {
                        selectedCard = "2023ue1ml";
                    } else {
                        selectedCard = "2023ue1mlb3d";

                    }

                }
            }
        });
        subscriptionLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout6MonthAfter.setVisibility(View.VISIBLE);
                layout3MonthAfter.setVisibility(View.GONE);
                layout1MonthAfter.setVisibility(View.GONE);

                layout6MonthBefore.setVisibility(View.GONE);
                layout1MonthBefore.setVisibility(View.VISIBLE);
                layout3MonthBefore.setVisibility(View.VISIBLE);


                // Same rule as the first card: lazyeyes20243m for the four routines, otherwise
                // 2023ue12ml from day 3 on and 2023ue12mlb3d before that.
                if (sharedPreference.getRoutine().equals("lazy eye") || sharedPreference.getRoutine().equals("squint eye") ||
                        sharedPreference.getRoutine().equals("amblyopia") || sharedPreference.getRoutine().equals("extropia")) {
                    selectedCard = "lazyeyes20243m";
                } else {
                    if (daysDifference >= 3) {
                        selectedCard = "2023ue12ml";
                    } else {
                        selectedCard = "2023ue12mlb3d";
                    }
                }

            }
        });
        subscriptionLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                layout3MonthAfter.setVisibility(View.VISIBLE);
                layout1MonthAfter.setVisibility(View.GONE);
                layout6MonthAfter.setVisibility(View.GONE);

                layout3MonthBefore.setVisibility(View.GONE);
                layout6MonthBefore.setVisibility(View.VISIBLE);
                layout1MonthBefore.setVisibility(View.VISIBLE);

                // Same rule again: lazyeyes202412m for the four routines, otherwise 2023ue6ml from
                // day 3 on and 2023ue6mlb3d before that.
                if (sharedPreference.getRoutine().equals("lazy eye") || sharedPreference.getRoutine().equals("squint eye") ||
                        sharedPreference.getRoutine().equals("amblyopia") || sharedPreference.getRoutine().equals("extropia")) {
                    selectedCard = "lazyeyes202412m";
                } else {
                    if (daysDifference >= 3) {
                        selectedCard = "2023ue6ml";
                    } else {
                        selectedCard = "2023ue6mlb3d";


                    }
                }
            }
        });

        // The loading dialog goes into the dialog field first so that verifySubPurchase can
        // dismiss it. The billing connection then leads to showProducts, which launches the flow
        // for whatever selectedCard holds at that moment. Each tap starts a new connection
        // attempt.
        buttonToContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFirebaseAnalytics.logEvent("click_latest_subscription_purchase_btn", null);
                showLoadingDialogBox();
                establishConnection();
            }
        });


        // Starts the five-minute countdown once each time the activity is created.
        showTimerInDialog();
        crossButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When an "activity" extra is present, the user is sent to UserOptionActivity and
                // this screen finishes. showAlertBox below still runs in both cases.
                if (getIntent().getStringExtra("activity") != null) {
                    Intent intent = new Intent(getApplicationContext(), UserOptionActivity.class);
                    startActivity(intent);
                    finish();
                    mFirebaseAnalytics.logEvent("user_click_on_latest_subscription_cross", null);
                }
                showAlertBox();
            }
        });

        // Each purchase in a successful update is passed on its own to verifySubPurchase. A non-OK
        // code or a null list leads to no action here.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(@NonNull BillingResult billingResult,
                                                   @Nullable List<Purchase> list) {
                        if (billingResult.getResponseCode() ==
                                BillingClient.BillingResponseCode.OK && list != null) {
                            for (Purchase purchase : list) {
                                verifySubPurchase(purchase);
                            }
                        }
                    }
                }).build();


        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a Wednesday gives 4,
        // then index 3, then the label "Wednesday Limited".
        showWeekNameView = findViewById(R.id.showWeekName);
        Calendar calendar = Calendar.getInstance();
        int dayOfWeekNumber = calendar.get(Calendar.DAY_OF_WEEK);
        String[] daysOfWeek = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        String dayOfWeekName = daysOfWeek[dayOfWeekNumber - 1]; // Subtract 1 because Calendar days are 1-indexed
        showWeekNameView.setText(dayOfWeekName + " Limited");


    }

    /**
     * Reads the AppOps mode of the usage-stats operation for this app's uid and package. Only
     * MODE_ALLOWED counts as granted, and below API 22 the method reports false without checking.
     */
    private boolean isUsageAccessPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), getPackageName());
            return (mode == AppOpsManager.MODE_ALLOWED);
        }
        return false;
    }

    // ****************location*****************
    private boolean checkPermissions() {
        // True only when both coarse and fine location are granted. showAlertBox combines this
        // with usage access before routing to UserOptionActivity.
        int coarsePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int finePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

        if (coarsePermission == PackageManager.PERMISSION_GRANTED && finePermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the post-purchase contact form: a full-width dialog that cannot be cancelled by touch
     * or back and replaces the dialog field. It stays open until the next button accepts the
     * input.
     */
    private void userDetailOptionForSubscription() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.userdetailforcontact);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        phoneEditText = dialog.findViewById(R.id.userPhoneNumberForConcern);
        emailEditText = dialog.findViewById(R.id.supportUserEmailForConcern);
        dropdown = dialog.findViewById(R.id.spinner1);
        // The order of these choices sets the default, so the toast below reports "Instagram"
        // because nothing has been picked yet.
        String[] items = new String[]{"Instagram", "Watched Ads", "Searched on play store", "Friends", "Doctor"};

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, items);
        dropdown.setAdapter(adapter);

        Toast.makeText(this, "Selected Spinner = " + dropdown.getSelectedItem().toString(), Toast.LENGTH_SHORT).show();

        // Replaces the client from onCreate with a new one that has the same purchase listener;
        // later billing calls go through this one.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(@NonNull BillingResult billingResult,
                                                   @Nullable List<Purchase> list) {
                        if (billingResult.getResponseCode() ==
                                BillingClient.BillingResponseCode.OK && list != null) {
                            for (Purchase purchase : list) {
                                verifySubPurchase(purchase);
                            }
                        }
                    }
                }).build();
        // Clearing this flag means onBackPressed no longer redirects to UserOptionActivity once a
        // purchase has reached this form.
        sharedPreference.setCheckwhenuserpurchasesubscription("");

        //Onclick continue
        nextButton = dialog.findViewById(R.id.nextButtonForPay);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are read at tap time. getUserTotalDaysSpent supplies the day count as
                // text, for example "4".
                userEmail = emailEditText.getText().toString();
                userPhoneNo = phoneEditText.getText().toString();
                howLongUserString = getUserTotalDaysSpent();

                // With no network at this first check, the tap does nothing and the form stays
                // open. The field checks run phone, then email, then duration, and report the
                // first empty one.
                if (ConnectivityCheck.isNetworkAvailable(getApplicationContext())) {
                    if (userPhoneNo.isEmpty()) {
                        Toast.makeText(getApplicationContext(), "Empty phone no", Toast.LENGTH_SHORT).show();
                    } else if (userEmail.isEmpty()) {
                        Toast.makeText(getApplicationContext(), "Empty mail", Toast.LENGTH_SHORT).show();
                    } else if (howLongUserString.isEmpty()) {
                        Toast.makeText(getApplicationContext(), "Empty Duration", Toast.LENGTH_SHORT).show();

                    } else if (userEmail.isEmpty() || userPhoneNo.isEmpty() || howLongUserString.isEmpty()) {
                        Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
                    } else {
                        // An invalid email keeps the form open, and validateEmailID shows its own
                        // toast. On success the values are stored before uploadDataBeforePurchased
                        // reads them back from SharedPreference.
                        if (validateEmailID(userEmail)) {
                            sharedPreference.setUserEmail(userEmail);
                            sharedPreference.setUserPhone(userPhoneNo);
                            sharedPreference.setUserDuration(howLongUserString);
                            dialog.cancel();

                            mFirebaseAnalytics.logEvent("User_detail_filled_onSubscribed", null);
                            if (ConnectivityCheck.isNetworkAvailable(getApplicationContext())) {
                                Toast.makeText(getApplicationContext(), "Loading...", Toast.LENGTH_SHORT).show();
                                uploadDataBeforePurchased();

                                // Users with usage access go to UserOptionActivity and others go
                                // to AllowPermission; in both cases this activity finishes.
                                if (isUsageAccessPermissionGranted()) {
                                    Intent intent = new Intent(getApplicationContext(), UserOptionActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Intent intent = new Intent(getApplicationContext(), AllowPermission.class);
                                    startActivity(intent);
                                    finish();
                                }
                                dialog.dismiss();
                            } else {
                                Toast.makeText(getApplicationContext(), "Network not available", Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                        }
                    }
                }
            }
        });
    }

    /**
     * Writes one record per call under LatestSubscriptionPurchased, keyed by local date and time
     * as "yyyy-MM-dd HH:mm:ss". Two calls within the same second share a node, and each child is a
     * separate write. It reads dropdown, so it must run only after userDetailOptionForSubscription
     * has created the spinner.
     */
    public void uploadDataBeforePurchased() {
        // Getting the current date
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String currentDate = dateFormat.format(new Date());

        // Getting the current time
        Calendar calendar = Calendar.getInstance();
        Date currentTime = calendar.getTime();
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        String formattedTime = timeFormat.format(currentTime);

        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("LatestSubscriptionPurchased/" + currentDate + " " + formattedTime);
        reference.child("user email").setValue(sharedPreference.getUserEmail());
        reference.child("user phone").setValue(sharedPreference.getUserPhone());
        reference.child("How long user").setValue(sharedPreference.getUserDuration());
        reference.child("Which location to buy").setValue(sharedPreference.getWhichSourceToBuy());
        reference.child("Issue Selected ").setValue(sharedPreference.getRoutine());
        reference.child("Subscription").setValue(selectedCard);
        reference.child("How user know about us").setValue(dropdown.getSelectedItem().toString());
        reference.child("How many time exercised").setValue(sharedPreference.getExerciseDone());
        // The stored total is divided by 1000 because formatElapsedTime takes seconds. For
        // example, a stored 3,725,000 becomes 3725 and is written as "1:02:05".
        reference.child("user total exercises time").setValue(DateUtils.formatElapsedTime(sharedPreference.getTotalTime() / 1000));
        reference.child("No of hrs selected").setValue(sharedPreference.getHours());


    }

    /**
     * Queries details for all nine subscription ids in one request. It then launches the purchase
     * flow only for the entry whose id equals selectedCard as read when the reply arrives, so a
     * card tapped in between changes the product.
     */
    void showProducts() {

        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("2023ue1ml")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),

                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("2023ue12ml")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),

                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("2023ue6ml")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),

                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("2023ue1mlb3d")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),

                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("2023ue12mlb3d")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),

                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("2023ue6mlb3d")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),

                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("lazyeyes20241m")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),

                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("lazyeyes20243m")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),

                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("lazyeyes202412m")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()


        );
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                (billingResult, productDetailsList) -> {
                    // The nine ids are distinct, so at most one entry matches. If the chosen id is
                    // absent from the reply, no flow starts and the loading dialog is not
                    // dismissed here.
                    for (ProductDetails productDetails : productDetailsList) {
                        if (productDetails.getProductId().equals("2023ue1ml") && selectedCard.equals("2023ue1ml")) {
                            productDetails.getSubscriptionOfferDetails();
                            launchPurchaseFlow(productDetails);
                        } else if (productDetails.getProductId().equals("2023ue6ml") && selectedCard.equals("2023ue6ml")) {
                            productDetails.getSubscriptionOfferDetails();
                            launchPurchaseFlow(productDetails);
                        } else if (productDetails.getProductId().equals("2023ue12ml") && selectedCard.equals("2023ue12ml")) {
                            productDetails.getSubscriptionOfferDetails();
                            launchPurchaseFlow(productDetails);
                        }
                        if (productDetails.getProductId().equals("2023ue1mlb3d") && selectedCard.equals("2023ue1mlb3d")) {
                            productDetails.getSubscriptionOfferDetails();
                            launchPurchaseFlow(productDetails);
                        } else if (productDetails.getProductId().equals("2023ue6mlb3d") && selectedCard.equals("2023ue6mlb3d")) {
                            productDetails.getSubscriptionOfferDetails();
                            launchPurchaseFlow(productDetails);
                        } else if (productDetails.getProductId().equals("2023ue12mlb3d") && selectedCard.equals("2023ue12mlb3d")) {
                            productDetails.getSubscriptionOfferDetails();
                            launchPurchaseFlow(productDetails);
                        } else if (productDetails.getProductId().equals("lazyeyes20241m") && selectedCard.equals("lazyeyes20241m")) {
                            productDetails.getSubscriptionOfferDetails();
                            launchPurchaseFlow(productDetails);
                        } else if (productDetails.getProductId().equals("lazyeyes20243m") && selectedCard.equals("lazyeyes20243m")) {
                            productDetails.getSubscriptionOfferDetails();
                            launchPurchaseFlow(productDetails);
                        } else if (productDetails.getProductId().equals("lazyeyes202412m") && selectedCard.equals("lazyeyes202412m")) {
                            productDetails.getSubscriptionOfferDetails();
                            launchPurchaseFlow(productDetails);
                        }
                    }
                }
        );
    }

    /**
     * Wraps the product with the token of its first subscription offer. get(0) needs the product
     * to have at least one offer, and the billing library sets the order of the offers.
     */
    void launchPurchaseFlow(ProductDetails productDetails) {
        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParams =
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .setOfferToken(
                                        productDetails.getSubscriptionOfferDetails().get(0).getOfferToken()
                                )
                                .build()
                );


        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParams)
                .build();

        // Opens the Play purchase screen. The outcome arrives later in the
        // PurchasesUpdatedListener, not as a return value.
        billingClient.launchBillingFlow(this,
                billingFlowParams);
    }

    /**
     * Handles one purchase from the billing listener. Anything not in the PURCHASED state, such as
     * a pending purchase, returns here with nothing recorded.
     */
    void verifySubPurchase(Purchase purchases) {
        if (purchases.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(
                        purchases.getPurchaseToken()
                ).build();
        // Acknowledgement runs asynchronously and its result code is read and dropped, so the
        // steps below go ahead without waiting for it.
        billingClient.acknowledgePurchase(
                acknowledgePurchaseParams,
                billingResult -> billingResult.getResponseCode()
        );

        // Getting the current date
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String currentDate = dateFormat.format(new Date());

        // Getting the current time
        Calendar calendar = Calendar.getInstance();
        Date currentTime = calendar.getTime();
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        String formattedTime = timeFormat.format(currentTime);

        // Purchase records are nested by date, then by time of day, so purchases within the same
        // second share one node.
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Premium/trackPurchases/" + currentDate + "/" + formattedTime);
        Toast.makeText(this, "Data" + userEmail, Toast.LENGTH_SHORT).show();
        reference.child("Purchase Token").setValue(purchases.getPurchaseToken());
        reference.child("Order Id").setValue(purchases.getOrderId());
        reference.child("Subscription").setValue(selectedCard);

        // The premium string grows with each purchase. The new purchase JSON is appended to what
        // was stored, then the fixed unlock list is appended and the result stored again. With
        // nothing stored, the result is the JSON followed by "all, 2023ue, ...". A second purchase
        // appends its JSON and another copy of the list.
        String  getpremium = sharedPreference.getPremium();
        String premiumData;
        if (getpremium.equals("")){
             premiumData = purchases.getOriginalJson();
            sharedPreference.setPremium(premiumData);
        }else {
             premiumData = getpremium + purchases.getOriginalJson();
            sharedPreference.setPremium(premiumData);
        }
        Toast.makeText(this, "unlocked everything successfully", Toast.LENGTH_SHORT).show();
        // The OneSignal tag marks this device as a subscription buyer.
        OneSignal.sendTag("buyedSubscription", "yes");
        String allUnlockData = premiumData+"all, 2023ue, 2023pe, bundle.morehealthtipsnonrenew, plan.diet, ads";
        sharedPreference.setPremium(allUnlockData);

        // Blank ad unit ids are stored for all four ad types after a purchase.
        sharedPreference.setBannerId("");
        sharedPreference.setNativeId("");
        sharedPreference.setInterstitialId("");
        sharedPreference.setRewardId("");

        // The buy source from SharedPreference becomes an analytics user property before the
        // purchase event is logged.
        mFirebaseAnalytics.setUserProperty("buy_source", sharedPreference.getWhichSourceToBuy());
        trackEvent();
        // Dismisses the loading dialog from the continue button, if there is one, before the
        // contact form overwrites the field.
        if (dialog != null) {
            dialog.dismiss();
        }
        userDetailOptionForSubscription();
    }

    /**
     * The event name is the prefix plus the current selectedCard, for example
     * "purchased_subscription_lazyeyes20241m".
     */
    private void trackEvent() {
        mFirebaseAnalytics.logEvent("purchased_subscription_" + selectedCard, null);
    }

    /**
     * Counts down five minutes (300000 ms) with a 100 ms tick and splits the remainder into
     * minute, second and hundredth fields; hours always show "00".
     */
    public void showTimerInDialog() {
        timeLeftInMillis = 300000;
        // Create countdown timer
        CountDownTimer countDownTimer = new CountDownTimer(timeLeftInMillis, 100) {
            public void onTick(long millisUntilFinished) {
                // Worked example: 125430 ms left gives 125 s, so minutes 2 and seconds 5, shown as
                // "02" and "05", and the 430 ms part becomes 43. At most 300 s remain, so minutes
                // never exceed 5 and a single "0" prefix always gives two digits.
                int seconds = (int) (millisUntilFinished / 1000);
                int minutes = seconds / 60;
                seconds = seconds % 60;
                int milliseconds = (int) (millisUntilFinished % 1000);

                // The locals above shadow the TextView fields of the same names, so the fields
                // need the explicit outer-instance qualifier.
                lazyeyesubscription.this.hours.setText("00");
                lazyeyesubscription.this.minutes.setText("0" + minutes);

                if (seconds < 10) {
                    lazyeyesubscription.this.seconds.setText("0" + seconds);
                } else {
                    lazyeyesubscription.this.seconds.setText("" + seconds);
                }

                // The millisecond field shows hundredths: 57 ms gives 5 with a leading zero, "05",
                // and 430 ms gives "43".
                if (milliseconds < 100) {
                    lazyeyesubscription.this.milliseconds.setText("0" + milliseconds / 10);
                } else {
                    lazyeyesubscription.this.milliseconds.setText("" + milliseconds / 10);
                }
                timeLeftInMillis = millisUntilFinished;

            }

            // Nothing happens at zero, so the display keeps the values from its last tick.
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }


    boolean validateEmailID(String emailID) {
        Pattern pattern;
        Matcher matcher;
        String EMAIL_PATTERN = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(emailID);
        if (matcher.matches()) {
            return true;
        } else {
            Toast.makeText(getApplicationContext(), "Invalid email address", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Connects the billing client and queries products only on an OK setup result; other setup
     * codes end the chain with no message. A lost connection calls this method again, which starts
     * a new connection attempt on the same client.
     */
    void establishConnection() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    showProducts();

                }

            }

            @Override
            public void onBillingServiceDisconnected() {
                establishConnection();
            }
        });
    }

    /**
     * Registers a lasting listener on Premium/latestPrices(USD). It fires once with the current
     * value and again on every change, copying each price key through a new SubscriptionDatabase
     * instance and then redrawing through showPriceToUser, which reads through the field instance.
     * A missing node triggers no redraw, and a read error shows its message.
     */
    public void loadSubscriptionPrice() {
        SubscriptionDatabase subscriptionDatabase = new SubscriptionDatabase(getApplicationContext());

        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        DatabaseReference reference = firebaseDatabase.getReference("Premium/latestPrices(USD)");
        if (reference != null) {
            reference.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.exists()) {
                        // Three key families are copied: USD, INR (the keys ending in Inr) and the
                        // Lazy ones. showPriceToUser picks one family by time zone and routine.
                        subscriptionDatabase.setOneMonthPrice(snapshot.child("1month").getValue(String.class));
                        subscriptionDatabase.setSixMonthPrice(snapshot.child("6month").getValue(String.class));
                        subscriptionDatabase.setTwelveMonthPrice(snapshot.child("12month").getValue(String.class));
                        subscriptionDatabase.setSixOfOneMonth(snapshot.child("6ofeverymonth").getValue(String.class));
                        subscriptionDatabase.setTwelveOfOneMonth(snapshot.child("12ofeverymonth").getValue(String.class));


                        subscriptionDatabase.setOneMonthPriceInr(snapshot.child("1monthInr").getValue(String.class));
                        subscriptionDatabase.setSixMonthPriceInr(snapshot.child("6monthInr").getValue(String.class));
                        subscriptionDatabase.setTwelveMonthPriceInr(snapshot.child("12monthInr").getValue(String.class));
                        subscriptionDatabase.setSixOfOneMonthInr(snapshot.child("6ofeverymonthInr").getValue(String.class));
                        subscriptionDatabase.setTwelveOfOneMonthInr(snapshot.child("12ofeverymonthInr").getValue(String.class));

                        subscriptionDatabase.setLazyOneMonthPrice(snapshot.child("Lazy1month").getValue(String.class));
                        subscriptionDatabase.setLazyThreeMonthPrice(snapshot.child("Lazy3month").getValue(String.class));
                        subscriptionDatabase.setLazyTwelveMonthPrice(snapshot.child("Lazy12month").getValue(String.class));
                        subscriptionDatabase.setLazySixOfOneMonthInr(snapshot.child("Lazy6ofeverymonthInr").getValue(String.class));
                        subscriptionDatabase.setLazyTwelveOfOneMonthInr(snapshot.child("Lazy12ofeverymonthInr").getValue(String.class));
                        showPriceToUser();
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * Same copy-and-redraw as loadSubscriptionPrice, but from Premium/latestPrices(before3days).
     * calculateAndShowPrice uses it while fewer than two whole days have passed since
     * registration.
     */
    public void loadSubscriptionBeforePrice() {


        SubscriptionDatabase subscriptionDatabase = new SubscriptionDatabase(getApplicationContext());

        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        DatabaseReference reference = firebaseDatabase.getReference("Premium/latestPrices(before3days)");
        if (reference != null) {
            reference.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.exists()) {
                        subscriptionDatabase.setOneMonthPrice(snapshot.child("1month").getValue(String.class));
                        subscriptionDatabase.setSixMonthPrice(snapshot.child("6month").getValue(String.class));
                        subscriptionDatabase.setTwelveMonthPrice(snapshot.child("12month").getValue(String.class));
                        subscriptionDatabase.setSixOfOneMonth(snapshot.child("6ofeverymonth").getValue(String.class));
                        subscriptionDatabase.setTwelveOfOneMonth(snapshot.child("12ofeverymonth").getValue(String.class));


                        subscriptionDatabase.setOneMonthPriceInr(snapshot.child("1monthInr").getValue(String.class));
                        subscriptionDatabase.setSixMonthPriceInr(snapshot.child("6monthInr").getValue(String.class));
                        subscriptionDatabase.setTwelveMonthPriceInr(snapshot.child("12monthInr").getValue(String.class));
                        subscriptionDatabase.setSixOfOneMonthInr(snapshot.child("6ofeverymonthInr").getValue(String.class));
                        subscriptionDatabase.setTwelveOfOneMonthInr(snapshot.child("12ofeverymonthInr").getValue(String.class));


                        subscriptionDatabase.setLazyOneMonthPrice(snapshot.child("Lazy1month").getValue(String.class));
                        subscriptionDatabase.setLazyThreeMonthPrice(snapshot.child("Lazy3month").getValue(String.class));
                        subscriptionDatabase.setLazyTwelveMonthPrice(snapshot.child("Lazy12month").getValue(String.class));
                        subscriptionDatabase.setLazySixOfOneMonthInr(snapshot.child("Lazy6ofeverymonthInr").getValue(String.class));
                        subscriptionDatabase.setLazyTwelveOfOneMonthInr(snapshot.child("Lazy12ofeverymonthInr").getValue(String.class));
                        showPriceToUser();
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * super.onBackPressed finishes this activity by default. The extra launch happens only when
     * the stored flag equals "subscription_purchase_MainActivity", and it passes dialogShow="yes"
     * to UserOptionActivity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (sharedPreference.getCheckwhenuserpurchasesubscription().equals("subscription_purchase_MainActivity")) {
            Intent intent = new Intent(getApplicationContext(), UserOptionActivity.class);
            intent.putExtra("dialogShow", "yes");
            startActivity(intent);
        }
    }

    /**
     * Only the two Kolkata/Calcutta zone ids map to "India". Any other id, for example
     * "Europe/London", gives "other", which selects USD prices and the "$" sign.
     */
    public static String mapTimeZoneToCountry(String timeZoneId) {
        switch (timeZoneId) {
            case "Asia/Kolkata":
            case "Asia/Calcutta":
                return "India";
            default:
                return "other";
        }
    }

    /**
     * Chooses a price set from the default time zone and the routine, then writes it to the
     * before-click and after-click views. India with one of the four eye routines reads the Lazy
     * prices, India with any other routine reads the INR set, and every other zone reads the USD
     * set, even for those routines.
     */
    public void showPriceToUser() {
        String currentTimeZoneId = TimeZone.getDefault().getID();

        String countryName = mapTimeZoneToCountry(currentTimeZoneId);
        try {
            if (countryName.equals("India")) {
                if (sharedPreference.getRoutine().equals("lazy eye") || sharedPreference.getRoutine().equals("squint eye") ||
                        sharedPreference.getRoutine().equals("amblyopia") || sharedPreference.getRoutine().equals("extropia")) {

                    // In this branch, the sixMonth field shown on the middle price views holds the
                    // Lazy three-month price.
                    oneMonth = subscriptionDatabase.getLazyOneMonthPrice();
                    sixMonth = subscriptionDatabase.getLazyThreeMonthPrice();
                    twelveMonth = subscriptionDatabase.getLazyTwelveMonthPrice();
                    sixMonthOfOneMonth = subscriptionDatabase.getLazySixOfOneMonthInr();
                    twelveMonthOfOneMonth = subscriptionDatabase.getLazyTwelveOfOneMonthInr();
                } else {

                    oneMonth = subscriptionDatabase.getOneMonthPriceInr();
                    sixMonth = subscriptionDatabase.getSixMonthPriceInr();
                    twelveMonth = subscriptionDatabase.getTwelveMonthPriceInr();
                    sixMonthOfOneMonth = subscriptionDatabase.getSixOfOneMonthInr();
                    twelveMonthOfOneMonth = subscriptionDatabase.getTwelveOfOneMonthInr();
                }
            } else {
                oneMonth = subscriptionDatabase.getOneMonthPrice();
                sixMonth = subscriptionDatabase.getSixMonthPrice();
                twelveMonth = subscriptionDatabase.getTwelveMonthPrice();
                sixMonthOfOneMonth = subscriptionDatabase.getSixOfOneMonth();
                twelveMonthOfOneMonth = subscriptionDatabase.getTwelveOfOneMonth();
            }

        } catch (Exception e) {
            // Any exception while reading prices falls back to the USD getters.
            oneMonth = subscriptionDatabase.getOneMonthPrice();
            sixMonth = subscriptionDatabase.getSixMonthPrice();
            twelveMonth = subscriptionDatabase.getTwelveMonthPrice();
            sixMonthOfOneMonth = subscriptionDatabase.getSixOfOneMonth();
            twelveMonthOfOneMonth = subscriptionDatabase.getTwelveOfOneMonth();
        }

        try {
            // The currency sign follows the same India test as the price choice, so a stored
            // "4.99" shows as "₹4.99" in India and "$4.99" elsewhere.
            if (countryName.equals("India")) {
                oneMonthTextView.setText("₹" + oneMonth);
                oneMonthTextViewAfter.setText("₹" + oneMonth);
                sixMonthTextView.setText("₹" + sixMonth);
                sixMonthTextViewAfter.setText("₹" + sixMonth);
                twelveMonthTextView.setText("₹" + twelveMonth);
                twelveMonthTextViewAfter.setText("₹" + twelveMonth);
                sixMonthOfOneMonthTextView.setText("₹" + sixMonthOfOneMonth);
                sixMonthOfOneMonthTextViewAfter.setText("₹" + sixMonthOfOneMonth);
                twelveMonthOfOneMonthTextView.setText("₹" + twelveMonthOfOneMonth);
                twelveMonthOfOneMonthTextViewAfter.setText("₹" + twelveMonthOfOneMonth);
            } else {
                oneMonthTextView.setText("$" + oneMonth);
                oneMonthTextViewAfter.setText("$" + oneMonth);
                sixMonthTextView.setText("$" + sixMonth);
                sixMonthTextViewAfter.setText("$" + sixMonth);
                twelveMonthTextView.setText("$" + twelveMonth);
                twelveMonthTextViewAfter.setText("$" + twelveMonth);
                sixMonthOfOneMonthTextView.setText("$" + sixMonthOfOneMonth);
                sixMonthOfOneMonthTextViewAfter.setText("$" + sixMonthOfOneMonth);
                twelveMonthOfOneMonthTextView.setText("$" + twelveMonthOfOneMonth);
                twelveMonthOfOneMonthTextViewAfter.setText("$" + twelveMonthOfOneMonth);
            }

        } catch (Exception e) {
            // If writing fails part-way, every view is rewritten with the "$" prefix.
            oneMonthTextView.setText("$" + oneMonth);
            oneMonthTextViewAfter.setText("$" + oneMonth);
            sixMonthTextView.setText("$" + sixMonth);
            sixMonthTextViewAfter.setText("$" + sixMonth);
            twelveMonthTextView.setText("$" + twelveMonth);
            twelveMonthTextViewAfter.setText("$" + twelveMonth);
            sixMonthOfOneMonthTextView.setText("$" + sixMonthOfOneMonth);
            sixMonthOfOneMonthTextViewAfter.setText("$" + sixMonthOfOneMonth);
            twelveMonthOfOneMonthTextView.setText("$" + twelveMonthOfOneMonth);
            twelveMonthOfOneMonthTextViewAfter.setText("$" + twelveMonthOfOneMonth);
        }
    }

    /**
     * Retention prompt shown from the close button; it cannot be dismissed by back or an outside
     * touch. Upgrade only closes the prompt and leaves the paywall open.
     */
    public void showAlertBox() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("Seize the chance to witness your changes!");
        alert.setTitle("95% of Premium users are able to see results within 1 week.");
        alert.setCancelable(false);

        alert.setPositiveButton("Upgrade", (dialogInterface, i) -> dialogInterface.cancel());


        // Leave always finishes this activity. It first opens UserOptionActivity and logs the
        // event only when both usage access and location permissions are granted.
        alert.setNegativeButton("Leave", (dialogInterface, i) -> {
            if (isUsageAccessPermissionGranted() && checkPermissions()) {
                Intent intent = new Intent(getApplicationContext(), UserOptionActivity.class);
                startActivity(intent);
                finish();
                mFirebaseAnalytics.logEvent("user_click_on_latest_subscription_cross", null);

            }
            finish();

            dialogInterface.cancel();
        });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Stores the loading dialog in the shared dialog field so verifySubPurchase can dismiss it.
     * Unlike the contact form, it keeps the default cancelable setting.
     */
    public void showLoadingDialogBox() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loadingdialogboxforlatestsubscription);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }


    /**
     * Runs after onCreate and on each return to the foreground, so prices are fetched again every
     * time the screen becomes visible. On the first launch, prices load here because onCreate has
     * just stored the date.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (!sharedPreferencesSystem.getString("registration_date", "").isEmpty()) {
            calculateAndShowPrice();
        } else {
            // No registration date stored yet: use today's date
            String registrationDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

            // Save the date to SharedPreferences
            SharedPreferences.Editor editor = sharedPreferencesSystem.edit();
            editor.putString("registration_date", registrationDate);
            editor.apply();

        }


    }

    /**
     * Parses the stored date as local midnight and rounds the elapsed milliseconds down to whole
     * days. At two or more days it listens to the regular prices, otherwise to the before3days
     * prices. A parse failure leaves daysDifference unchanged and loads nothing.
     */
    private void calculateAndShowPrice() {
        String registrationDate = sharedPreferencesSystem.getString("registration_date", "");

        // Calculate the number of days difference
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        Date startDate = null;
        try {
            startDate = dateFormat.parse(registrationDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        if (startDate != null) {
            long currentTimeMillis = System.currentTimeMillis();
            long startTimeMillis = startDate.getTime();
            // The 86,400,000 ms in a day fits in an int. A date stored three days earlier, with
            // the time now 10:00, gives 3 days 10 hours elapsed, which rounds down to 3; the same
            // day gives 0.
            daysDifference = (currentTimeMillis - startTimeMillis) / (1000 * 60 * 60 * 24);

            if (daysDifference >= 2) {
                loadSubscriptionPrice();
            } else {
                loadSubscriptionBeforePrice();
            }
        }
    }

    /**
     * Repeats the day computation from calculateAndShowPrice, updates daysDifference along the
     * way, and returns it as text, for example "4". If the date cannot be parsed, it returns the
     * previous daysDifference, which is 0 when none was ever computed.
     */
    public String getUserTotalDaysSpent() {
        String registrationDate = sharedPreferencesSystem.getString("registration_date", "");

        // Calculate the number of days difference
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        Date startDate = null;
        try {
            startDate = dateFormat.parse(registrationDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        if (startDate != null) {
            long currentTimeMillis = System.currentTimeMillis();
            long startTimeMillis = startDate.getTime();
            daysDifference = (currentTimeMillis - startTimeMillis) / (1000 * 60 * 60 * 24);
            return daysDifference + "";
        }
        return daysDifference + "";
    }

}
