/*
 * Runs the screen where the user picks an eye concern from a live Firebase list and then moves on
 * to TimeActivity. onCreate wires the views and starts many Firebase reads that copy remote
 * settings into SharedPreference and SubscriptionDatabase: ad ids and switches, premium images,
 * offer text, reward coins, prices, the issue row count and the uninstall flag. It also asks Play
 * Billing for active subscriptions to set the premium state. onStart attaches the issue list
 * listener and the deep link preference listener, and onStop removes both; the reward listener
 * lives from onCreate to onDestroy. The chosen routine travels through SharedPreference: onCreate
 * saves and clears it, the Next button needs it set, and onBackPressed restores it.
 */
package com.norvilio.EyeX.selection;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.norvilio.EyeX.ConnectivityCheck;
import com.norvilio.EyeX.R;
import com.norvilio.EyeX.RewardCoins.RewardPointsAndDiscount;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.database.SubscriptionDatabase;
import com.norvilio.EyeX.home.TimeActivity;
import com.norvilio.EyeX.staticsactivities.StaticActivityTwo;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IssueSelectionActivity extends AppCompatActivity {


    /**
     * Free exercise bundle nodes; assigned only in loadData, and each gets a listener that fills
     * the matching list below.
     */
    DatabaseReference databaseReferenceForDescription;
    DatabaseReference databaseReferenceForName;
    DatabaseReference databaseReferenceForDuration;


    /**
     * Premium counterparts of the three references above, also assigned only in loadData.
     */
    private DatabaseReference databaseReferenceForPremiumExerciseName;
    private DatabaseReference databaseReferenceForPremiumExerciseDescription;
    private DatabaseReference databaseReferenceForPremiumExerciseDuration;


    private TextView concernTextFromFirebase;
    private SearchView searchView;
    private RecyclerView recyclerView;
    /**
     * Replaced with a fresh list on each issue snapshot, then handed to a new SelectionAdapter.
     */
    private ArrayList<SelectionPOJO> list;
    /**
     * Points at "commonIssue5" from onCreate onward; onStart adds issueListener to it and onStop
     * removes it, so onCreate must run before either.
     */
    private DatabaseReference databaseReference;
    private SharedPreference sharedPreference;
    /**
     * The routine stored before onCreate cleared it; onBackPressed writes it back, so leaving this
     * screen by Back keeps the earlier choice.
     */
    private String tempRoutine;
    private Button skipAndMoveToHome;
    Button skippe;
    /**
     * Kept in a field so the anonymous listener in PaidUserConcern can detach itself from the same
     * reference.
     */
    private DatabaseReference ref;
    private static final boolean networkAvailable = false;

    /**
     * The deferred deep link preference file; deepLinkListener watches its keys while the activity
     * is started.
     */
    private SharedPreferences preferences;
    private SharedPreferences.OnSharedPreferenceChangeListener deepLinkListener;
    private ValueEventListener issueListener; // added in onStart, removed in onStop
    /**
     * Kept so onDestroy can remove rewardListener from the same node it was added to.
     */
    private DatabaseReference rewardReference;
    private ValueEventListener rewardListener; // added in onCreate, removed in onDestroy
    /**
     * Built in checkSubscription; used only inside its own connection callback through a final
     * copy.
     */
    BillingClient billingClient;
    /**
     * Set to an empty string just before it overwrites the ads application id in the package
     * metadata.
     */
    String adUnitId;



    private FirebaseAnalytics mFirebaseAnalytics;

    private Button buttonNextToTime;

    RelativeLayout issueOptionLayout;
    TextView noInternet;

    /**
     * Numeric suffixes for child keys, e.g. "name1" to "name12"; split in loadData into 12 and 10
     * entries.
     */
    String[] exercisePosition;
    String[] premiumExercisePosition;

    /**
     * Filled by the loadData listeners in child-key order and saved as JSON by the save methods.
     */
    private List<String> nameBundle;
    private List<String> descriptionBundle;
    private List<String> durationBundle;

    private List<String> nameBundlePremium;
    private List<String> descriptionBundlePremium;
    private List<String> durationBundlePremium;

    /**
     * Lowercase two-letter country code from getUserCountry, or null when none is found.
     */
    String userCountryCode;
    /**
     * Pairs with the registrations in onStart, so deep link changes and issue list updates are
     * delivered only while the screen is visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        preferences.unregisterOnSharedPreferenceChangeListener(deepLinkListener);
        databaseReference.removeEventListener(issueListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_selection);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        recyclerView = findViewById(R.id.userConcernRecyclerView);
        // Each child of this node becomes one selectable issue through SelectionPOJO.
        databaseReference = FirebaseDatabase.getInstance().getReference("commonIssue5");
        sharedPreference = new SharedPreference(getApplicationContext());
        // Only created here; registering the listener on it waits until onStart.
        preferences = getSharedPreferences("google.analytics.deferred.deeplink.prefs", MODE_PRIVATE);


        //---------------------------------------------------FIREBASE DEEP LINK-----------------------------------------------------------------------
        deepLinkListener = (sharedPrefs, key) -> {
            Log.d("DEEPLINK_LISTENER", "Deep link changed");
            // This listener fires for every key written to the deep link file. Only "deeplink" is
            // parsed. Any other key sets install_sources to "Not Detected" only while the file
            // holds no deep link, so a source set from one is kept.
            if ("deeplink".equals(key)) {
                String deepLink = sharedPrefs.getString(key, null);
                // The click time is stored as the raw bits of a double inside a long, so it is
                // decoded with longBitsToDouble; a missing key reads as 0, which is 0.0.
                double clickTimestamp =
                        Double.longBitsToDouble(sharedPrefs.getLong("timestamp", 0));
                Log.d("DEEPLINK_LISTENER", "Deep link retrieved: " + deepLink);
                // Parsing, the analytics property and navigation all happen in showDeepLinkResult.
                showDeepLinkResult(deepLink);
            } else if (!sharedPrefs.contains("deeplink")) {

                mFirebaseAnalytics.setUserProperty("install_sources", "Not Detected");
            }

        };

        // A launching intent with data sets install_sources to its path; a launch without data,
        // such as from the home screen, records "Not Detected".
        Uri data = this.getIntent().getData();
        if (data != null) {

            Toast.makeText(this, "Test Url" + data.getPath(), Toast.LENGTH_SHORT).show();

            mFirebaseAnalytics.setUserProperty("install_sources", data.getPath());
        } else {
            mFirebaseAnalytics.setUserProperty("install_sources", "Not Detected");


        }


        concernTextFromFirebase = findViewById(R.id.showConcernInTextView);
        searchView = findViewById(R.id.searchConcernView);
        // The previous routine is kept first and then cleared, so the Next button refuses until
        // something writes a routine again on this screen.
        tempRoutine = sharedPreference.getRoutine();
        sharedPreference.setRoutine("");
        progressBar = findViewById(R.id.progressBar3);
        buttonNextToTime = findViewById(R.id.buttonNextForTime);
        skipAndMoveToHome = findViewById(R.id.buttonSkip);
        issueOptionLayout = findViewById(R.id.issueOptionRelativeLayout);
        noInternet = findViewById(R.id.noInternetText);
        // Flags the user as returning; this activity never sets it back.
        sharedPreference.setIsUserIsOld("1");



        // Only an empty total is seeded with "0"; any stored coin total is left as it is.
        if (sharedPreference.getTotalRewardCoin().equals(""))
        {
            sharedPreference.setTotalRewardCoin("0");
        }




        // Each of these calls starts its own asynchronous Firebase read; none waits for another,
        // so their writes to SharedPreference land in any order.
        allAdsId();
        controlAds();
        fetchRewardRelatedData("rewardCoinZone/discountAndCoins");
        premiumContent();



        // When offline at creation the list is hidden and the offline text shown; the issue
        // listener in onStart switches them back once data arrives with a network.
        if (ConnectivityCheck.isNetworkAvailable(getApplicationContext())) {

        } else {

            noInternet.setVisibility(View.VISIBLE);
            issueOptionLayout.setVisibility(View.GONE);

        }


        // The network check comes first, so offline taps only show "Network error" even when a
        // routine is set; online with an empty routine shows the selection prompt.
        buttonNextToTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectivityCheck.isNetworkAvailable(getApplicationContext())) {
                    if (sharedPreference.getRoutine().equals("")) {
                        Toast.makeText(getApplicationContext(), "Please select any", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent i = new Intent(getApplicationContext(), TimeActivity.class);
                        startActivity(i);
                    }
                } else

                {
                    Toast.makeText(IssueSelectionActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            }
        })

        ;

        StaggeredGridLayoutManager staggeredGridLayoutManager;

        // The row count comes from the value countSelectionIssue stored earlier, since the fetch
        // below is asynchronous. Empty logs an event and uses 7 rows; otherwise the string must be
        // a decimal integer, e.g. "5" gives five horizontal rows, or parseInt throws.
        if ("".equals(sharedPreference.getCountForIssue())){
            mFirebaseAnalytics.logEvent("null_in_issueCount", null);
            staggeredGridLayoutManager = new StaggeredGridLayoutManager(7, StaggeredGridLayoutManager.HORIZONTAL);
        }
        else{
            staggeredGridLayoutManager = new StaggeredGridLayoutManager(Integer.parseInt(sharedPreference.getCountForIssue()), StaggeredGridLayoutManager.HORIZONTAL);
        }
        // With HORIZONTAL orientation the span count is the number of rows, and the grid scrolls
        // sideways.
        recyclerView.setLayoutManager(staggeredGridLayoutManager);






        PaidUserConcern();
        allAdsId();

        // Starts a lasting listener through the legacy Firebase client; each delivered value is
        // written into the ads application id metadata.
        appId("https://YOUR_PROJECT_ID-default-rtdb.firebaseio.com/Ids/appId");

        // Skip bypasses the selection check by writing the fixed routine "improve vision" before
        // opening TimeActivity.
        skipAndMoveToHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPreference.setRoutine("improve vision");

                Intent i = new Intent(getApplicationContext(), TimeActivity.class);
                startActivity(i);
                mFirebaseAnalytics.logEvent("user_skip_to_user_option_activity", null);
            }
        });

        // Runs asynchronously; the premium flag and the ad ids it clears may be written after the
        // other reads above.
        checkSubscription();
        // Both calls attach lasting listeners that keep updating their preference values while the
        // activity exists.
        countSelectionIssue("https://YOUR_PROJECT_ID-default-rtdb.firebaseio.com/CommonIssueCount/count");
        showUninstallButton("https://YOUR_PROJECT_ID-default-rtdb.firebaseio.com/Uninstalls/1ShowButton");

        showOfflineStoreData();
        loadSubscriptionPrice();
        loadSubscriptionBeforePrice();
        // Runs on the main thread during creation; the result is only stored in the field.
        userCountryCode =  getUserCountry(getApplicationContext());


    }



    /**
     * Writes default routine, hours, full bundle selections and a default username. It then
     * attaches six lasting listeners that each read numbered children into a list and save it as
     * JSON, and opens StaticActivityTwo right away while the data is still on its way.
     */
    void loadData()
    {

                sharedPreference.setRoutine("want to relax eyes");

                sharedPreference.setHours("less_then_4_hrs");




        sharedPreference.setUserExerciseBundleSelected("1,2,3,4,5,6,7,8,9,10,11,12");
        sharedPreference.setUserPremiumExerciseBundleSelected("1,2,3,4,5,6,7,8,9,10");



        sharedPreference.setUsernameForNotification("User");


        databaseReferenceForName = FirebaseDatabase.getInstance().getReference("allBundlesNew/nameBundles");
        databaseReferenceForDescription = FirebaseDatabase.getInstance().getReference("allBundlesNew/descriptionBundles");
        databaseReferenceForDuration = FirebaseDatabase.getInstance().getReference("allBundlesNew/durationBundles");

        databaseReferenceForPremiumExerciseName = FirebaseDatabase.getInstance().getReference("Premium/allBundlesPremium/nameBundles");
        databaseReferenceForPremiumExerciseDescription = FirebaseDatabase.getInstance().getReference("Premium/allBundlesPremium/descriptionBundles");
        databaseReferenceForPremiumExerciseDuration = FirebaseDatabase.getInstance().getReference("Premium/allBundlesPremium/durationBundles");


        nameBundle = new ArrayList<>();
        descriptionBundle = new ArrayList<>();
        durationBundle = new ArrayList<>();


        nameBundlePremium = new ArrayList<>();
        descriptionBundlePremium = new ArrayList<>();
        durationBundlePremium = new ArrayList<>();





        // Splitting on commas gives ["1", ..., "12"], 12 keys; the premium string gives 10.
        exercisePosition = "1,2,3,4,5,6,7,8,9,10,11,12".split(",");
        premiumExercisePosition = "1,2,3,4,5,6,7,8,9,10".split(",");


        databaseReferenceForName.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                for (int i = 0; i < exercisePosition.length; i++) {
                    // Every key from "name1" to "name12" must exist, because a missing child
                    // returns null from getValue and toString then throws inside the callback.
                    nameBundle.add(snapshot.child("name" + exercisePosition[i]).getValue().toString());

                }
                // Saves the whole list collected so far under "nameBundle" in the "shared
                // preferences" file.
                saveNameBundles();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(getApplicationContext(), "" + error, Toast.LENGTH_SHORT).show();
            }
        });


        databaseReferenceForDescription.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                for (int i = 0; i < exercisePosition.length; i++) {
                    // Same rule as the names: each "descriptionN" child must be present.
                    descriptionBundle.add(snapshot.child("description" + exercisePosition[i]).getValue().toString());

                }

                saveDescriptionBundles();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(getApplicationContext(), "" + error, Toast.LENGTH_SHORT).show();
            }
        });


        databaseReferenceForDuration.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                for (int i = 0; i < exercisePosition.length; i++) {
                    // Each "durationN" child must be present; its value is kept as a string
                    // whatever its stored type.
                    durationBundle.add(snapshot.child("duration" + exercisePosition[i]).getValue().toString());

                }
                saveDurationBundles();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(getApplicationContext(), "" + error, Toast.LENGTH_SHORT).show();
            }
        });


        databaseReferenceForPremiumExerciseName.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                for (int i = 0; i < premiumExercisePosition.length; i++) {
                    // Premium names follow the same pattern with 10 keys, "name1" to "name10".
                    nameBundlePremium.add(snapshot.child("name" + premiumExercisePosition[i]).getValue().toString());

                }
                savePremiumNameBundles();

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(getApplicationContext(), "" + error, Toast.LENGTH_SHORT).show();
            }
        });


        databaseReferenceForPremiumExerciseDescription.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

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


        databaseReferenceForPremiumExerciseDuration.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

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

        // Navigation does not wait for the listeners; they still deliver and save after this
        // activity finishes.
        startActivity(new Intent(getApplicationContext(), StaticActivityTwo.class));
        finish();


    }



    @Override
    protected void onStart() {
        super.onStart();

        // Paired with the unregister call in onStop.
        preferences.registerOnSharedPreferenceChangeListener(deepLinkListener);


        // Runs on every start, so each onStart/onStop cycle adds one listener and removes it
        // again.
        if (databaseReference != null) {
            // A listener on "commonIssue5" until onStop. Every change rebuilds the list from all
            // children and installs a new adapter. When the node does not exist, the current
            // adapter is kept.
            issueListener = databaseReference.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {

                    // Views are made visible only when online at delivery time; otherwise they
                    // stay as onCreate left them.
                    if (ConnectivityCheck.isNetworkAvailable(getApplicationContext())) {

                        noInternet.setVisibility(View.GONE);
                        issueOptionLayout.setVisibility(View.VISIBLE);

                    }

                    if (snapshot.exists()) {
                        list = new ArrayList<>();
                        for (DataSnapshot dataSnapshot : snapshot.getChildren()) {

                            // Each child is mapped field by field into a SelectionPOJO through the
                            // database's class mapping.
                            list.add(dataSnapshot.getValue(SelectionPOJO.class));
                        }
                        SelectionAdapter adapter = new SelectionAdapter(list);
                        // A new adapter replaces the old one on every change, so any scroll state
                        // the old adapter had is not carried over.
                        recyclerView.setAdapter(adapter);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    Toast.makeText(IssueSelectionActivity.this.getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });
        }
        // Re-set on every start; a later listener replaces the earlier one on the same SearchView.
        if (searchView != null) {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {


                    // Returning false leaves submission to the SearchView's default handling.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {

                    // Each keystroke only checks the network and shows "No Internet" when offline;
                    // the list itself is not filtered here.
                    if (ConnectivityCheck.isNetworkAvailable(getApplicationContext())) {
                    } else
                        Toast.makeText(getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();

                    // True marks the text change as handled by this listener.
                    return true;
                }
            });
        }
    }



    /**
     * One-time read of "Premium/assets" that copies three image values into SharedPreference; a
     * missing child stores null.
     */
    void premiumContent()
    {
        DatabaseReference premiumRef = FirebaseDatabase.getInstance().getReference("Premium/assets");
        premiumRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                sharedPreference.setPremiumImageOnUserOptionActivity(snapshot.child("userOptionActivityImage").getValue(String.class));
                sharedPreference.setPremiumImageOfHealthTips(snapshot.child("moreHealthTipsImage").getValue(String.class));
                sharedPreference.setPremiumImageOfMoreExercises(snapshot.child("moreExercisesCard").getValue(String.class));

                // Detaches this listener from the reference once the values are copied.
                premiumRef.removeEventListener(this);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

//AD ID fetch, store locally and remove parent event listener
    private void allAdsId() {

        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Ids");
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // getValue(String.class) returns null for a missing child, so an absent id is
                // stored as null.
                sharedPreference.setBannerId(snapshot.child("bannerId").getValue(String.class));
                sharedPreference.setNativeId(snapshot.child("nativeId").getValue(String.class));
                sharedPreference.setInterstitialId(snapshot.child("interstitialId").getValue(String.class));
                sharedPreference.setRewardId(snapshot.child("rewardId").getValue(String.class));

                ref.removeEventListener(this);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Uses the legacy client, which needs setAndroidContext before a Firebase object is created.
     * The listener stays attached, so every change to the value is written again.
     */
    public void appId(String firebaseUrl) {
        Firebase.setAndroidContext(getApplicationContext());
        Firebase ref = new Firebase(firebaseUrl);
        ref.addValueEventListener(new com.firebase.client.ValueEventListener() {
            @Override
            public void onDataChange(com.firebase.client.DataSnapshot snapshot) {

                String appid = snapshot.getValue(String.class);

                try {

                    // Puts the fetched id into the metaData bundle of the ApplicationInfo that
                    // getApplicationInfo returns; a missing package or a null metaData bundle is
                    // caught and ignored.
                    ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                    Bundle bundle = ai.metaData;
                    String myApiKey = bundle.getString("com.google.android.gms.ads.APPLICATION_ID");

                    ai.metaData.putString("com.google.android.gms.ads.APPLICATION_ID", appid);
                    myApiKey = bundle.getString("com.google.android.gms.ads.APPLICATION_ID");

                } catch (PackageManager.NameNotFoundException e) {
                } catch (NullPointerException e) {
                }
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }

//REWARD RELATED DATA STORE
    public void fetchRewardRelatedData(String path)
    {
        DatabaseReference databaseReference;
        // Persistent listener until onDestroy: every change to the reward node rewrites all coin
        // and discount preferences.
        databaseReference = FirebaseDatabase.getInstance().getReference(path);
        // Stored before the listener is added so onDestroy can remove it from this exact
        // reference.
        rewardReference = databaseReference;


        if (databaseReference != null) {
            rewardListener = databaseReference.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {

                    if (snapshot.exists()) {
                        ArrayList<RewardPointsAndDiscount> list = new ArrayList<>();
                        for (DataSnapshot dataSnapshot : snapshot.getChildren()) {

                            list.add(dataSnapshot.getValue(RewardPointsAndDiscount.class));
                        }

                       // Children are mapped in the snapshot's key order: index 0 to 4 feed blue
                       // cut lens, diet, eye cups, subscription and sunglasses. The node needs at
                       // least five children, otherwise get throws IndexOutOfBoundsException.
                       String coinBlueCutLens =list.get(0).getCoins();
                        String coinDiet =list.get(1).getCoins();
                        String coinEyeCups =list.get(2).getCoins();
                        String coinSub =list.get(3).getCoins();
                        String coinSunGlasses =list.get(4).getCoins();

                        // Discounts use the same index-to-product mapping as the coins above.
                        String discountBlueCutLens =list.get(0).getDiscount();
                        String discountDiet =list.get(1).getDiscount();
                        String discountEyeCups =list.get(2).getDiscount();
                        String discountSub =list.get(3).getDiscount();
                        String discountSunGlasses =list.get(4).getDiscount();


                        sharedPreference.setTotalCoinsForBlueCutLens(coinBlueCutLens);
                        sharedPreference.setTotalCoinsForDiet(coinDiet);
                        sharedPreference.setTotalCoinsForEyeCups(coinEyeCups);
                        sharedPreference.setTotalCoinsForSubscription(coinSub);
                        sharedPreference.setTotalCoinsForSunglasses(coinSunGlasses);

                        sharedPreference.setTotalDiscountBlueCutLens(discountBlueCutLens);
                        sharedPreference.setTotalDiscountOnDietPlan(discountDiet);
                        sharedPreference.setTotalDiscountOnEyeCups(discountEyeCups);
                        sharedPreference.setTotalDiscountOnSubscription(discountSub);
                        sharedPreference.setTotalDiscountOnSunglasses(discountSunGlasses);



                    }

                }

                @Override
                public void onCancelled(DatabaseError error) {
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });

        }
    }

/**
 * One-time read of "ads-control" that stores three ad switches as strings; a missing child stores
 * null.
 */
void controlAds()
{
    DatabaseReference ref = FirebaseDatabase.getInstance().getReference("ads-control");
    ref.addListenerForSingleValueEvent(new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot snapshot) {
            sharedPreference.setAdsForInterstitial(snapshot.child("interstitialhome").getValue(String.class));
            sharedPreference.setAdsForInterstitialHealthTips(snapshot.child("intersitialhealth").getValue(String.class));
            sharedPreference.setOpenAds(snapshot.child("appopen").getValue(String.class));

            ref.removeEventListener(this);
        }

        @Override
        public void onCancelled(@NonNull DatabaseError error) {

        }
    });
}

    /**
     * Each save method serializes one list with Gson to a JSON array string under its own key in
     * the "shared preferences" file; apply commits in the background, and each call overwrites the
     * previous value.
     */
    private void saveNameBundles()
    {
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences",MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();

        String json = gson.toJson(nameBundle);
        editor.putString("nameBundle",json);
        editor.apply();
    }
    private void saveDescriptionBundles()
    {
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences",MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();

        String json = gson.toJson(descriptionBundle);
        editor.putString("descriptionBundle",json);
        editor.apply();
    }
    private void saveDurationBundles()
    {
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences",MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();

        String json = gson.toJson(durationBundle);
        editor.putString("durationBundle",json);
        editor.apply();
    }
    /**
     * Premium lists are saved under separate keys ("namePremiumBundle" and the others) in the same
     * file, so free and premium values do not overwrite each other.
     */
    private void savePremiumNameBundles()
    {
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences",MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();

        String json = gson.toJson(nameBundlePremium);
        editor.putString("namePremiumBundle",json);
        editor.apply();
    }

    private void savePremiumDescriptionBundles()
    {
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences",MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();

        String json = gson.toJson(descriptionBundlePremium);
        editor.putString("descriptionPremiumBundle",json);
        editor.apply();
    }
    private void savePremiumDurationBundles()
    {
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences",MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();

        String json = gson.toJson(durationBundlePremium);
        editor.putString("durationPremiumBundle",json);
        editor.apply();
    }
    //---------------------------------PAID USER CONCERN----------------------------------------------------
private void PaidUserConcern() {

    // One-time read of "paidConcern" copying eight offer and diet values into SharedPreference,
    // then detaching through the ref field.
    ref = FirebaseDatabase.getInstance().getReference("paidConcern");
    ref.addListenerForSingleValueEvent(new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot snapshot) {

            sharedPreference.setOfferLine(snapshot.child("todaysOfferText").getValue(String.class));
            sharedPreference.setShowOfferCompleted(snapshot.child("todaysOfferTextCompleted").getValue(String.class));
            sharedPreference.setUserAmount(snapshot.child("showPaymentAmount").getValue(String.class));
            sharedPreference.setUserWrittenOfferText(snapshot.child("showPaymentText").getValue(String.class));
            sharedPreference.setShowOffer(snapshot.child("showTodaysOfferText").getValue(String.class));
            sharedPreference.setDietImage(snapshot.child("showDietImage").getValue(String.class));
            sharedPreference.setUserMsgOnDietPlan(snapshot.child("showMsgOnDiet").getValue(String.class));
            sharedPreference.setTotalDietPlanPurchased(snapshot.child("totalpurchase").getValue(String.class));

            ref.removeEventListener(this);
        }

        @Override
        public void onCancelled(@NonNull DatabaseError error) {

        }
    });
}

    //--------------------------------CHECK SUBSCRIPTION--------------------------------------------------
    void checkSubscription() {

        // The purchase update listener does nothing; this method only reads existing subscriptions
        // once the connection is set up.
        billingClient = BillingClient.newBuilder(IssueSelectionActivity.this)
                .enablePendingPurchases()
                .setListener((billingResult, list) -> {
                })
                .build();
        final BillingClient finalBillingClient = this.billingClient;
        this.billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Every step below runs only when setup returns OK; a failed setup or a disconnect
                // leaves the stored premium value unchanged.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build();

                    // Asks for subscription purchases only; the callback runs asynchronously and
                    // writes its result into SharedPreference.
                    finalBillingClient.queryPurchasesAsync(queryPurchasesParams, (billingResult1, purchases) -> {
                        if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                            Log.d("testOffer", purchases.size() + " size");
                            // Premium is set to "1" first and then overwritten in every branch
                            // below.
                            if (purchases.size() > 0) {
                                sharedPreference.setPremium("1");

                                // The original JSON of every purchase is joined into one string,
                                // so the contains checks match a product id in any purchase; e.g.
                                // two purchases give one combined string.
                                String planId = "";
                                for (Purchase purchase : purchases) {
                                    planId = planId + purchase.getOriginalJson();
                                }


                                // Three outcomes: "bundle.unlocked" anywhere, or else "2023ue" or
                                // "lazyeyes", both store the full list string and clear the ad
                                // ids. Any other purchase stores the joined JSON itself as the
                                // premium value.
                                if ((!planId.contains("bundle.unlocked"))) {


                                    if ((planId.contains("2023ue")) || (planId.contains("lazyeyes"))) {

                                        sharedPreference.setPremium("all, bundle.12, 2023ue, 2023pe bundle.morehealthtipsnonrenew, plan.diet, ads,lazyeyes");
                                        // Blanking these ids replaces whatever allAdsId stored,
                                        // but allAdsId's read is asynchronous and may write its
                                        // values afterwards.
                                        sharedPreference.setBannerId("");
                                        sharedPreference.setNativeId("");
                                        sharedPreference.setInterstitialId("");
                                        sharedPreference.setRewardId("");
                                        sharedPreference.setTotalTimeExercisesDoneWithoutSubscription("0");


                                        //store null data in shared preferences for ads


                                        try {
                                            adUnitId = "";

                                            ApplicationInfo ai = (getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA));
                                            Bundle bundle = ai.metaData;

                                            String myApiKey = bundle.getString("com.google.android.gms.ads.APPLICATION_ID");

                                            // Puts the empty adUnitId into the application
                                            // metadata bundle; lookup failures and a null bundle
                                            // are caught and ignored.
                                            ai.metaData.putString("com.google.android.gms.ads.APPLICATION_ID", adUnitId);
                                            myApiKey = bundle.getString("com.google.android.gms.ads.APPLICATION_ID");

                                        } catch (PackageManager.NameNotFoundException e) {
                                        } catch (NullPointerException e) {
                                        }
                                    } else {
                                        // The joined purchase JSON is stored as-is, so readers of
                                        // the premium value see raw purchase data in this case.
                                        sharedPreference.setPremium(planId + "");

                                    }
                                } else {
                                    // Same full-access writes as the "2023ue"/"lazyeyes" branch,
                                    // taken when "bundle.unlocked" is found.
                                    sharedPreference.setPremium("all, bundle.12, 2023ue, 2023pe bundle.morehealthtipsnonrenew, plan.diet, ads,lazyeyes");
                                    sharedPreference.setBannerId("");
                                    sharedPreference.setNativeId("");
                                    sharedPreference.setInterstitialId("");
                                    sharedPreference.setRewardId("");
                                    sharedPreference.setTotalTimeExercisesDoneWithoutSubscription("0");


                                    //store null data in shared preferences for ads


                                    try {
                                        adUnitId = "";

                                        ApplicationInfo ai = (getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA));
                                        Bundle bundle = ai.metaData;

                                        String myApiKey = bundle.getString("com.google.android.gms.ads.APPLICATION_ID");

                                        ai.metaData.putString("com.google.android.gms.ads.APPLICATION_ID", adUnitId);
                                        myApiKey = bundle.getString("com.google.android.gms.ads.APPLICATION_ID");

                                    } catch (PackageManager.NameNotFoundException e) {
                                    } catch (NullPointerException e) {
                                    }

                                }


                            } else {

                                // An OK response with no purchases clears the premium value; a
                                // non-OK query result leaves the earlier "1" or stored value
                                // untouched.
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



    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Runs after super, which finishes the activity, so the routine saved in onCreate is what
        // the previous screen sees.
        sharedPreference.setRoutine(tempRoutine);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the reward listener is removed here; the lasting listeners from the price, app id,
        // count and uninstall methods are not held in fields.
        rewardReference.removeEventListener(rewardListener);

    }


    //---------------------------------------NOTIFICATION PERMISSION------------------------------------------
    private ProgressBar progressBar;
    /**
     * Must match the case in onRequestPermissionsResult for the result to be read.
     */
    final int PERMISSION_REQUEST_CODE = 112;
    public void getNotificationPermission() {
        try {

            // Greater than S_V2 means API 33 and above, the first level where POST_NOTIFICATIONS
            // is a runtime permission; older devices get no prompt, and any exception is ignored.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, PERMISSION_REQUEST_CODE);

            }

        } catch (Exception e) {
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first grant result is read, into a local variable, and other request codes fall
        // through with nothing done.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    int notificationAccepted = grantResults[0];
                }
                break;
        }
    }


    /**
     * Lasting legacy listener; each change stores the count string that the next onCreate uses as
     * the grid's row count.
     */
    private void countSelectionIssue(String firebaseUrl) {
        Firebase.setAndroidContext(getApplicationContext());
        Firebase ref = new Firebase(firebaseUrl);
        ref.addValueEventListener(new com.firebase.client.ValueEventListener() {
            @Override
            public void onDataChange(com.firebase.client.DataSnapshot snapshot) {


                sharedPreference.setCountForIssue(snapshot.getValue(String.class));

            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }

    /**
     * One-time read of "OfflineStoreData" copying the image and distance values, then detaching
     * itself.
     */
    private void showOfflineStoreData() {

        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("OfflineStoreData");
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                sharedPreference.setImageOffline(snapshot.child("images").getValue(String.class));
                sharedPreference.setDistanceForOfflineStore(snapshot.child("distance").getValue(String.class));

                ref.removeEventListener(this);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });


    }


    /**
     * Tries the SIM country first, then, for non-CDMA phones only, the network country. Each must
     * be exactly two characters and is lowercased, e.g. "IN" becomes "in". Any exception, such as
     * a missing telephony service, falls through to null.
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // not a CDMA phone
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }



    /**
     * Lasting listener on the USD price node writing three groups of prices into
     * SubscriptionDatabase: standard, Inr and Lazy variants; a missing child stores null.
     */
    public void loadSubscriptionPrice()
    {
        SubscriptionDatabase subscriptionDatabase;
        subscriptionDatabase = new SubscriptionDatabase(getApplicationContext());
        DatabaseReference databaseReference;
        databaseReference = FirebaseDatabase.getInstance().getReference("Premium/latestPrices(USD)");




        if (databaseReference != null) {
            databaseReference.addValueEventListener(new ValueEventListener() {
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


                    }
                }

                @Override
                public void onCancelled(DatabaseError error) {
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });

        }
    }




    /**
     * Writes the same SubscriptionDatabase setters as loadSubscriptionPrice from the "before3days"
     * node; both listeners stay attached, so whichever snapshot arrives last decides the stored
     * prices.
     */
    public void loadSubscriptionBeforePrice() {
        SubscriptionDatabase subscriptionDatabase;
        subscriptionDatabase = new SubscriptionDatabase(getApplicationContext());
        DatabaseReference databaseReference;
        databaseReference = FirebaseDatabase.getInstance().getReference("Premium/latestPrices(before3days)");

        if (databaseReference != null) {
            databaseReference.addValueEventListener(new ValueEventListener() {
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

                    }
                }


                @Override
                public void onCancelled(DatabaseError error) {
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });

        }
    }

    /**
     * Lasting legacy listener storing the uninstall button flag string on every change.
     */
    public void showUninstallButton(String firebaseUrl) {
        Firebase.setAndroidContext(getApplicationContext());
        Firebase ref = new Firebase(firebaseUrl);
        ref.addValueEventListener(new com.firebase.client.ValueEventListener() {
            @Override
            public void onDataChange(com.firebase.client.DataSnapshot snapshot) {


                sharedPreference.setShowUserUninstallButton(snapshot.getValue(String.class));

            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }




    /**
     * Null or empty input is replaced with a message that has no "id=", so the parse below returns
     * early. Otherwise the text after "id=" is split on "_" into source and routine; e.g. a link
     * ending "id=ads_relax" gives source "ads" and routine "relax", and extra parts are ignored.
     */
    public void showDeepLinkResult(@Nullable  String deepLink) {

        Intent intent = null;
        if (deepLink == null) {
            intent = new Intent(IssueSelectionActivity.this, IssueSelectionActivity.class);
            deepLink = "The deep link retrieval failed";
        } else if (deepLink.isEmpty()) {
            intent = new Intent(IssueSelectionActivity.this, IssueSelectionActivity.class);
            deepLink = "Deep link empty";
        }

        // When "id=" is absent, indexOf gives -1 and the substring starts at index 2, e.g. "The
        // deep link retrieval failed" becomes "e deep link retrieval failed", which has no
        // underscore.
        int start = deepLink.indexOf("id=");
        String sub = deepLink.substring(start+3);

        // With no underscore, parts has one element: there is no routine, so nothing is done.
        String[] parts = sub.split("_");
        if (parts.length < 2) return;

        String source = parts[0];

         String selectedRoutine = parts[1];


        // Overrides the install_sources value set in onCreate or by the deep link listener.
        mFirebaseAnalytics.setUserProperty("install_sources", source );

        // Replaces the activity's SharedPreference field with a new instance using the activity
        // context.
        sharedPreference = new SharedPreference(this);
        Log.d("DEEPLINK", deepLink);

        // A no-argument Handler posts on the calling thread's looper, here the main thread; after
        // 100 ms the routine is stored and TimeActivity is opened, even if this screen has stopped
        // since.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {


                sharedPreference.setRoutine(selectedRoutine);


                Intent intent = new Intent(getApplicationContext(), TimeActivity.class);
                startActivity(intent);
            }
        }, 100);


    }

}
