/*
 * Shows a progress screen while exercise text bundles are read from the Firebase Realtime Database
 * and cached, then sends the user to the reviews screen or back to the hours screen. onCreate
 * holds back the stored hours, starts a worker thread that moves the progress bar about every 100
 * ms, and attaches six listeners. Each listener picks the name, description or duration entries
 * named by the intent's position arrays and saves the list as Gson JSON in the "shared
 * preferences" file. When the count reaches 100, the main thread checks that the free name and
 * description lists are complete, and only then restores the hours and moves on. Alongside this it
 * caches premium image links and subscription prices, and asks Google Play Billing for active
 * subscriptions to set the premium flags.
 */
package com.norvilio.EyeX.processingData;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.norvilio.EyeX.ConnectivityCheck;
import com.norvilio.EyeX.R;
import com.norvilio.EyeX.Store.SliderAdapter;
import com.norvilio.EyeX.Store.SliderData;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.database.SubscriptionDatabase;
import com.norvilio.EyeX.home.TimeActivity;
import com.norvilio.EyeX.home.userOptionActivityDailyOfferandFeatureCard.OfferAndFeaturePOJO;
import com.norvilio.EyeX.reviews.UserReviews;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class DownloadingDataFromServer extends AppCompatActivity {
    NumberProgressBar progressBar;
    volatile int progressStatusCounter = 0; // counted up by the loader thread, read on the main thread
    /**
     * Built with no Looper argument while the activity is constructed on the main thread, so every
     * posted progress runnable runs on the UI thread, the same thread that delivers the database
     * callbacks.
     */
    Handler progressHandler = new Handler();
    DatabaseReference databaseReferenceForName;
    DatabaseReference databaseReferenceForDescription;
    DatabaseReference databaseReferenceForDuration;
    private DatabaseReference databaseReferenceForPremiumExerciseName;
    private DatabaseReference databaseReferenceForPremiumExerciseDescription;
    private DatabaseReference databaseReferenceForPremiumExerciseDuration;
    /**
     * Each list holds one entry per element of the matching position array, in the array's order,
     * once its listener has fired; an empty list means no data has arrived yet.
     */
    private List<String> nameBundle;
    private List<String> descriptionBundle;
    private List<String> durationBundle;
    private List<String> nameBundlePremium;
    private List<String> descriptionBundlePremium;
    private List<String> durationBundlePremium;
    // The six bundle listeners, added in onCreate and removed in onDestroy
    private ValueEventListener nameListener, descriptionListener, durationListener,
            premiumNameListener, premiumDescriptionListener, premiumDurationListener;
    private ValueEventListener featuresListener; // added in onStart, removed in onStop
    /**
     * Suffixes appended to the "name", "description" and "duration" keys; for example "3" selects
     * the child "name3". Every listener callback and the completion check read these arrays, so
     * both intent extras must be present.
     */
    String[] exercisePosition;
    String[] premiumExercisePosition;
    SharedPreference sharedPreference;
    GifImageView gifImage;
    /**
     * Hours value kept in memory while loading; the stored copy is blanked in onCreate and written
     * back only on the success path.
     */
    private String savedHours;
    BillingClient billingClient;
    /**
     * Rebuilt empty in each onStart and filled from the "latestFeatures" node before the slider
     * list is built.
     */
    ArrayList<OfferAndFeaturePOJO> offerAndFeaturePOJOArrayList;
    String adUnitId;


    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloading_data_from_server);
        progressBar = findViewById(R.id.number_progress_bar);
        gifImage = findViewById(R.id.gifViewToShowGif);
        databaseReferenceForName = FirebaseDatabase.getInstance().getReference("allBundlesNew/nameBundles");
        databaseReferenceForDescription = FirebaseDatabase.getInstance().getReference("allBundlesNew/descriptionBundles");
        databaseReferenceForDuration = FirebaseDatabase.getInstance().getReference("allBundlesNew/durationBundles");

        databaseReferenceForPremiumExerciseName = FirebaseDatabase.getInstance().getReference("Premium/allBundlesPremium/nameBundles");
        databaseReferenceForPremiumExerciseDescription = FirebaseDatabase.getInstance().getReference("Premium/allBundlesPremium/descriptionBundles");
        databaseReferenceForPremiumExerciseDuration = FirebaseDatabase.getInstance().getReference("Premium/allBundlesPremium/durationBundles");

        nameBundle = new ArrayList<String>();
        descriptionBundle = new ArrayList<String>();
        durationBundle = new ArrayList<String>();

        nameBundlePremium = new ArrayList<String>();
        descriptionBundlePremium = new ArrayList<String>();
        durationBundlePremium = new ArrayList<String>();

        exercisePosition = (String[]) getIntent().getSerializableExtra("exerciseNumbers");
        premiumExercisePosition = (String[]) getIntent().getSerializableExtra("premiumExerciseNumbers");

        sharedPreference = new SharedPreference(getApplicationContext());
        // Reading and then blanking the hours means that leaving this screen by any path other
        // than success leaves no hours saved.
        savedHours = sharedPreference.getHours();
        sharedPreference.setHours("");
        // Four routine names get the lazy-eye animation; any other routine, including an empty
        // one, gets the default animation.
        if (sharedPreference.getRoutine().equals("lazy eye") || sharedPreference.getRoutine().equals("squint eye") || sharedPreference.getRoutine().equals("amblyopia") || sharedPreference.getRoutine().equals("extropia")){
            gifImage.setImageResource(R.drawable.lazyeyegif);
        }else{
            gifImage.setImageResource(R.drawable.transformation);
        }
        // The ticker starts before the listeners are attached; this is harmless, because both the
        // ticks and the callbacks run on the main thread in arrival order.
        loadDataFromServer();
        loadSubscriptionPrice();


        // A value listener fires once with the current node and again on every later change, so
        // each callback rebuilds the list from scratch and saves it again.
        nameListener = databaseReferenceForName.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                nameBundle.clear(); // a change delivers the whole node again
                for (int i = 0; i < exercisePosition.length; i++) {
                    // Every requested key must exist, because getValue() returns null for a
                    // missing child. With positions {"2","5"} the list becomes [value of name2,
                    // value of name5].
                    nameBundle.add(snapshot.child("name" + exercisePosition[i]).getValue().toString());
                }
                saveNameBundles();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // On a cancelled read the list keeps whatever it held. If nothing arrived, its
                // size differs from the position count at the 100 check, and the user is sent
                // back.
                Toast.makeText(getApplicationContext(), "" + error, Toast.LENGTH_SHORT).show();
            }
        });
        descriptionListener = databaseReferenceForDescription.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                descriptionBundle.clear(); // a change delivers the whole node again
                for (int i = 0; i < exercisePosition.length; i++) {
                    descriptionBundle.add(snapshot.child("description" + exercisePosition[i]).getValue().toString());
                }
                saveDescriptionBundles();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(getApplicationContext(), "" + error, Toast.LENGTH_SHORT).show();
            }
        });
        durationListener = databaseReferenceForDuration.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                durationBundle.clear(); // a change delivers the whole node again
                for (int i = 0; i < exercisePosition.length; i++) {
                    durationBundle.add(snapshot.child("duration" + exercisePosition[i]).getValue().toString());
                }
                saveDurationBundles();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(getApplicationContext(), "" + error, Toast.LENGTH_SHORT).show();
            }
        });
        // The three premium lists are saved the same way but are not part of the completion check,
        // so the screen can move on before they arrive.
        premiumNameListener = databaseReferenceForPremiumExerciseName.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                nameBundlePremium.clear(); // a change delivers the whole node again
                for (int i = 0; i < premiumExercisePosition.length; i++) {
                    nameBundlePremium.add(snapshot.child("name" + premiumExercisePosition[i]).getValue().toString());
                }
                savePremiumNameBundles();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(getApplicationContext(), "" + error, Toast.LENGTH_SHORT).show();
            }
        });
        premiumDescriptionListener = databaseReferenceForPremiumExerciseDescription.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                descriptionBundlePremium.clear(); // a change delivers the whole node again
                for (int i = 0; i < premiumExercisePosition.length; i++) {
                    descriptionBundlePremium.add(snapshot.child("description" + premiumExercisePosition[i]).getValue().toString());
                }
                savePremiumDescriptionBundles();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(getApplicationContext(), "" + error, Toast.LENGTH_SHORT).show();
            }
        });
        premiumDurationListener = databaseReferenceForPremiumExerciseDuration.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                durationBundlePremium.clear(); // a change delivers the whole node again
                for (int i = 0; i < premiumExercisePosition.length; i++) {
                    durationBundlePremium.add(snapshot.child("duration" + premiumExercisePosition[i]).getValue().toString());
                }
                savePremiumDurationBundles();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(getApplicationContext(), "" + error, Toast.LENGTH_SHORT).show();
            }
        });
        // Premium image links and the billing query run in parallel with the bundle reads; neither
        // one holds back the move to the next screen.
        premiumContent();
        checkSubscription();
    }

    /**
     * Counts from the current value up to 100 on a worker thread, sleeping 100 ms per step, so a
     * full load takes about ten seconds. Each step posts a runnable that reads the counter when it
     * runs, not the value it had when posted.
     */
    private void loadDataFromServer() {
        new Thread(() -> {
            // The loop also ends early once the main thread sets the counter to 120, which the
            // back button and both exit paths do.
            while (progressStatusCounter < 100) {
                progressStatusCounter++;
                progressHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressStatusCounter > 100) return; // already left or going back
                        progressBar.setProgress(progressStatusCounter);

                        // Connectivity is checked on every tick. A lost connection sends the user
                        // to TimeActivity right away with the hours still blank, and the 120 value
                        // silences any ticks still queued.
                        if (!ConnectivityCheck.isNetworkAvailable(getApplicationContext())) {
                            // a value above 100 stops the progress loop
                            progressStatusCounter = 120;
                            Intent intent = new Intent(getApplicationContext(), TimeActivity.class);
                            startActivity(intent);
                            finish();
                            Toast.makeText(DownloadingDataFromServer.this, "Network error", Toast.LENGTH_SHORT).show();
                        }
                        // Only the first runnable that sees exactly 100 runs this block; setting
                        // 120 makes every later one return at the top.
                        if (progressStatusCounter == 100) {
                            progressStatusCounter = 120; // runnables still queued do nothing
                            if (ConnectivityCheck.isNetworkAvailable(getApplicationContext())) {
                                int exerciseCount = exercisePosition.length;
                                int nameCount = nameBundle.size();
                                int descriptionCount = descriptionBundle.size();
                                // Only names and descriptions are compared with the position
                                // count; durations and premium lists are not. For example, 4
                                // positions with 4 names but 3 descriptions takes the else branch.
                                if (exerciseCount == nameCount && exerciseCount == descriptionCount) {
                                    // The value held in onCreate is written back only here, just
                                    // before moving on to UserReviews.
                                    sharedPreference.setHours(savedHours);
                                    Intent intent = new Intent(getApplicationContext(), UserReviews.class);
                                    startActivity(intent);
                                    finish();

                                } else {
                                    // Not all bundles arrived in time: back to the hours step.
                                    sharedPreference.setHours("");
                                    startActivity(new Intent(getApplicationContext(), TimeActivity.class));
                                    finish();
                                    Toast.makeText(DownloadingDataFromServer.this, "Network error", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // With no connection at the final tick, the screen stays open with
                                // a toast. The counter is already 120, so no further tick changes
                                // anything until the user leaves.
                                sharedPreference.setHours("");
                                Toast.makeText(DownloadingDataFromServer.this, "Network error", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Serialises the whole list to one JSON array string and overwrites the "nameBundle" key;
     * apply() saves to disk in the background, so the call returns at once.
     */
    private void saveNameBundles() {
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        //to save the data in file
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(nameBundle);
        editor.putString("nameBundle", json);
        editor.apply();
    }

    /**
     * Same pattern as the name list, written under "descriptionBundle".
     */
    private void saveDescriptionBundles() {
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(descriptionBundle);
        editor.putString("descriptionBundle", json);
        editor.apply();
    }

    /**
     * Same pattern, written under "durationBundle".
     */
    private void saveDurationBundles() {
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(durationBundle);
        editor.putString("durationBundle", json);
        editor.apply();
    }

    /**
     * Premium lists use their own keys, "namePremiumBundle", "descriptionPremiumBundle" and
     * "durationPremiumBundle", so they never overwrite the free lists.
     */
    private void savePremiumNameBundles() {
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(nameBundlePremium);
        editor.putString("namePremiumBundle", json);
        editor.apply();
    }

    private void savePremiumDescriptionBundles() {
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(descriptionBundlePremium);
        editor.putString("descriptionPremiumBundle", json);
        editor.apply();
    }

    private void savePremiumDurationBundles() {
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(durationBundlePremium);
        editor.putString("durationPremiumBundle", json);
        editor.apply();
    }


    /**
     * Setting 120 ends the worker loop and makes any queued ticks return, so they cannot start a
     * second screen after this one. The user then goes back to TimeActivity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        progressStatusCounter = 120;
        finish();
        Intent intent = new Intent(getApplicationContext(), TimeActivity.class);
        startActivity(intent);
    }

    /**
     * Keeps a feature only if its type appears neither in the premium string nor in the saved
     * slider data. Both tests use String.contains, so a type matches when it occurs anywhere
     * inside the stored text.
     */
    void addDataInSliderView() {
        ArrayList<SliderData> sliderDataArrayList = new ArrayList<>();
        for (OfferAndFeaturePOJO offerAndFeature : offerAndFeaturePOJOArrayList) {

            if (sharedPreference.getPremium().contains(offerAndFeature.getType())) {
                sliderDataArrayList.remove(new SliderData(offerAndFeature.getImage(), offerAndFeature.getType()));
            } else {
                if (!sharedPreference.getSliderData().contains(offerAndFeature.getType())) {
                    sliderDataArrayList.add(new SliderData(offerAndFeature.getImage(), offerAndFeature.getType()));
                }
            }
        }
        SliderAdapter adapter = new SliderAdapter(getApplicationContext(), sliderDataArrayList);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh list on each start keeps features from an earlier start out; within one start,
        // every callback appends all children of the node again.
        offerAndFeaturePOJOArrayList = new ArrayList<>();
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("latestFeatures");

        if (databaseReference != null) {
            featuresListener = databaseReference.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.exists()) {
                        for (DataSnapshot featureSnapshot : snapshot.getChildren()) {
                            OfferAndFeaturePOJO dailyOfferPOJO = featureSnapshot.getValue(OfferAndFeaturePOJO.class);
                            offerAndFeaturePOJOArrayList.add(dailyOfferPOJO);
                        }
                        addDataInSliderView();
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A new reference to the same path is enough for removal, because listeners are matched by
        // the listener object that was registered in onStart.
        FirebaseDatabase.getInstance().getReference("latestFeatures").removeEventListener(featuresListener);
    }

    /**
     * The path depends on the saved routine, for example "zone/<routine>/features/Premium/assets".
     * A single read copies three image links into preferences, and a missing child stores null.
     */
    void premiumContent() {
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("zone/" + sharedPreference.getRoutine() + "/features/Premium/assets");
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // getValue(String.class) gives null when the child is absent, so the matching
                // preference receives null rather than keeping an older value.
                sharedPreference.setPremiumImageOnUserOptionActivity(snapshot.child("userOptionActivityImage").getValue(String.class));
                sharedPreference.setPremiumImageOfHealthTips(snapshot.child("moreHealthTipsImage").getValue(String.class));
                sharedPreference.setPremiumImageOfMoreExercises(snapshot.child("moreExercisesCard").getValue(String.class));
                databaseReference.removeEventListener(this);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }

    /**
     * Copies five price strings from the "Premium/latestPrices(USD)" node into
     * SubscriptionDatabase. Because the listener is a value listener, the copy runs again whenever
     * those prices change on the server.
     */
    public void loadSubscriptionPrice() {
        SubscriptionDatabase subscriptionDatabase = new SubscriptionDatabase(getApplicationContext());
        DatabaseReference databaseReferenceForSubscriptionPrice = FirebaseDatabase.getInstance().getReference("Premium/latestPrices(USD)");
        if (databaseReferenceForSubscriptionPrice != null) {
            databaseReferenceForSubscriptionPrice.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // When the node is missing nothing is written, so the prices saved earlier
                    // stay in place.
                    if (snapshot.exists()) {
                        String onemonth = snapshot.child("1month").getValue(String.class);
                        subscriptionDatabase.setOneMonthPrice(onemonth);

                        String sixmonth = snapshot.child("6month").getValue(String.class);
                        subscriptionDatabase.setSixMonthPrice(sixmonth);

                        String twelveMonth = snapshot.child("12month").getValue(String.class);
                        subscriptionDatabase.setTwelveMonthPrice(twelveMonth);

                        String sixOfOneMonth = snapshot.child("6ofeverymonth").getValue(String.class);
                        subscriptionDatabase.setSixOfOneMonth(sixOfOneMonth);

                        String twelveOfOneMonth = snapshot.child("12ofeverymonth").getValue(String.class);
                        subscriptionDatabase.setTwelveOfOneMonth(twelveOfOneMonth);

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
     * Connects a billing client whose purchase listener does nothing, then, if setup succeeds,
     * queries owned subscriptions. The premium preference is set only when the query returns OK; a
     * failed setup or query leaves the earlier value unchanged.
     */
    void checkSubscription(){
        billingClient = BillingClient.newBuilder(DownloadingDataFromServer.this).enablePendingPurchases().setListener((billingResult, purchases) -> {

        }).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build();
                    // The callback may run on a background thread, so it changes only preference
                    // values and touches no views.
                    billingClient.queryPurchasesAsync(queryPurchasesParams, (billingResult1, list) -> {
                        if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            Log.d("testOffer", list.size()+" size");
                            if (list.size()>0){
                                // This "1" is always replaced by one of the two branches below, so
                                // it is only an interim value.
                                sharedPreference.setPremium("1");
                                String subscriptionIds="";
                                for (Purchase purchase : list) {
                                    // Joins every purchase's original JSON with no separator. For
                                    // example, two purchases give JSON1 followed by JSON2 as one
                                    // string, which is then searched with contains.
                                    subscriptionIds+=purchase.getOriginalJson();
                                }
                                // A purchase whose JSON contains any of the three listed ids
                                // grants the fixed list of unlocks below, clears the four ad unit
                                // ids and resets the counter of exercises done without a
                                // subscription to "0".
                                if(subscriptionIds.contains("bundle.unlocked")||(subscriptionIds.contains("2023ue"))||(subscriptionIds.contains("lazyeyes"))) {
                                    sharedPreference.setPremium("all, bundle.12, 2023ue, 2023pe bundle.morehealthtipsnonrenew, plan.diet, ads,lazyeyes");
                                    sharedPreference.setBannerId("");
                                    sharedPreference.setNativeId("");
                                    sharedPreference.setInterstitialId("");
                                    sharedPreference.setRewardId("");
                                    sharedPreference.setTotalTimeExercisesDoneWithoutSubscription("0");
                                    try {
                                        adUnitId = "";
                                        ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                                        Bundle bundle = ai.metaData;
                                        String myApiKey = bundle.getString("com.google.android.gms.ads.APPLICATION_ID");
                                        ai.metaData.putString("com.google.android.gms.ads.APPLICATION_ID", adUnitId);
                                        myApiKey = bundle.getString("com.google.android.gms.ads.APPLICATION_ID");
                                    } catch (PackageManager.NameNotFoundException | NullPointerException e) {
                                    }
                                }else {
                                    // Any other set of subscriptions stores the joined purchase
                                    // JSON itself, which later contains() checks, such as the
                                    // slider filter, search.
                                    sharedPreference.setPremium(subscriptionIds+"");
                                }
                            }else {
                                // No active subscriptions clears the premium value to an empty
                                // string.
                                sharedPreference.setPremium("");
                            }
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    /**
     * Detaches the six bundle listeners so later server changes no longer rewrite the lists or
     * preferences after the screen closes. It relies on onCreate having set all six listener
     * fields.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        databaseReferenceForName.removeEventListener(nameListener);
        databaseReferenceForDescription.removeEventListener(descriptionListener);
        databaseReferenceForDuration.removeEventListener(durationListener);
        databaseReferenceForPremiumExerciseName.removeEventListener(premiumNameListener);
        databaseReferenceForPremiumExerciseDescription.removeEventListener(premiumDescriptionListener);
        databaseReferenceForPremiumExerciseDuration.removeEventListener(premiumDurationListener);
    }

}
