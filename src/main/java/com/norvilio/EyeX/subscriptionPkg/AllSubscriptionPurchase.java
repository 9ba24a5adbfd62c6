/*
 * Shows paid plans read from Firebase Realtime Database, collects contact details in a dialog, and
 * charges through Razorpay for the diet plan when the country resolves to "in", otherwise through
 * Google Play Billing subscriptions. A card tap sets subscriptionType and premiumName. The dialog
 * then either opens checkout, or connects billing, queries product details and launches the flow
 * for the product matching subscriptionType. Purchases return through the billing listener or
 * onResume into verifySubPurchase, which acknowledges them, logs them, updates stored premium and
 * coin values and opens the unlocked screen. A "yes"/"no" SharedPreference flag switches to the
 * reward-coin plan list and its discount.
 */
package com.norvilio.EyeX.subscriptionPkg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.norvilio.EyeX.ConnectivityCheck;
import com.norvilio.EyeX.HealthTips;
import com.norvilio.EyeX.R;
import com.norvilio.EyeX.ProductPackage.userFeedback.FeedbackPOJO;
import com.norvilio.EyeX.ProductPackage.userFeedback.UserFeedbackAdapter;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.dietPlanPkg.ShowUserDietPlan;
import com.norvilio.EyeX.eyeStore.Discount;
import com.norvilio.EyeX.eyeStore.RemainingCoins;
import com.norvilio.EyeX.home.UserOptionActivity;
import com.norvilio.EyeX.subscriptionPkg.recyclerView.SubscriptionAdapter;
import com.norvilio.EyeX.subscriptionPkg.recyclerView.SubscriptionPOJO;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.common.collect.ImmutableList;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.onesignal.OneSignal;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.skydoves.elasticviews.ElasticButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AllSubscriptionPurchase extends AppCompatActivity implements SubscriptionAdapter.OnItemClickListener, PaymentResultListener {

    /**
     * Used by trackUserEvent and both Razorpay callbacks; it is set at the top of onCreate so
     * every later event has an instance to log to.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    RecyclerView recyclerViewForSubscription;
    private BillingClient billingClient;
    SubscriptionAdapter subscriptionAdapter;
    DatabaseReference databaseReferenceForSubscription;
    /**
     * Plans from the most recent snapshot. onItemClick indexes it by adapter position, so it must
     * be the same list that ShowData handed to the current adapter.
     */
    ArrayList<SubscriptionPOJO> arrayList;
    /**
     * Readable label of the chosen plan, written into purchase records by verifySubPurchase and
     * uploadDataBeforePurchased. It is static, so every instance in the process shares it, and
     * verifySubPurchase clears it after logging a purchase.
     */
    static String premiumName;
    SharedPreference sharedPreferenceSubscription;
    NestedScrollView scrollView;
    LinearLayout bottomArrow;

    private String subscriptionToken;
    private String subscriptionorderId;
    /**
     * Deducts a plan's coin cost from the stored balance after a coin-mode purchase. It is
     * assigned in onCreate and called from verifySubPurchase.
     */
    private RemainingCoins remainingCoins;
    /**
     * Turns a percentage and a whole amount into the discounted amount as a string. It is assigned
     * in onCreate and used only on the Razorpay diet plan path.
     */
    private Discount discount;

    private int clickedOnRewardButton = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_subscription_purchase);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());

        sharedPreferenceSubscription = new SharedPreference(getApplicationContext());
        scrollView = findViewById(R.id.subscriptionScrollView);
        bottomArrow = findViewById(R.id.arrowToShowBottomLayout);
        // The arrow jumps the nested scroll view to its bottom, where the lower content of the
        // layout sits.
        bottomArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });

        Toast.makeText(this, sharedPreferenceSubscription.getRoutine()+"", Toast.LENGTH_SHORT).show();

        try {
            String country = AllSubscriptionPurchase.getUserCountry(getApplicationContext());
            if (country.equals("in")) {
                databaseReferenceForSubscription = FirebaseDatabase.getInstance().getReference(
                        "Premium/assets/subscriptionContent/subscriptionList"
                );
            } else {
                databaseReferenceForSubscription = FirebaseDatabase.getInstance().getReference(
                        "Premium/assets/subscriptionContent/subscriptionList"
                );
            }
        } catch (Exception e) {
            databaseReferenceForSubscription = FirebaseDatabase.getInstance().getReference(
                    "Premium/assets/subscriptionContent/subscriptionList"
            );
        }

        recyclerViewForSubscription = findViewById(R.id.recyclerViewForSubscriptionContent);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recyclerViewForSubscription.setLayoutManager(gridLayoutManager);
        // Fixed size is safe here because the list is swapped by setting a new adapter, not by
        // resizing items in place.
        recyclerViewForSubscription.setHasFixedSize(true);

        // Loading is asynchronous. The plan adapter does not exist until data arrives and ShowData
        // creates it, so a tap can only reach onItemClick after a list has loaded.
        startImplementDataBaseReference();

        // for subscription

        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
                        // Only an OK result with a non-null list is handled, and only PURCHASED
                        // entries are verified. A purchase that is still pending is skipped here
                        // and can be picked up by onResume once it reaches PURCHASED and is still
                        // unacknowledged.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                            for (Purchase purchase : list) {
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    verifySubPurchase(purchase);
                                }
                            }
                        }
                    }
                }).build();

        // initializing recyclerview of userFeedback comes here
        recyclerViewToShowFeedback = findViewById(R.id.showFeedbackToUserInRecyclerView);

        // Feedback comes from Firestore, while plans come from the Realtime Database.
        feedbackDatabase = FirebaseFirestore.getInstance();
        feedbackPOJOArrayList = new ArrayList<>();
        userFeedbackAdapter = new UserFeedbackAdapter(feedbackPOJOArrayList);

        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getApplicationContext(), 1);
        recyclerViewToShowFeedback.setLayoutManager(gridLayoutManager1);
        recyclerViewToShowFeedback.setHasFixedSize(true);
        userFeedbackAdapter = new UserFeedbackAdapter(feedbackPOJOArrayList);
        // The adapter wraps feedbackPOJOArrayList directly, so showFeedbacksOfProduct only appends
        // to that list and calls notify.
        recyclerViewToShowFeedback.setAdapter(userFeedbackAdapter);

        // code to show all feedback regarding to this specific product
        showFeedbacksOfProduct();

        // Coin mode is reset each time the screen is created, so the discount flag never carries
        // over from an earlier visit. onItemClick, userDetailOption and verifySubPurchase all read
        // this flag.
        sharedPreferenceSubscription.setUserUsedCoinForPurchase("no");

        remainingCoins = (coins, rewardCoins) -> {
            // The new balance is rewardCoins minus coins. For example, a balance of 150 and a plan
            // cost of 100 stores "50". There is no lower bound here; onItemClick checks that the
            // balance covers the cost before the dialog opens.
            int remainingCoinsAccount = rewardCoins - coins;
            sharedPreferenceSubscription.setTotalRewardCoin(
                    String.valueOf(remainingCoinsAccount)
            );
            Toast.makeText(AllSubscriptionPurchase.this,
                    "Total coins now :" + sharedPreferenceSubscription.getTotalRewardCoin(), Toast.LENGTH_SHORT).show();
        };

        discount = (discountOnAmount, amount) -> {
            // Float division keeps a percentage such as 20/100 from becoming 0. For example, 20
            // percent off 499 gives 499 - 99.8 = 399.2, which the int cast truncates to 399 and
            // returns as "399".
            int amountToPaid = (int) ((double) amount - ((discountOnAmount / 100.0f) * amount));
            return amountToPaid+"";
        };

        // toggles between the normal subscription list and the reward coin list
        useRewardCoinsForSubscription = findViewById(R.id.buttonForUseRewardCoins);
        // The label shows the stored discount percentage and coin cost, and the click handler
        // restores it when the user leaves coin mode.
        useRewardCoinsForSubscription.setText(sharedPreferenceSubscription.getTotalDiscountOnSubscription() +"% Discount with " +  sharedPreferenceSubscription.getTotalCoinsForSubscription() + "coins");
        useRewardCoinsForSubscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(AllSubscriptionPurchase.this,
                        "Total coins : " + sharedPreferenceSubscription.getTotalRewardCoin(),
                        Toast.LENGTH_SHORT).show();

                // An empty flag counts as "no", so the first press always enters coin mode and the
                // next press leaves it.
                if(sharedPreferenceSubscription.getUserUsedCoinForPurchase().equals("no")
                        || sharedPreferenceSubscription.getUserUsedCoinForPurchase().equals("")
                ){
                    sharedPreferenceSubscription.setUserUsedCoinForPurchase("yes");

                    // Coin mode reads plans from a separate path. startImplementDataBaseReference
                    // builds a new adapter when that data arrives, and that adapter is what the
                    // user then taps.
                    databaseReferenceForSubscription = FirebaseDatabase.getInstance().getReference(
                            "rewardCoinZone" + "/forSubscription"
                    );
                    startImplementDataBaseReference();
                    subscriptionAdapter.notifyDataSetChanged();
                    Toast.makeText(AllSubscriptionPurchase.this, "called", Toast.LENGTH_SHORT).show();
                    useRewardCoinsForSubscription.setText("Don't use coins");
                }else{
                    // Leaving coin mode points the reference back at the standard list path and
                    // reloads from it the same way.
                    sharedPreferenceSubscription.setUserUsedCoinForPurchase("no");
                    databaseReferenceForSubscription = FirebaseDatabase.getInstance().getReference(
                            "Premium/assets/subscriptionContent/subscriptionList"
                    );
                    startImplementDataBaseReference();
                    subscriptionAdapter.notifyDataSetChanged();
                    Toast.makeText(AllSubscriptionPurchase.this, "called no", Toast.LENGTH_SHORT).show();

                    useRewardCoinsForSubscription.setText(
                            sharedPreferenceSubscription.getTotalDiscountOnSubscription() +"% Discount with " +  sharedPreferenceSubscription.getTotalCoinsForSubscription() + "coins"
                    );
                }
            }
        });
    }

    // code regarding to user feedback start from here

    ArrayList<FeedbackPOJO> feedbackPOJOArrayList;
    FirebaseFirestore feedbackDatabase;
    UserFeedbackAdapter userFeedbackAdapter;
    private RecyclerView recyclerViewToShowFeedback;

    // function to retrieve all feedback specific to the product
    void showFeedbacksOfProduct() {
        // Reads every document in restActivityFeedback once, with no failure listener. If the read
        // fails, the feedback list simply stays empty.
        feedbackDatabase.collection("restActivityFeedback")
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                        // An empty result leaves the list untouched. Documents are appended rather
                        // than replacing the list, so a second call would show duplicates.
                        if (!queryDocumentSnapshots.isEmpty()) {
                            for (DocumentSnapshot snapshot : queryDocumentSnapshots.getDocuments()) {
                                FeedbackPOJO feedbackPOJO = snapshot.toObject(FeedbackPOJO.class);
                                feedbackPOJOArrayList.add(feedbackPOJO);
                            }
                            userFeedbackAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    // code regarding to user feedback ends here

    void establishConnection() {
        // The product query runs only after setup returns OK. A disconnect starts a new
        // connection, and once that succeeds it queries products again and can relaunch the flow
        // for the current subscriptionType.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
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

    void showProducts() {
        // All ten store IDs are requested in one query. The callback then launches the flow only
        // for the returned entry whose ID matches the plan the user picked.
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(

                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("2023ue1m")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),

                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("2023ue12m")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),

                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("2023pe1m")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),

                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("2023pe12m")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),

                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("2023ue1mr")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),

                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("2023ue12mr")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),

                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("2023pe1mr")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),

                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("2023pe12mr")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),

                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("bundle.morehealthtipsnonrenew")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),

                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("plan.diet")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
        );
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();

        // This runs on a billing callback. If the returned list has no matching entry, nothing is
        // launched and the user only sees the earlier "Loading..." toast.
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) -> {
            for (ProductDetails productDetails : productDetailsList) {

                // launch the purchase flow only for the product the user selected
                if (productDetails.getProductId().equals("2023pe1m")) {
                    if (subscriptionType.equals("2023pe1m")) {
                        Toast.makeText(AllSubscriptionPurchase.this, "called", Toast.LENGTH_SHORT).show();
                        productDetails.getSubscriptionOfferDetails();
                        launchPurchaseFlow(productDetails);
                    }
                } else if (productDetails.getProductId().equals("2023pe12m")) {
                    if (subscriptionType.equals("2023pe12m")) {
                        productDetails.getSubscriptionOfferDetails();
                        launchPurchaseFlow(productDetails);
                    }
                } else if (productDetails.getProductId().equals("2023ue1m")) {
                    if (subscriptionType.equals("2023ue1m")) {
                        productDetails.getSubscriptionOfferDetails();
                        launchPurchaseFlow(productDetails);
                    }
                } else if (productDetails.getProductId().equals("2023ue6m")) {
                    if (subscriptionType.equals("2023ue6m")) {
                        productDetails.getSubscriptionOfferDetails();
                        launchPurchaseFlow(productDetails);
                    }
                } else if (productDetails.getProductId().equals("2023ue12m")) {
                    if (subscriptionType.equals("2023ue12m")) {
                        productDetails.getSubscriptionOfferDetails();
                        launchPurchaseFlow(productDetails);
                    }
                } else if (productDetails.getProductId().equals("2023pe1mr")) {
                    if (subscriptionType.equals("2023pe1mr")) {
                        productDetails.getSubscriptionOfferDetails();
                        launchPurchaseFlow(productDetails);
                    }
                } else if (productDetails.getProductId().equals("2023pe12mr")) {
                    if (subscriptionType.equals("2023pe12mr")) {
                        productDetails.getSubscriptionOfferDetails();
                        launchPurchaseFlow(productDetails);
                    }
                } else if (productDetails.getProductId().equals("2023ue1mr")) {
                    if (subscriptionType.equals("2023ue1mr")) {
                        productDetails.getSubscriptionOfferDetails();
                        launchPurchaseFlow(productDetails);
                    }
                } else if (productDetails.getProductId().equals("2023ue12mr")) {
                    if (subscriptionType.equals("2023ue12mr")) {
                        productDetails.getSubscriptionOfferDetails();
                        launchPurchaseFlow(productDetails);
                    }
                } else if (productDetails.getProductId().equals("bundle.morehealthtipsnonrenew")) {
                    // The plan value "healthtips" selects the store product
                    // bundle.morehealthtipsnonrenew.
                    if (subscriptionType.equals("healthtips")) {
                        productDetails.getSubscriptionOfferDetails();
                        launchPurchaseFlow(productDetails);
                    }
                } else if (productDetails.getProductId().equals("plan.diet")) {
                    // The plan value "dietPlan" selects plan.diet. This path is reached only when
                    // userDetailOption skips the Razorpay branch, which happens when the country
                    // is not "in".
                    if (subscriptionType.equals("dietPlan")) {
                        productDetails.getSubscriptionOfferDetails();
                        launchPurchaseFlow(productDetails);
                    }
                }
            }
        });
    }

    void launchPurchaseFlow(@NonNull ProductDetails productDetails) {
        // Uses the token of the first subscription offer, so the product must have at least one
        // offer; get(0) on an empty offer list throws.
        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = ImmutableList.of(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                        .build()
        );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        // The outcome is not returned here. It arrives in the PurchasesUpdatedListener set in
        // onCreate, which then calls verifySubPurchase.
        billingClient.launchBillingFlow(this, billingFlowParams);
    }

    void verifySubPurchase(Purchase purchases) {
        // Acknowledgement is asynchronous, and the rest of this method runs at once without
        // waiting for its response code.
        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchases.getPurchaseToken())
                .build();

        billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
            BillingResult billingResult1 = billingResult;
            int responseCode = billingResult1.getResponseCode();
        });

        // The yyyy-MM-dd day and the HH:mm:ss time become two path levels of the purchase record.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String currentDate = simpleDateFormat.format(new Date());
        Date c = Calendar.getInstance().getTime();

        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        String formattedTime = df.format(c);

        // token to cancel purchase  is this
        subscriptionToken = purchases.getPurchaseToken();
        subscriptionorderId = purchases.getOrderId();

        // Each verified purchase is stored under its day and then its second, alongside the
        // contact details saved by the dialog.
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference(
                "Premium" + "/trackPurchases" + "/" + currentDate + "/" + formattedTime
        );
        databaseReference.child("Purchase Token").setValue(purchases.getPurchaseToken());
        databaseReference.child("Order Id").setValue(purchases.getOrderId());
        databaseReference.child("user email").setValue(sharedPreferenceSubscription.getUserEmail());
        databaseReference.child("user phone").setValue(sharedPreferenceSubscription.getUserPhone());
        databaseReference.child("How long user").setValue(sharedPreferenceSubscription.getUserDuration());
        // premiumName is read here, before the next step clears it, so the record keeps the label
        // of the plan that was bought.
        databaseReference.child("Subscription").setValue(AllSubscriptionPurchase.premiumName);

        // reset the selected plan name after logging it
        premiumName = "";

        trackUserEvent("purchased_subscription_" + subscriptionType);

        // Coins are deducted only in coin mode. Both stored values are parsed as ints, so a
        // non-numeric preference throws NumberFormatException.
        if(sharedPreferenceSubscription.getUserUsedCoinForPurchase().equals("yes")){
            int TotalCoins = Integer.parseInt(sharedPreferenceSubscription.getTotalRewardCoin());
            int coins = Integer.parseInt(sharedPreferenceSubscription.getTotalCoinsForSubscription());
            remainingCoins.remainingCoins(coins, TotalCoins);
            Toast.makeText(this, "user purchased with coins", Toast.LENGTH_SHORT).show();
        }

        // Each purchase's raw JSON is appended to the stored premium string with no separator; an
        // empty stored value starts the string fresh.
        String getPremiumValue = sharedPreferenceSubscription.getPremium();
        String currentPremiumValue;
        if (getPremiumValue.equals("")) {
            currentPremiumValue = purchases.getOriginalJson();
            sharedPreferenceSubscription.setPremium(currentPremiumValue);
        } else {
            currentPremiumValue = getPremiumValue + purchases.getOriginalJson();
            sharedPreferenceSubscription.setPremium(currentPremiumValue);
        }

        // Each branch opens the screen for what was bought and finishes this activity, so Back
        // does not return to the plan list.
        if (subscriptionType.equals("healthtips")) {
            Toast.makeText(this, "More Health tips unlocked", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(getApplicationContext(), HealthTips.class);
            startActivity(intent);
            finish();
        } else if (subscriptionType.equals("dietPlan")) {
            Toast.makeText(this, "Diet Plan unlocked", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(getApplicationContext(), ShowUserDietPlan.class);
            startActivity(intent);
            finish();
        } else if (subscriptionType.contains("2023pe")) {
            Toast.makeText(this, "More exercises unlocked", Toast.LENGTH_SHORT).show();

            OneSignal.sendTag("buyedSubscription", "yes");

            Intent intent = new Intent(getApplicationContext(), UserOptionActivity.class);
            startActivity(intent);
            finish();
        } else if (subscriptionType.contains("2023ue")) {
            Toast.makeText(this, "unlocked everything successfully", Toast.LENGTH_SHORT).show();

            OneSignal.sendTag("buyedSubscription", "yes");
            // The full package appends its listed IDs and "ads" to the premium string, then blanks
            // all four stored ad unit IDs.
            String addingAdsValue = currentPremiumValue + ("2023ue, 2023pe, " +
                    "bundle.morehealthtipsnonrenew, " + "plan.diet, " + "ads");
            sharedPreferenceSubscription.setPremium(addingAdsValue);
            sharedPreferenceSubscription.setBannerId("");
            sharedPreferenceSubscription.setNativeId("");
            sharedPreferenceSubscription.setInterstitialId("");
            sharedPreferenceSubscription.setRewardId("");

            Intent intent = new Intent(getApplicationContext(), UserOptionActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks owned subscriptions whenever the screen returns to the foreground. A purchase
        // that finished while away but was never acknowledged still reaches verifySubPurchase, and
        // acknowledged ones are skipped so they are not processed twice.
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build();

        billingClient.queryPurchasesAsync(queryPurchasesParams, (billingResult, list) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                for (Purchase purchases : list) {
                    if (purchases.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        if (!purchases.isAcknowledged()) {
                            verifySubPurchase(purchases);
                        }
                    }
                }
            }
        });
    }

    public void startImplementDataBaseReference() {
        if (databaseReferenceForSubscription != null) {
            // Attaches a listener to the current path. After the first snapshot that exists, it
            // builds the list, shows it and detaches, so it acts like a single read. If the path
            // has no data, the listener stays attached and shows "not found" on each change until
            // data appears.
            databaseReferenceForSubscription.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.exists()) {
                        // A fresh list replaces arrayList on each load, so positions in
                        // onItemClick stay aligned with the adapter that ShowData creates from
                        // this same list.
                        arrayList = new ArrayList<>();
                        for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                            SubscriptionPOJO item = dataSnapshot.getValue(SubscriptionPOJO.class);
                            arrayList.add(item);
                        }
                        ShowData(arrayList);
                        databaseReferenceForSubscription.removeEventListener(this);
                    } else {
                        Toast.makeText(AllSubscriptionPurchase.this, "not found", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void ShowData(ArrayList<SubscriptionPOJO> plans) {
        // A new adapter is created on every load, with this activity as its click listener; that
        // is how taps reach onItemClick.
        subscriptionAdapter = new SubscriptionAdapter(plans, this);
        recyclerViewForSubscription.setAdapter(subscriptionAdapter);
    }

    String subscriptionType;
    ElasticButton nextButton;
    EditText phoneEditText, emailEditText, howLongUserUsingThisApp;
    String userPhoneNo, userEmail, howLongUserString;
    TextView headingText, paragraphText, durationText, useRewardCoinsForSubscription;
    ElasticButton ButtonToPurchase, purchaseUnlock6, purchaseUnlock12;

    @Override
    public void onItemClick(int position) {

        if (subscriptionType != null) {
            trackUserEvent("clicked_on_subscription_card_" + subscriptionType);
        }

        // The plan value of the tapped row drives everything after this point: the label, the
        // product match in showProducts and the routing in verifySubPurchase.
        subscriptionType = arrayList.get(position).getValue();
        if (subscriptionType.equals("healthtips")) {
            premiumName = "HealthTipsPlan";
        } else if (subscriptionType.equals("dietPlan")) {
            premiumName = "Diet plan subscription";
            trackUserEvent("click_on_payButton");
        } else if (subscriptionType.equals("2023pe1m")) {
            premiumName = "Premium Exercises 1 month subscription";
        } else if (subscriptionType.equals("2023pe12m")) {
            premiumName = "Premium Exercises 12 month subscription";
        } else if (subscriptionType.contains("2023ue12")) {
            premiumName = "complete package 12 month subscription";
        } else if (subscriptionType.contains("2023ue1")) {
            premiumName = "complete package 1 month subscription";
        }

        // The network is checked first. In coin mode the dialog opens only if the balance covers
        // the plan's coin cost; for example, 80 coins against a cost of 100 shows "Not enough
        // coins".
        if (ConnectivityCheck.isNetworkAvailable(getApplicationContext())) {
            // Lower-casing lets a stored "YES" count as coin mode as well.
            if(sharedPreferenceSubscription.getUserUsedCoinForPurchase().toLowerCase().equals("yes")){
                int coinNumber = Integer.parseInt(sharedPreferenceSubscription.getTotalRewardCoin());
                int discountCoin = Integer.parseInt(sharedPreferenceSubscription.getTotalCoinsForSubscription());

                if (coinNumber >= discountCoin) {
                    userDetailOption();
                } else {
                    Toast.makeText(this, "Not enough coins", Toast.LENGTH_SHORT).show();
                }
            }else{
                userDetailOption();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Network not available", Toast.LENGTH_SHORT).show();
        }
    }

    private void userDetailOption() {
        // A new dialog is built on every call, and the phone, email, duration and button fields
        // are reassigned to its views.
        Dialog userdetail = new Dialog(AllSubscriptionPurchase.this);
        userdetail.requestWindowFeature(Window.FEATURE_NO_TITLE);
        userdetail.setContentView(R.layout.userdetailforcontact);
        userdetail.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        userdetail.show();
        userdetail.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        phoneEditText = userdetail.findViewById(R.id.userPhoneNumberForConcern);
        emailEditText = userdetail.findViewById(R.id.supportUserEmailForConcern);
        howLongUserUsingThisApp = userdetail.findViewById(R.id.howLongUserUsingThisApp);
        nextButton = userdetail.findViewById(R.id.nextButtonForPay);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The values are read when the button is pressed, not when the dialog opens.
                userEmail = emailEditText.getText().toString();
                userPhoneNo = phoneEditText.getText().toString();
                howLongUserString = howLongUserUsingThisApp.getText().toString();

                if (ConnectivityCheck.isNetworkAvailable(getApplicationContext())) {
                    // Fields are checked in the order phone, email, duration, and the first empty
                    // one shows a toast and stops. The email must then pass validateEmailID; if it
                    // fails, that method shows its own toast and the dialog stays open.
                    if (userPhoneNo.isEmpty()) {
                        Toast.makeText(getApplicationContext(), "Empty phone no", Toast.LENGTH_SHORT).show();
                    } else if (userEmail.isEmpty()) {
                        Toast.makeText(getApplicationContext(), "Empty mail", Toast.LENGTH_SHORT).show();
                    } else if (howLongUserString.isEmpty()) {
                        Toast.makeText(getApplicationContext(), "Empty Duration", Toast.LENGTH_SHORT).show();
                    } else if (!userEmail.isEmpty() && !userPhoneNo.isEmpty() && !howLongUserString.isEmpty()) {
                        if (validateEmailID(userEmail)) {

                            // Details are saved to preferences before paying, because the purchase
                            // records written later read them from there rather than from the
                            // dialog.
                            sharedPreferenceSubscription.setUserEmail(userEmail);
                            sharedPreferenceSubscription.setUserPhone(userPhoneNo);
                            sharedPreferenceSubscription.setUserDuration(howLongUserString);

                            trackUserEvent("User_detail_after_nextButton_onSubscription");

                            if (ConnectivityCheck.isNetworkAvailable(getApplicationContext())) {
                                Toast.makeText(getApplicationContext(), "Loading...", Toast.LENGTH_SHORT).show();

                                // Putting the constant first means a null country from
                                // getUserCountry falls to the else branch instead of throwing.
                                if (subscriptionType.equals("dietPlan") && "in".equals(AllSubscriptionPurchase.getUserCountry(
                                        getApplicationContext()))) {
                                    if(sharedPreferenceSubscription.getUserUsedCoinForPurchase().toLowerCase().equals("yes")){
                                        // Appending "00" turns whole rupees into subunits. For
                                        // example, 499 with 20 percent off gives "399", which
                                        // becomes "39900".
                                        int amountInRupee = Integer.parseInt(sharedPreferenceSubscription.getUserAmount());
                                        int discountPercent = Integer.parseInt(sharedPreferenceSubscription.getTotalDiscountOnSubscription());
                                        payForUserConcern(
                                                discount.discountCalculate(discountPercent, amountInRupee)
                                                        +"00", "User concern"
                                        );
                                    }else{
                                        payForUserConcern(
                                                sharedPreferenceSubscription.getUserAmount() + "00",
                                                "User concern"
                                        );
                                    }

                                    userdetail.dismiss();
                                } else {
                                    // Contact details are logged first, then billing connects. A
                                    // successful connection leads to showProducts and the purchase
                                    // flow for subscriptionType.
                                    uploadDataBeforePurchased();
                                    establishConnection();
                                    userdetail.dismiss();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Network not available", Toast.LENGTH_SHORT).show();
                            }

                            userdetail.dismiss();
                        }
                    } else {
                        // This else belongs to the outer network check, not to the field
                        // validation above it.
                        Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    private void payForUserConcern(String amount, String description) {
        final Activity activity = this;
        final Checkout checkout = new Checkout();

        checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");

        JSONObject options = new JSONObject();
        try {
            // Keys with dots, such as theme.color and prefill.email, are passed to Checkout as
            // flat option names.
            options.put("name", "EyeX");
            options.put("description", description);
            options.put("theme.color", "#0093DD");
            options.put("currency", "INR");
            options.put("amount", amount);//pass amount in currency subunits
            // The email and phone prefill the checkout with the values read from the dialog in
            // userDetailOption.
            options.put("prefill.email", userEmail);
            options.put("prefill.contact", userPhoneNo);
            // open is called inside the try block. If any put throws, checkout never opens and no
            // message is shown.
            checkout.open(activity, options);
        } catch (JSONException e) {
        }
    }

    @Override
    public void onPaymentSuccess(String s) {
        // Razorpay is used only on the diet plan path, so this callback always records the diet
        // plan and sets its flag.
        trackUserEvent("purchased_diet_plan_payment_successful");
        mFirebaseAnalytics.setUserProperty("user_payment_status", "successful");

        Toast.makeText(this, "payment successful", Toast.LENGTH_SHORT).show();

        String date = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.getDefault()).format(new Date()
        );
        Date c = Calendar.getInstance().getTime();

        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        String formattedTime = df.format(c);

        // The record path mirrors verifySubPurchase (Premium/trackPurchases/day/time) but holds no
        // token or order ID.
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference(
                "Premium/trackPurchases/" + date + "/" + formattedTime
        );

        databaseReference.child("user email").setValue(sharedPreferenceSubscription.getUserEmail());
        databaseReference.child("user phone").setValue(sharedPreferenceSubscription.getUserPhone());
        databaseReference.child("How long user").setValue(sharedPreferenceSubscription.getUserDuration());
        databaseReference.child("Subscription").setValue("Diet plan subscription");

        sharedPreferenceSubscription.setDietPlanPurchased(
                "plan.diet"
        );
        // Opening the diet plan screen waits for this upload to succeed.
        uploadUserDietData();
    }

    @Override
    public void onPaymentError(int errorCode, String response) {
        // On failure the user stays on this screen with the dialog already dismissed and can tap a
        // plan again.
        trackUserEvent("payment_failed");
        mFirebaseAnalytics.setUserProperty("user_payment_status", "failed");
        Toast.makeText(this, "Payment failed", Toast.LENGTH_SHORT).show();
    }

    void uploadUserDietData() {

        String date = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.getDefault()
        ).format(new Date());
        Date c = Calendar.getInstance().getTime();

        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        String formattedTime = df.format(c);

        // The record is grouped by day, with one text entry per second under that day.
        DatabaseReference databaseReference = FirebaseDatabase.getInstance()
                .getReference("paidConcern/userConcernIssues/" + date);

        if (ConnectivityCheck.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please wait...", Toast.LENGTH_SHORT).show();

            // setting value for the purchased diet plan user
            databaseReference.child(formattedTime).setValue(
                    "Email : " + sharedPreferenceSubscription.getUserEmail() + "  Phone : " + sharedPreferenceSubscription.getUserPhone() + "\n" +
                            "How long User : " + sharedPreferenceSubscription.getUserDuration()
            ).addOnSuccessListener(new OnSuccessListener<Void>() {
                // Only a confirmed write opens ShowUserDietPlan and finishes this activity. With
                // no network, the user stays here after the "Network Error" toast.
                @Override
                public void onSuccess(Void unused) {
                    Intent intent = new Intent(getApplicationContext(), ShowUserDietPlan.class);
                    startActivity(intent);
                    finish();
                    Toast.makeText(getApplicationContext(), "Diet plan purchased", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
        }
    }

    boolean validatePhoneNumber(String phoneNo) {
        // Requires exactly ten digits and nothing else. For example, "0123456789" passes, while
        // "+910123456789" or "01234 56789" fails and shows a toast.
        if (phoneNo.matches("^[0-9]{10}$")) {
            return true;
        } else {
            Toast.makeText(getApplicationContext(), "Invalid phone number", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    boolean validateEmailID(String email) {
        if (email.matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+")) {
            return true;
        } else {
            Toast.makeText(getApplicationContext(), "Invalid email address", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    public static String getUserCountry(Context context) {
        try {
            // The SIM country is tried first. The network country is consulted only when the SIM
            // value is missing or not two letters, and only on non-CDMA phones.
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // not a CDMA device
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        } catch (Exception e) {
        }
        // Returns null when neither source gives a two-letter code or when the lookup throws, so
        // callers must handle null.
        return null;
    }

    private void trackUserEvent(String eventName) {
        // Events are logged by name only, with no parameters.
        mFirebaseAnalytics.logEvent(eventName, null);
    }


    // below function is the function to track app data before purchase
    public void uploadDataBeforePurchased() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String currentDate = simpleDateFormat.format(new Date());
        Date c = Calendar.getInstance().getTime();

        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        String formattedTime = df.format(c);

        // This record is written before the billing flow starts, so it exists even if the user
        // later cancels. The matching Premium/trackPurchases entry is written only after a
        // purchase completes.
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference(
                "before-Subscription-purchased-data" + "/" + currentDate + "/" + formattedTime
        );
        databaseReference.child("user email").setValue(sharedPreferenceSubscription.getUserEmail());
        databaseReference.child("user phone").setValue(sharedPreferenceSubscription.getUserPhone());
        databaseReference.child("How long user").setValue(sharedPreferenceSubscription.getUserDuration());
        databaseReference.child("Subscription").setValue(AllSubscriptionPurchase.premiumName);
    }
}
