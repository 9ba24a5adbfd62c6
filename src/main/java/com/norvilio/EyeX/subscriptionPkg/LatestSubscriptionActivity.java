/*
 * Sells a subscription by showing three plan cards priced from Firebase Realtime Database and
 * buying the chosen plan through Google Play Billing. A registration date kept in the "MyPrefs"
 * preferences is turned into a whole-day count, daysDifference, which chooses the Firebase price
 * node and also which of two product IDs each card writes into selectedCard. The continue button
 * connects the BillingClient, queries all six product IDs and launches the purchase flow for the
 * one equal to selectedCard. The purchases listener hands each result to verifySubPurchase, which
 * acknowledges it, records it in Firebase and SharedPreference, then opens a contact dialog whose
 * answers are uploaded before the user is sent to the home or permission screen. A five-minute
 * countdown and a weekday label run alongside this flow and do not affect it.
 */
package com.norvilio.EyeX.subscriptionPkg;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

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
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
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
import java.util.Objects;
import java.util.TimeZone;

public class LatestSubscriptionActivity extends AppCompatActivity {

    ElasticButton nextButton;
    EditText phoneEditText,emailEditText;
    ImageView crossButton;

    // Firebase
    private FirebaseAnalytics mFirebaseAnalytics;
    private SharedPreferences sharedPreferencesSystem;

    SharedPreference sharedPreference;


    /**
     * Milliseconds left on the countdown; set to 300000 when the timer starts and overwritten on
     * every 100 ms tick.
     */
    private long timeLeftInMillis;
    /**
     * Looked up in onCreate, but the countdown writes only to the four
     * hours/minutes/seconds/milliseconds views.
     */
    TextView countDowntimerInDiaog;
    TextView  hours,minutes,seconds,milliseconds;

    /**
     * Filled only when the contact dialog's next button is pressed; the duration is the day count
     * from getUserTotalDaysSpent as text.
     */
    String userEmail, userPhoneNo, howLongUserString;

    /**
     * Built in onCreate and rebuilt in userDetailOptionForSubscription; both builds send delivered
     * purchases to verifySubPurchase, and establishConnection, showProducts, launchPurchaseFlow
     * and verifySubPurchase all use whichever instance is current.
     */
    private BillingClient billingClient;
    /**
     * Shared by the loading dialog and the contact dialog, so verifySubPurchase dismisses the
     * loading dialog through this field before userDetailOptionForSubscription replaces it.
     */
    Dialog dialog;
    Spinner dropdown;
    /**
     * The After layouts mark the selected card and the Before layouts the unselected ones; each
     * card click shows its own After, hides its own Before and reverses both for the other two
     * cards.
     */
    LinearLayout layout1MonthAfter,layout3MonthAfter,layout6MonthAfter;
    LinearLayout layout1MonthBefore,layout3MonthBefore,layout6MonthBefore;
    Button buttonToContinue;

    private TextView showWeekNameView;


    /**
     * Each card's click handler chooses between a plain product ID and its b3d variant depending
     * on daysDifference.
     */
    CardView subscriptionLayout1,subscriptionLayout2,subscriptionLayout3;
    /**
     * Default product when no card is tapped, so pressing continue straight away queries and buys
     * this ID whatever daysDifference is.
     */
    String selectedCard = "2023ue12ml";
    /**
     * Price strings filled by showPriceToUser from subscriptionDatabase, in INR or USD depending
     * on the time zone.
     */
    private String oneMonth,sixMonth,twelveMonth,sixMonthOfOneMonth,twelveMonthOfOneMonth;

    /**
     * Whole days since the stored registration date; stays 0 until calculateAndShowPrice or
     * getUserTotalDaysSpent runs, so a card tapped before then selects its b3d ID.
     */
    long daysDifference = 0;

    private TextView oneMonthTextView, oneMonthTextViewAfter;
    private TextView sixMonthTextView, sixMonthTextViewAfter;
    private TextView twelveMonthTextView, twelveMonthTextViewAfter;
    private TextView sixMonthOfOneMonthTextView, sixMonthOfOneMonthTextViewAfter;
    private TextView twelveMonthOfOneMonthTextView, twelveMonthOfOneMonthTextViewAfter;


    /**
     * showPriceToUser reads prices from this instance, while the two price loaders write through
     * their own SubscriptionDatabase objects built on the same application context.
     */
    private SubscriptionDatabase subscriptionDatabase;

    /**
     * Binds views, sets up the price tier and card handlers, and builds the BillingClient; the
     * client is ready before any click arrives because clicks are dispatched only after onCreate
     * returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latest_subscription);

        sharedPreference = new SharedPreference(getApplicationContext());

        // SubscriptionDatabase db
        subscriptionDatabase = new SubscriptionDatabase(getApplicationContext());




        // Holds registration_date and first_time, and is kept apart from the SharedPreference
        // wrapper used for purchase and contact data.
        sharedPreferencesSystem = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        // Firebase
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


        // Price according to days spent
        String dateOfUserRegistration = sharedPreferencesSystem.getString("registration_date", "");
        // With a stored date, prices load immediately; on a first launch today's date is saved
        // instead, and onStart, which runs right after, finds it and loads the tier for 0 days.
        if (!dateOfUserRegistration.isEmpty()) {
            // Calculate how many days user has
            calculateAndShowPrice();
        } else {
            // Get the current date
            String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

            // apply() updates the in-memory preferences at once, so the getString in onStart sees
            // this date even if the disk write has not finished.
            SharedPreferences.Editor editor = sharedPreferencesSystem.edit();
            editor.putString("registration_date", currentDate);
            editor.apply();
        }



        // Selects card 1; for example daysDifference 5 gives "2023ue1ml" and daysDifference 1
        // gives "2023ue1mlb3d". This threshold is 3 while calculateAndShowPrice switches price
        // nodes at 2, so at exactly 2 days the prices shown come from latestPrices(USD) while the
        // selected ID still ends in b3d.
        subscriptionLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                layout1MonthAfter.setVisibility(View.VISIBLE);
                layout3MonthAfter.setVisibility(View.GONE);
                layout6MonthAfter.setVisibility(View.GONE);

                layout3MonthBefore.setVisibility(View.VISIBLE);
                layout6MonthBefore.setVisibility(View.VISIBLE);
                layout1MonthBefore.setVisibility(View.GONE);

                if (daysDifference >= 3) {
                    selectedCard = "2023ue1ml";
                } else {
                    selectedCard = "2023ue1mlb3d";
                }


            }
        });

        // Selects card 2, writing the "2023ue12ml" pair into selectedCard under the same 3-day
        // rule.
        subscriptionLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                layout6MonthAfter.setVisibility(View.VISIBLE);
                layout3MonthAfter.setVisibility(View.GONE);
                layout1MonthAfter.setVisibility(View.GONE);


                layout6MonthBefore.setVisibility(View.GONE);
                layout1MonthBefore.setVisibility(View.VISIBLE);
                layout3MonthBefore.setVisibility(View.VISIBLE);

                if (daysDifference >= 3) {
                    selectedCard = "2023ue12ml";
                } else {
                    selectedCard = "2023ue12mlb3d";
                }


            }
        });

        // Selects card 3, writing the "2023ue6ml" pair into selectedCard under the same 3-day
        // rule.
        subscriptionLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                layout3MonthAfter.setVisibility(View.VISIBLE);
                layout1MonthAfter.setVisibility(View.GONE);
                layout6MonthAfter.setVisibility(View.GONE);

                layout3MonthBefore.setVisibility(View.GONE);
                layout6MonthBefore.setVisibility(View.VISIBLE);
                layout1MonthBefore.setVisibility(View.VISIBLE);

                if (daysDifference >= 3) {
                    selectedCard = "2023ue6ml";
                } else {
                    selectedCard = "2023ue6mlb3d";
                }


            }
        });


        // Logs the click, shows the loading dialog, then starts the billing connection; the
        // product query and purchase flow follow only if setup reports OK.
        buttonToContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Firebase
                mFirebaseAnalytics.logEvent("click_latest_subscription_purchase_btn", null);

                showLoadingDialogBox();

                establishConnection();

            }
        });


        // Show the 5 minute countdown
        showTimerInDialog();

        // The first tap shows the upgrade alert and stores first_time = "1"; later taps, including
        // after a restart, go straight to UserOptionActivity. While the preferences are kept, the
        // alert is shown at most once.
        crossButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String firstTimeFlag = sharedPreferencesSystem.getString("first_time", "");
                if (!firstTimeFlag.isEmpty()) {
                    Intent intent = new Intent(getApplicationContext(), UserOptionActivity.class);
                    startActivity(intent);
                    finish();
                    // track an event
                    mFirebaseAnalytics.logEvent("user_click_on_latest_subscription_cross", null);
                } else {
                    // Display your dialog box
                    showAlertBox();
                    // Set the flag to indicate that the dialog has been shown
                    SharedPreferences.Editor editor = sharedPreferencesSystem.edit();
                    editor.putString("first_time", "1");
                    editor.apply();
                }
            }
        });


        // Intantiate billingobject
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener((billingResult, list) -> {
                    // Only an OK result with a non-null list is processed, so a cancelled or
                    // failed purchase flow changes nothing here; verifySubPurchase then skips any
                    // purchase that is not yet PURCHASED.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                        for (Purchase purchase : list) {
                            verifySubPurchase(purchase);
                        }
                    }
                }).build();



        // Fills the banner with today's weekday name followed by " Limited".
        showWeekNameView = findViewById(R.id.showWeekName);
        // Get today's week name
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes dayNames;
        // Wednesday is 4, which gives index 3, "Wednesday".
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        String[] dayNames = {                "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"        };
        String todaysWeekName = dayNames[dayOfWeek - 1];
        showWeekNameView.setText(todaysWeekName+ " " + "Limited");

    }

    /**
     * Usage access is granted through app ops rather than as a runtime permission, so the mode is
     * read from AppOpsManager and only MODE_ALLOWED counts; MODE_DEFAULT and anything below API 22
     * return false.
     */
    private boolean isUsageAccessPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    android.os.Process.myUid(), getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } else {
            return false;
        }
    }

    /**
     * True only when both coarse and fine location are granted; showAlertBox requires this
     * together with usage access before it opens the home screen.
     */
    private boolean checkPermissions() {

        return  ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Runs after a verified purchase: shows a contact dialog that cannot be dismissed, fills the
     * referral spinner, rebuilds the billing client and clears the purchase marker. The next
     * button then saves the details, uploads them and moves to the next screen.
     */
    private void userDetailOptionForSubscription() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.userdetailforcontact);

        // The transparent window background lets the layout's own shape show, and the width is set
        // to MATCH_PARENT on the window of the dialog once it is shown.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        // Neither back nor an outside touch closes this dialog, so the next button with valid
        // input is the only way out.
        dialog.setCancelable(false);
        dialog.show();
        Objects.requireNonNull(dialog.getWindow()).setLayout(MATCH_PARENT, WRAP_CONTENT);

        phoneEditText = dialog.findViewById(R.id.userPhoneNumberForConcern);
        emailEditText = dialog.findViewById(R.id.supportUserEmailForConcern);

        dropdown =  dialog.findViewById(R.id.spinner1);
        // The spinner starts on "Instagram", so uploadDataBeforePurchased records that value
        // unless the user picks another.
        String[] items = new String[]{"Instagram", "Watched Ads", "Searched on play store", "Friends", "Doctor"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, items);
        dropdown.setAdapter(adapter);

        //taking values from Spinner clicked
        Toast.makeText(this, "Selected Spinner = " + dropdown.getSelectedItem().toString(), Toast.LENGTH_SHORT).show();



        // Intantiate billingobject
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener((billingResult, list) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                        for (Purchase purchase : list) {
                            verifySubPurchase(purchase);
                        }
                    }
                }).build();


        // onBackPressed compares this marker with "subscription_purchase_MainActivity", so after
        // it is cleared a back press no longer reopens UserOptionActivity with dialogShow.
        sharedPreference.setCheckwhenuserpurchasesubscription("");

        nextButton = dialog.findViewById(R.id.nextButtonForPay);
        // With no network the click does nothing. Otherwise phone, then email, then duration are
        // checked in that order, each empty field showing its own toast, and only a regex-valid
        // email moves on.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userEmail = emailEditText.getText().toString();
                userPhoneNo = phoneEditText.getText().toString();
                // Also recomputes daysDifference as a side effect; the returned day count is never
                // empty because it is built from a long.
                howLongUserString = getUserTotalDaysSpent();

                if (ConnectivityCheck.isNetworkAvailable(getApplicationContext())) {
                    if (userPhoneNo.isEmpty()) {
                        Toast.makeText(getApplicationContext(), "Empty phone no", Toast.LENGTH_SHORT).show();
                    } else if (userEmail.isEmpty()){
                        Toast.makeText(getApplicationContext(), "Empty mail", Toast.LENGTH_SHORT).show();
                    } else if (howLongUserString.isEmpty()) {
                        Toast.makeText(getApplicationContext(), "Empty Duration", Toast.LENGTH_SHORT).show();
                    } else if (!userEmail.isEmpty() && !userPhoneNo.isEmpty() && !howLongUserString.isEmpty()) {
                        // On failure validateEmailID shows its own toast and the dialog stays open
                        // for correction.
                        if (validateEmailID(userEmail)) {
                            // The details are saved first because uploadDataBeforePurchased reads
                            // them back from SharedPreference rather than from these locals.
                            sharedPreference.setUserEmail(userEmail);
                            sharedPreference.setUserPhone(userPhoneNo);
                            sharedPreference.setUserDuration(howLongUserString);

                            dialog.cancel();

                            // track an event
                            mFirebaseAnalytics.logEvent("User_detail_filled_onSubscribed", null);

                            // Network is checked a second time here; if it has dropped, the
                            // details stay saved locally but nothing is uploaded and the screen
                            // does not change.
                            if (ConnectivityCheck.isNetworkAvailable(getApplicationContext())){
                                Toast.makeText(getApplicationContext(), "Loading...", Toast.LENGTH_SHORT).show();

                                // Upload to firebase
                                uploadDataBeforePurchased();

                                // Only usage access decides the next screen here, whereas the
                                // alert's Leave button also requires location permission.
                                if (isUsageAccessPermissionGranted()) {
                                    // The permission was granted, open the home screen
                                    Intent intent = new Intent(getApplicationContext(), UserOptionActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    // The permission wasn't granted, open the permission screen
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
                    } else {
                        Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();

                    }

                }



            }
        });

    }


    // Upload the user details to Firebase
    public void uploadDataBeforePurchased() {
        // Get the current date
        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

        // Get the current time
        Calendar calendar = Calendar.getInstance();
        // The node key is the local date and time to the second, "yyyy-MM-dd HH:mm:ss", so two
        // uploads within the same second write to the same node and overwrite each other's fields.
        Date currentTime = calendar.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        String timeString = dateFormat.format(currentTime);

        // Combine the date and time into a single string
        String dateTimeString = currentDate + " " + timeString;

        // Initialize the database reference with the combined date and time string
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("LatestSubscriptionPurchased/" + dateTimeString);

        // Set the values for the retrieved field in the date and time node
        databaseReference.child("user email").setValue(sharedPreference.getUserEmail());
        // Every value except the subscription and the referral source is read back from
        // SharedPreference, so the contact details must be saved before this call, and dropdown
        // must already be set by userDetailOptionForSubscription.
        databaseReference.child("user phone").setValue(sharedPreference.getUserPhone());
        databaseReference.child("How long user").setValue(sharedPreference.getUserDuration());
        databaseReference.child("Which location to buy").setValue(sharedPreference.getWhichSourceToBuy());
        databaseReference.child("Issue Selected ").setValue(sharedPreference.getRoutine());
        // Which subscription
        databaseReference.child("Subscription").setValue(selectedCard);
        // how user know about us
        databaseReference.child("How user know about us").setValue(dropdown.getSelectedItem().toString());

        // total time exercises
        databaseReference.child("How many time exercised").setValue(sharedPreference.getExerciseDone());
        // The stored total is divided by 1000 to get seconds before formatting; 3725000 becomes
        // 3725 seconds, which formatElapsedTime renders as "1:02:05".
        databaseReference.child("user total exercises time").setValue(DateUtils.formatElapsedTime(sharedPreference.getTotalTime() / 1000));

        databaseReference.child("No of hrs selected").setValue(sharedPreference.getHours());




    }



    /**
     * Queries all six subscription IDs in one request and lets the listener launch the purchase
     * only for the entry whose ID equals selectedCard.
     */
    void showProducts() {
        // List of products to query
        ImmutableList<QueryProductDetailsParams.Product> productList;
        // Both the plain IDs and their b3d variants are queried, so either value that a card click
        // writes into selectedCard is found in one round trip.
        productList = ImmutableList.of(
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
                        .build()


        );

        // Create the query params
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        // Query product details
        ProductDetailsResponseListener productDetailsResponseListener =
                (billingResult, productDetailsList) -> {
                    // The list holds whatever details Play returned; when it is empty or lacks the
                    // selected ID, nothing is launched and the loading dialog stays up.
                    for (ProductDetails productDetails : productDetailsList) {
                        if (productDetails.getProductId().equals("2023ue1ml")) {
                            if (selectedCard.equals("2023ue1ml")) {
                                // Record the selected subscription details
                                @Nullable List<ProductDetails.SubscriptionOfferDetails> subOffers = productDetails.getSubscriptionOfferDetails();
                                launchPurchaseFlow(productDetails);
                            }
                        } else if (productDetails.getProductId().equals("2023ue6ml")) {
                            if (selectedCard.equals("2023ue6ml")) {
                                @Nullable List<ProductDetails.SubscriptionOfferDetails> subOffers = productDetails.getSubscriptionOfferDetails();
                                launchPurchaseFlow(productDetails);
                            }
                        } else if (productDetails.getProductId().equals("2023ue12ml")) {
                            if (selectedCard.equals("2023ue12ml")) {
                                @Nullable List<ProductDetails.SubscriptionOfferDetails> subOffers = productDetails.getSubscriptionOfferDetails();
                                launchPurchaseFlow(productDetails);
                            }
                        }

                        // The b3d IDs are checked in a separate chain after the plain ones;
                        // because selectedCard holds one value, a given entry can match at most
                        // one branch across both chains.
                        if (productDetails.getProductId().equals("2023ue1mlb3d")) {
                            if (selectedCard.equals("2023ue1mlb3d")) {
                                // Record the selected subscription details
                                @Nullable List<ProductDetails.SubscriptionOfferDetails> subOffers = productDetails.getSubscriptionOfferDetails();
                                launchPurchaseFlow(productDetails);
                            }
                        } else if (productDetails.getProductId().equals("2023ue6mlb3d")) {
                            if (selectedCard.equals("2023ue6mlb3d")) {
                                @Nullable List<ProductDetails.SubscriptionOfferDetails> subOffers = productDetails.getSubscriptionOfferDetails();
                                launchPurchaseFlow(productDetails);
                            }
                        } else if (productDetails.getProductId().equals("2023ue12mlb3d")) {
                            if (selectedCard.equals("2023ue12mlb3d")) {
                                @Nullable List<ProductDetails.SubscriptionOfferDetails> subOffers = productDetails.getSubscriptionOfferDetails();
                                launchPurchaseFlow(productDetails);
                            }
                        }
                    }

                };


        // Execute query
        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                productDetailsResponseListener);
    }

    /**
     * Buys the product with the offer token of its first subscription offer, so the product must
     * have at least one offer; the result comes back through the purchases listener, not from this
     * method.
     */
    void launchPurchaseFlow(ProductDetails productDetails) {
        // Use the token of the first offer
        String offerToken = productDetails
                .getSubscriptionOfferDetails()
                .get(0)
                .getOfferToken();


        // Create an ImmutableList containing the product details
        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .setOfferToken(offerToken)
                                .build()
                );

        // Set the parameters for the purchase flow
        BillingFlowParams billingFlowParams =
                BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build();

        // Launch the purchase flow using the Activity context
        billingClient.launchBillingFlow(
                this,
                billingFlowParams);
    }

    /**
     * Acknowledges a completed purchase, logs it to Firebase, adds it to the premium string in
     * SharedPreference, clears the ad unit IDs, then replaces the loading dialog with the contact
     * dialog.
     */
    void verifySubPurchase(Purchase purchases) {
        // Only completed purchases unlock premium; pending ones are delivered again once they complete
        if (purchases.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        // The acknowledgement is sent asynchronously and its callback ignores the result, so the
        // steps below run whether or not it succeeds.
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchases.getPurchaseToken())
                        .build();
        billingClient.acknowledgePurchase(
                acknowledgePurchaseParams,
                billingResult -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    }
                });

        // Track details of user who already purchased
        // Get the current date
        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

        // Get the current time
        Calendar calendar = Calendar.getInstance();
        // The purchase is stored under Premium/trackPurchases/<yyyy-MM-dd>/<HH:mm:ss>, keyed by
        // local date and then time to the second.
        Date currentTime = calendar.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        String timeString = dateFormat.format(currentTime);

        // Initialize the database reference with the date and time path
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("Premium/trackPurchases/" + currentDate + "/" + timeString);
        // Set the values for the retrieved field in the date and time node
        databaseReference.child("Purchase Token").setValue(purchases.getPurchaseToken());
        databaseReference.child("Order Id").setValue(purchases.getOrderId());
        // which subscription the user purchased
        databaseReference.child("Subscription").setValue(selectedCard);


        // The premium string grows by appending: with an empty stored value it becomes the
        // purchase JSON, otherwise the new JSON is added after the old text.
        String checkSharedPreferences = sharedPreference.getPremium();
        String premiumOrNot = "";

        if (checkSharedPreferences.equals("")) {
            premiumOrNot = purchases.getOriginalJson();
            sharedPreference.setPremium(premiumOrNot);
        } else {
            premiumOrNot = checkSharedPreferences + purchases.getOriginalJson();
            sharedPreference.setPremium(premiumOrNot);
        }

        Toast.makeText(this, "unlocked everything successfully", Toast.LENGTH_SHORT).show();
        //onesignal
        OneSignal.sendTag("buyedSubscription", "yes");

        // A fixed list of keys is appended after the JSON and saved again, so the stored premium
        // value always ends with "all, 2023ue, 2023pe, bundle.morehealthtipsnonrenew, plan.diet,
        // ads".
        premiumOrNot += "all, 2023ue, 2023pe, bundle.morehealthtipsnonrenew, plan.diet, ads";
        sharedPreference.setPremium(premiumOrNot);

        // remove unique Id
        sharedPreference.setBannerId("");
        // The four ad unit IDs are all set to empty strings once a purchase is recorded.
        sharedPreference.setNativeId("");
        sharedPreference.setInterstitialId("");
        sharedPreference.setRewardId("");

        // Track an event
        trackEvent();
        // dialog cancel
        if (dialog != null) {
            // Closes the loading dialog shown by the continue button before the field is
            // reassigned to the contact dialog.
            dialog.dismiss(); // Close the dialog after payment is complete
        }

        // Open the userDetailOptionForSubscription dialog
        userDetailOptionForSubscription();
    }

    /**
     * The event name includes the product ID, for example "purchased_subscription_2023ue12ml".
     */
    private void trackEvent(){
        mFirebaseAnalytics.logEvent("purchased_subscription_" + selectedCard, null);
    }


    /**
     * Counts down 300000 ms (five minutes) with a tick every 100 ms; hours always show "00", and
     * onFinish leaves the last tick's text on screen.
     */
    public void showTimerInDialog() {
        int TIME_LIMIT = 300000;
        timeLeftInMillis = TIME_LIMIT;
        new CountDownTimer(timeLeftInMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // For example, 125430 ms left gives 125 s, so minutes "02", seconds "05", and 430
                // ms shown as hundredths "43".
                long seconds = millisUntilFinished / 1000;
                int minutes = (int)(seconds / 60);
                int remainingSeconds = (int)(seconds % 60);
                int remainingMilliseconds = (int)(millisUntilFinished % 1000);
                hours.setText("00");
                // Minutes are always given a leading "0", which fits because the count never goes
                // above 5.
                LatestSubscriptionActivity.this.minutes.setText("0"+ minutes);

                if (remainingSeconds < 10) {
                    LatestSubscriptionActivity.this.seconds.setText("0"+ remainingSeconds);
                } else {
                    LatestSubscriptionActivity.this.seconds.setText(""+ remainingSeconds);
                }

                // Shown as two-digit hundredths of a second
                if (remainingMilliseconds < 100) {
                    // Below 100 ms the hundredths are a single digit and get a leading zero, so 57
                    // ms shows "05" and 7 ms shows "00".
                    milliseconds.setText("0"+ remainingMilliseconds/10);
                } else {
                    milliseconds.setText(""+ remainingMilliseconds/10);
                }

                timeLeftInMillis = millisUntilFinished;
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    boolean validateEmailID(String email) {
        String emailRegEx = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
        if (email.matches(emailRegEx)) {
            return true;
        } else {
            Toast.makeText(getApplicationContext(), "Invalid email address", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Each continue press calls startConnection on the current client; showProducts runs only on
     * an OK setup, and a non-OK setup ends silently.
     */
    void establishConnection() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    showProducts();
                }
            }

            // After a disconnection a new connection is started, which on success runs
            // showProducts and so can launch the purchase flow again.
            @Override
            public void onBillingServiceDisconnected() {
                // call startConnection again and set onBillingSetupFinished
                establishConnection();
            }
        });
    }


    /**
     * Loads the tier for users registered two or more days ago; the listener stays registered, so
     * every later change to that node rewrites the prices and refreshes the cards.
     */
    public void loadSubscriptionPrice() {
        SubscriptionDatabase db = new SubscriptionDatabase(getApplicationContext());
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("Premium/latestPrices(USD)");
        if (databaseReference != null) {
            databaseReference.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // Ten string keys are read, five USD and five INR, and the display is
                    // refreshed only after all ten have been written; getValue(String.class)
                    // expects each child to be stored as a string.
                    if (snapshot.exists()) {
                        db.setOneMonthPrice(snapshot.child("1month").getValue(String.class));
                        db.setSixMonthPrice(snapshot.child("6month").getValue(String.class));
                        db.setTwelveMonthPrice(snapshot.child("12month").getValue(String.class));
                        db.setSixOfOneMonth(snapshot.child("6ofeverymonth").getValue(String.class));
                        db.setTwelveOfOneMonth(snapshot.child("12ofeverymonth").getValue(String.class));

                        db.setOneMonthPriceInr(snapshot.child("1monthInr").getValue(String.class));
                        db.setSixMonthPriceInr(snapshot.child("6monthInr").getValue(String.class));
                        db.setTwelveMonthPriceInr(snapshot.child("12monthInr").getValue(String.class));
                        db.setSixOfOneMonthInr(snapshot.child("6ofeverymonthInr").getValue(String.class));
                        db.setTwelveOfOneMonthInr(snapshot.child("12ofeverymonthInr").getValue(String.class));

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
     * Same ten keys and refresh as loadSubscriptionPrice, read from the latestPrices(before3days)
     * node instead.
     */
    public void loadSubscriptionBeforePrice() {
        SubscriptionDatabase db = new SubscriptionDatabase(getApplicationContext());
        // Prices for users registered less than 2 days ago
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("Premium/latestPrices(before3days)");
        if (databaseReference != null) {
            databaseReference.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.exists()) {
                        db.setOneMonthPrice(snapshot.child("1month").getValue(String.class));
                        db.setSixMonthPrice(snapshot.child("6month").getValue(String.class));
                        db.setTwelveMonthPrice(snapshot.child("12month").getValue(String.class));
                        db.setSixOfOneMonth(snapshot.child("6ofeverymonth").getValue(String.class));
                        db.setTwelveOfOneMonth(snapshot.child("12ofeverymonth").getValue(String.class));

                        db.setOneMonthPriceInr(snapshot.child("1monthInr").getValue(String.class));
                        db.setSixMonthPriceInr(snapshot.child("6monthInr").getValue(String.class));
                        db.setTwelveMonthPriceInr(snapshot.child("12monthInr").getValue(String.class));
                        db.setSixOfOneMonthInr(snapshot.child("6ofeverymonthInr").getValue(String.class));
                        db.setTwelveOfOneMonthInr(snapshot.child("12ofeverymonthInr").getValue(String.class));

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
     * The superclass call finishes this activity first; only when the purchase marker still holds
     * "subscription_purchase_MainActivity" is UserOptionActivity started with dialogShow = "yes".
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        String afterPurchased = sharedPreference.getCheckwhenuserpurchasesubscription();
        if (afterPurchased.equals("subscription_purchase_MainActivity")) {
            Intent intent = new Intent(getApplicationContext(), UserOptionActivity.class);
            intent.putExtra("dialogShow", "yes");
            startActivity(intent);
        }
    }


    /**
     * Only the two time zone IDs used for India map to "India"; every other ID, including an empty
     * one, maps to "other".
     */
    public static String mapTimeZoneToCountry(String timeZoneId) {
        String country;
        switch (timeZoneId) {
            case "Asia/Kolkata":
            case "Asia/Calcutta":
                country = "India";
                break;
            default:

                country = "other";
                break;
        }
        return country;
    }

    /**
     * Chooses INR or USD from the device time zone, reads the five prices from
     * subscriptionDatabase and writes them with a ₹ or $ prefix into both the Before and After
     * views of each price, so the text stays the same whichever card is selected.
     */
    public void showPriceToUser() {
        // take country name
        String countryName = mapTimeZoneToCountry(TimeZone.getDefault().getID());
        // Price store
        try {
            if (countryName.equals("India")) {
                // price in inr
                oneMonth = subscriptionDatabase.getOneMonthPriceInr();
                sixMonth = subscriptionDatabase.getSixMonthPriceInr();
                twelveMonth = subscriptionDatabase.getTwelveMonthPriceInr();
                sixMonthOfOneMonth = subscriptionDatabase.getSixOfOneMonthInr();
                twelveMonthOfOneMonth = subscriptionDatabase.getTwelveOfOneMonthInr();
            } else {
                // price in usd
                oneMonth = subscriptionDatabase.getOneMonthPrice();
                sixMonth = subscriptionDatabase.getSixMonthPrice();
                twelveMonth = subscriptionDatabase.getTwelveMonthPrice();
                sixMonthOfOneMonth = subscriptionDatabase.getSixOfOneMonth();
                twelveMonthOfOneMonth = subscriptionDatabase.getTwelveOfOneMonth();
            }


        } catch (Exception e) {
            // show price in usd
            oneMonth = subscriptionDatabase.getOneMonthPrice();
            sixMonth = subscriptionDatabase.getSixMonthPrice();
            twelveMonth = subscriptionDatabase.getTwelveMonthPrice();
            sixMonthOfOneMonth = subscriptionDatabase.getSixOfOneMonth();
            twelveMonthOfOneMonth = subscriptionDatabase.getTwelveOfOneMonth();
        }


        // Display price
        try {
            if (countryName.equals("India")) {
                // For example, a stored INR value "499" appears as "₹499" in both views.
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
            // If setting any text throws, every view is rewritten with USD formatting using the
            // values already loaded.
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
     * Shown once from the close button. "Upgrade" only closes the alert and leaves the user on
     * this screen; "Leave" opens the home screen when both usage access and location are granted,
     * and the permission screen otherwise.
     */
    public void showAlertBox() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Seize the chance to witness your changes!");
        builder.setTitle("95% of Premium users reach there goal in 4 weeks");
        builder.setCancelable(false);
        // The lambda parameter dialog is the alert's own DialogInterface and shadows the dialog
        // field, so cancel() acts on the alert only.
        builder.setPositiveButton("Upgrade", (dialog, which) -> {
            dialog.cancel();
        });
        builder.setNegativeButton("Leave", (dialog, which) -> {
            if (isUsageAccessPermissionGranted() && checkPermissions()) {
                Intent intent = new Intent(getApplicationContext(), UserOptionActivity.class);
                startActivity(intent);
                finish();

                // track an event
                mFirebaseAnalytics.logEvent("user_click_on_latest_subscription_cross", null);
            } else {
                // Permission is not granted, so start the permissions activity
                Intent intent = new Intent(getApplicationContext(), AllowPermission.class);
                startActivity(intent);
                finish();
            }


            finish();
            dialog.cancel();
        });
        // This local AlertDialog also shadows the field, so verifySubPurchase never dismisses it.
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Stored in the dialog field so verifySubPurchase can close it after a purchase; unlike the
     * contact dialog it keeps the default cancelable behaviour.
     */
    public void showLoadingDialogBox() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loadingdialogboxforlatestsubscription);

        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    // We need to update price when date changes

    @Override
    protected void onStart() {
        // Runs after onCreate and each time the activity returns to the foreground; on a first
        // launch onCreate has just saved today, so this call counts 0 days and loads the
        // latestPrices(before3days) node.
        super.onStart();
        // Price according to days spent
        String dateOfUserRegistration = sharedPreferencesSystem.getString("registration_date", "");
        if (!dateOfUserRegistration.isEmpty()) {
            // Calculate how many days user has
            calculateAndShowPrice();
        } else {
            // Get the current date
            String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

            SharedPreferences.Editor editor = sharedPreferencesSystem.edit();
            editor.putString("registration_date", currentDate);
            editor.apply();
        }
    }


    /**
     * Turns the stored registration date into whole days and picks the price node: two or more
     * days load latestPrices(USD) and fewer load latestPrices(before3days). An unparseable date
     * leaves daysDifference unchanged and loads nothing.
     */
    private void calculateAndShowPrice() {
        String dateString = sharedPreferencesSystem.getString("registration_date", "");

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            // The date is parsed as local midnight, so the count measures from the start of the
            // registration day; 47 hours after that midnight gives 1 day.
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long differenceInMillis = 0;
        if (date != null) {
            differenceInMillis = System.currentTimeMillis() - date.getTime();

            // 1000*60*60*24 = 86400000 fits in an int, and integer division truncates, so 2 days
            // and 23 hours still counts as 2.
            daysDifference = differenceInMillis / (1000 * 60 * 60 * 24);
            if (daysDifference >= 2) {
                loadSubscriptionPrice();
            } else {
                loadSubscriptionBeforePrice();
            }
        }
    }


    /**
     * Repeats the day calculation from calculateAndShowPrice and returns it as text, also updating
     * daysDifference; the card handlers use that value when they pick a product ID.
     */
    public String getUserTotalDaysSpent() {

        String dateString = sharedPreferencesSystem.getString("registration_date", "");

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long differenceInMillis = 0;
        // On a parse failure the previous daysDifference is returned instead, so the result is
        // never empty and the contact dialog's duration check always passes.
        if (date != null) {
            differenceInMillis = System.currentTimeMillis() - date.getTime();

            daysDifference = differenceInMillis / (1000 * 60 * 60 * 24);
            return "" + daysDifference;

        }
        return "" + daysDifference;


    }


}
