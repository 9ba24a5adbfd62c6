/*
 * Runs the store tab: a full-screen layout with bottom navigation, four trending-product cards
 * whose images come from the realtime database node eyexShop/topOffers, and a GIF view that opens
 * BoxDescription. onCreate attaches listeners for today's offers and top offers and wires each
 * card to a product list, product detail or subscription screen. When SharedPreference holds no
 * routine, onCreate also seeds defaults and pulls remote settings (ad unit ids, ad toggles, the
 * reward coin and discount table, premium image URLs, offer and payment texts). It also pulls the
 * free and premium exercise bundles, which it stores as JSON arrays in a separate
 * SharedPreferences file. loadData runs last in that block and stores a routine, which also
 * decides where onBackPressed goes next. onDestroy detaches the two offer listeners.
 */
package com.norvilio.EyeX.eyeStore;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norvilio.EyeX.HealthTips;
import com.norvilio.EyeX.R;
import com.norvilio.EyeX.RewardCoins.RewardPointsAndDiscount;
import com.norvilio.EyeX.Store.FullDetailOfProduct;
import com.norvilio.EyeX.Store.ListOfProduct;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.eyeExercise.FocusMode;
import com.norvilio.EyeX.eyeStore.recyclerView.NewProductAdapter;
import com.norvilio.EyeX.eyeStore.recyclerView.ProductCardPOJO;
import com.norvilio.EyeX.home.UserOptionActivity;
import com.norvilio.EyeX.home.userOptionActivityDailyOfferandFeatureCard.OfferAndFeaturePOJO;
import com.norvilio.EyeX.selection.IssueSelectionActivity;
import com.norvilio.EyeX.specialbox.discriptionPkg.BoxDescription;
import com.norvilio.EyeX.subscriptionPkg.AllSubscriptionPurchase;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Most remote reads here copy values straight into SharedPreference; only the top-offer images are
 * put on screen directly.
 */
public class MainStoreActivity extends AppCompatActivity {
    private FirebaseAnalytics mFirebaseAnalytics;

    private DatabaseReference ref;
    /**
     * References for the free exercise bundles, assigned in loadData; each has its own listener
     * that refills one of the lists below.
     */
    DatabaseReference databaseReferenceForName, databaseReferenceForDescription, databaseReferenceForDuration;

    String[] exercisePosition;
    SharedPreference sharedPreference;
    private GifImageView imageViewForGif;

    /**
     * Free exercise names, descriptions and durations, each refilled in key order from
     * name1..name12, description1..description12 and duration1..duration12, then saved as JSON.
     */
    private List<String> nameBundle, descriptionBundle, durationBundle;

    /**
     * Premium counterparts of the lists above, filled from keys 1..10 under
     * Premium/allBundlesPremium.
     */
    private List<String> nameBundlePremium, descriptionBundlePremium, durationBundlePremium;

    private DatabaseReference databaseReferenceForPremiumExerciseName;
    private DatabaseReference databaseReferenceForPremiumExerciseDescription;
    private DatabaseReference databaseReferenceForPremiumExerciseDuration;
    /**
     * Position suffixes "1" to "10" appended to the premium child key prefixes; set in loadData
     * before the premium listeners are attached.
     */
    String[] premiumExercisePosition;


    private AdLoader adLoader;

    private boolean adLoaded = false;


    DatabaseReference databaseReferenceForTopOffers, databaseReferenceForCards, databaseReferenceForBlueCutProducts;

    /**
     * Handles returned by addValueEventListener, kept so onDestroy can detach the same listener
     * objects; valueEventListenerAds is not assigned in this class.
     */
    ValueEventListener valueEventListener, valueEventListenerAds, valueEventListenerTodaysOffer;

    RecyclerView recyclerViewForBlueCutLens, recyclerViewToShowAllOffersCard;


    NewProductAdapter newOfferAdapter, newBlueCutAdapter;

    /**
     * Products from eyexShop/topOffers, rebuilt on each update; its first four entries supply the
     * four card images.
     */
    ArrayList<ProductCardPOJO> list;

    /**
     * Entries from eyexShop/todaysOffer, cleared and refilled on every change to that node.
     */
    ArrayList<OfferAndFeaturePOJO> topSliderList;

    /**
     * The four trending cards; each click handler sends the user to a different screen.
     */
    ImageView sunglassesCard, blueCutCard, eyeCupsCard, subscriptionCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_store);

        // Draws the layout under a transparent status bar: the translucent flag is cleared so the
        // window can paint the bar background itself, and LAYOUT_FULLSCREEN lets content extend
        // beneath it.
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);

        // One SharedPreference wrapper serves the click handlers and every remote callback below.
        sharedPreference = new SharedPreference(getApplicationContext());

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());

        BottomNavigationView bottomNavigationView = findViewById(R.id.bottomNavView_bar);
        // The shop item is selected before the listener is attached, so this call cannot trigger
        // any navigation.
        bottomNavigationView.setSelectedItemId(R.id.ic_shop);

        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        // Each other tab starts its activity with overridePendingTransition(0, 0)
                        // to switch without animation; shop returns true without moving because
                        // this screen is already shown, and unknown ids return false so the
                        // selection is not changed.
                        switch (item.getItemId()) {
                            case R.id.ic_home:
                                startActivity(new Intent(getApplicationContext(), UserOptionActivity.class));
                                overridePendingTransition(0, 0);
                                return true;
                            case R.id.ic_helpTips:
                                startActivity(new Intent(getApplicationContext(), HealthTips.class));
                                overridePendingTransition(0, 0);
                                return true;
                            case R.id.ic_shop:
                                return true;
                            case R.id.ic_focusMode:
                                startActivity(new Intent(getApplicationContext(), FocusMode.class));
                                overridePendingTransition(0, 0);
                                return true;
                        }
                        return false;
                    }
                });

        topSliderList = new ArrayList<>();
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("eyexShop/todaysOffer");

        if (databaseReference != null) {
            // A persistent listener: every change under todaysOffer clears topSliderList first, so
            // removed offers do not linger; if the node does not exist, the list stays empty.
            valueEventListenerTodaysOffer = databaseReference.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    topSliderList.clear();
                    if (dataSnapshot.exists()) {
                        for (DataSnapshot eachSnapShot : dataSnapshot.getChildren()) {
                            topSliderList.add(eachSnapShot.getValue(OfferAndFeaturePOJO.class));
                        }
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    // A cancelled read, such as one refused by database rules, is shown to the
                    // user as a short toast with the error message.
                    Toast.makeText(getApplicationContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }


        sunglassesCard = findViewById(R.id.showTrendingSunglasses);
        blueCutCard = findViewById(R.id.showTrendingBlueCut);
        eyeCupsCard = findViewById(R.id.showTrendingEyeCups);
        subscriptionCard = findViewById(R.id.showTrendingSubscription);

        databaseReferenceForTopOffers = FirebaseDatabase.getInstance().getReference("eyexShop/topOffers");
        // Persistent listener on the top offers; the handle is kept in valueEventListener for
        // removal in onDestroy.
        if (databaseReferenceForTopOffers != null) {
            valueEventListener = databaseReferenceForTopOffers.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {
                        // A new list is built on each change instead of clearing the old one, so
                        // the field always points to the latest snapshot's products.
                        list = new ArrayList<>();
                        for (DataSnapshot eachSnapShot : dataSnapshot.getChildren()) {
                            list.add(eachSnapShot.getValue(ProductCardPOJO.class));
                        }
                        // Expects at least four children in the order the snapshot returns them:
                        // index 0 goes to sunglasses, 1 to blue cut, 2 to eye cups, 3 to
                        // subscription. With fewer than four, list.get throws.
                        Picasso.get().load(list.get(0).getUrl()).into(sunglassesCard);
                        Picasso.get().load(list.get(1).getUrl()).into(blueCutCard);
                        Picasso.get().load(list.get(2).getUrl()).into(eyeCupsCard);
                        Picasso.get().load(list.get(3).getUrl()).into(subscriptionCard);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    Toast.makeText(getApplicationContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }

        sunglassesCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each card logs its own analytics event before starting the next screen.
                trackUserEvent("Store_Sunglasses_card");
                Intent intent = new Intent(v.getContext(), ListOfProduct.class);
                intent.putExtra("ProductId", "SunGlasses");
                // The product type is written both as an intent extra and into SharedPreference,
                // so the list screen can read it from either source.
                sharedPreference.setProductType("SunGlasses");
                v.getContext().startActivity(intent);
            }
        });

        blueCutCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackUserEvent("Store_Bluecut_card");
                Intent intent = new Intent(v.getContext(), ListOfProduct.class);
                intent.putExtra("ProductId", "BlueCut");
                sharedPreference.setProductType("BlueCut");
                v.getContext().startActivity(intent);
            }
        });

        eyeCupsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackUserEvent("Store_eyecup_card");
                // The eye cups card skips the product list and opens one product's detail page
                // directly, using a fixed id and the category "Doctor".
                Intent intent = new Intent(v.getContext(), FullDetailOfProduct.class);
                intent.putExtra("ProductId", "4919");
                intent.putExtra("Category", "Doctor");
                sharedPreference.setProductType("eyecups");
                v.getContext().startActivity(intent);
            }
        });

        subscriptionCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackUserEvent("Store_Subscription_card");
                // The extra subscriptionType is set to the same "userOptionActivity" value used
                // for the subscription entry point elsewhere, so the purchase screen treats this
                // entry the same way.
                Intent intent = new Intent(v.getContext(), AllSubscriptionPurchase.class);
                intent.putExtra("subscriptionType", "userOptionActivity");
                v.getContext().startActivity(intent);
            }
        });

        // Written on every create, before the GIF view can be tapped.
        sharedPreference.setFromWhichActivity("useroption");
        imageViewForGif = findViewById(R.id.gifViewToShowGif);
        imageViewForGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), BoxDescription.class);
                startActivity(intent);
            }
        });

        Intent intent = getIntent();
        // getData is non-null only when the activity was started with a URI, as with a deep link;
        // then just a "called" toast is shown.
        Uri deepLinkData = intent.getData();


        if (deepLinkData != null) {
            Toast.makeText(this, "called", Toast.LENGTH_SHORT).show();
        }


        // First-run setup: loadData, called last, stores a routine, so on later creates where
        // getRoutine reads back a non-empty value this whole block is skipped.
        if (sharedPreference.getRoutine().isEmpty()) {
            // Seeds the coin total to "0" only when it reads as an empty string, so an existing
            // balance is not overwritten.
            if (sharedPreference.getTotalRewardCoin().equals("")) {
                sharedPreference.setTotalRewardCoin("0");
            }
            // These calls only start asynchronous reads or write defaults; none waits for another,
            // and their callbacks may arrive in any order.
            allAdsId();
            controlAds();
            appId("https://store-db.example/Ids/appId");
            fetchRewardRelatedData("rewardCoinZone/discountAndCoins");
            premiumContent();
            PaidUserConcern();
            loadData();

        }


    }

    /**
     * Logs the event name with no parameters bundle.
     */
    private void trackUserEvent(String event) {

        mFirebaseAnalytics.logEvent(event, null);
    }

    @Override
    protected void onDestroy() {
        // The offer listeners hold this screen and its views, so they go with it.
        databaseReferenceForTopOffers.removeEventListener(valueEventListener);
        FirebaseDatabase.getInstance().getReference("eyexShop/todaysOffer").removeEventListener(valueEventListenerTodaysOffer);
        super.onDestroy();
    }

    /**
     * super.onBackPressed finishes this activity as usual; the branch then opens the next screen.
     * Users with no routine go to IssueSelectionActivity; all others go to UserOptionActivity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (sharedPreference.getRoutine().isEmpty()) {
            Intent intent = new Intent(this.getApplicationContext(), IssueSelectionActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this.getApplicationContext(), UserOptionActivity.class);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Reads three premium image URLs once from Premium/assets and stores them for the home screen,
     * health tips and more-exercises cards. A missing child gives a null string, which is passed
     * to the setter as is.
     */
    void premiumContent() {
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("Premium/assets");

        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // Child keys must match the remote names exactly; they are not validated.
                DataSnapshot imageUrlOfUserOption = snapshot.child("userOptionActivityImage");
                String userOptionImage = imageUrlOfUserOption.getValue(String.class);
                sharedPreference.setPremiumImageOnUserOptionActivity(userOptionImage);

                DataSnapshot imageUrlOfPremiumHealthTips = snapshot.child("moreHealthTipsImage");
                String healthTipsImage = imageUrlOfPremiumHealthTips.getValue(String.class);
                sharedPreference.setPremiumImageOfHealthTips(healthTipsImage);


                DataSnapshot imageUrlOfMoreExercisesCard = snapshot.child("moreExercisesCard");
                String moreExercisesImage = imageUrlOfMoreExercisesCard.getValue(String.class);
                sharedPreference.setPremiumImageOfMoreExercises(moreExercisesImage);


                databaseReference.removeEventListener(this);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Reads the banner, native, interstitial and reward ad unit ids once from the Ids node into
     * SharedPreference. An absent child is stored as null.
     */
    private void allAdsId() {
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("Ids");
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                DataSnapshot bannerId = snapshot.child("bannerId");
                sharedPreference.setBannerId(bannerId.getValue(String.class));


                DataSnapshot nativeId = snapshot.child("nativeId");
                sharedPreference.setNativeId(nativeId.getValue(String.class));

                DataSnapshot interstitialId = snapshot.child("interstitialId");
                sharedPreference.setInterstitialId(interstitialId.getValue(String.class));

                DataSnapshot rewardId = snapshot.child("rewardId");
                sharedPreference.setRewardId(rewardId.getValue(String.class));

                databaseReference.removeEventListener(this);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    //--for adMod ids--//

    public void appId(String url) {
        Firebase.setAndroidContext(getApplicationContext());
        Firebase firebase = new Firebase(url);
        firebase.addValueEventListener(new com.firebase.client.ValueEventListener() {
            @Override
            public void onDataChange(com.firebase.client.DataSnapshot dataSnapshot) {

                // The value at the URL is read as a single string id; it is null if the node is
                // empty.
                String id = dataSnapshot.getValue(String.class);

                try {

                    // GET_META_DATA is needed for metaData to be filled. The returned
                    // ApplicationInfo is a fresh object, and the id is put into its metaData
                    // bundle under the ads APPLICATION_ID key.
                    ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                    Bundle bundle = appInfo.metaData;

                    String data = bundle.getString("com.google.android.gms.ads.APPLICATION_ID");

                    appInfo.metaData.putString("com.google.android.gms.ads.APPLICATION_ID", id);
                    String key = "com.google.android.gms.ads.APPLICATION_ID";
                    // A missing package or a null metaData bundle raises NameNotFoundException or
                    // NullPointerException; both are caught and ignored, so the callback does
                    // nothing more.
                    String value = bundle.getString(key);

                } catch (PackageManager.NameNotFoundException | NullPointerException e) {

                }

            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });


    }

    //--------to set reward coin in shared preference set at paticular--position----------//

    public void fetchRewardRelatedData(String path) {
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference(path);

        if (databaseReference != null) {
            databaseReference.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.exists()) {

                        // Expects at least five children, in the order the snapshot returns them:
                        // 0 blue cut lens, 1 diet plan, 2 eye cups, 3 subscription, 4 sunglasses.
                        // For example, coins at index 2 become the eye cups coin total. Fewer
                        // children make list.get throw.
                        List<RewardPointsAndDiscount> list = new ArrayList<>();
                        for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                            list.add(dataSnapshot.getValue(RewardPointsAndDiscount.class));
                        }

                        String valueOfBlueCutLens = list.get(0).getCoins();
                        String valueOfDietPlan = list.get(1).getCoins();
                        String valueOfEyeCups = list.get(2).getCoins();
                        String valueOfSubscription = list.get(3).getCoins();
                        String valueOfSunglasses = list.get(4).getCoins();

                        String discountForBlueCutLens = list.get(0).getDiscount();
                        String discountForDietPlan = list.get(1).getDiscount();
                        String discountForEyeCups = list.get(2).getDiscount();
                        String discountForSubscription = list.get(3).getDiscount();
                        String discountOnSunglasses = list.get(4).getDiscount();


                        sharedPreference.setTotalCoinsForBlueCutLens(valueOfBlueCutLens);
                        sharedPreference.setTotalCoinsForDiet(valueOfDietPlan);
                        sharedPreference.setTotalCoinsForEyeCups(valueOfEyeCups);
                        sharedPreference.setTotalCoinsForSubscription(valueOfSubscription);
                        sharedPreference.setTotalCoinsForSunglasses(valueOfSunglasses);

                        sharedPreference.setTotalDiscountBlueCutLens(discountForBlueCutLens);
                        sharedPreference.setTotalDiscountOnDietPlan(discountForDietPlan);
                        sharedPreference.setTotalDiscountOnEyeCups(discountForEyeCups);
                        sharedPreference.setTotalDiscountOnSubscription(discountForSubscription);
                        sharedPreference.setTotalDiscountOnSunglasses(discountOnSunglasses);


                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });
        }
    }

    //---------------------to control interstitial and app open ads from firebase------------------------------------//
    void controlAds() {

        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("ads-control");

        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                DataSnapshot getValues = dataSnapshot.child("interstitialhome");
                String value = getValues.getValue(String.class);
                sharedPreference.setAdsForInterstitial(value);

                DataSnapshot getHealthTipsValues = dataSnapshot.child("intersitialhealth");
                String healthTipsValue = getHealthTipsValues.getValue(String.class);
                sharedPreference.setAdsForInterstitialHealthTips(healthTipsValue);


                DataSnapshot openAdsValues = dataSnapshot.child("appopen");
                String openAdsValue = openAdsValues.getValue(String.class);
                sharedPreference.setOpenAds(openAdsValue);


                databaseReference.removeEventListener(this);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }


    /**
     * Seeds the user profile with defaults, then attaches six persistent listeners, one per bundle
     * node. Each listener rebuilds its list in position order and saves it as JSON on every
     * change.
     */
    void loadData() {

        // Once this routine is stored, onCreate's setup check and onBackPressed see it as
        // non-empty.
        sharedPreference.setRoutine("want to relax eyes");
        sharedPreference.setHours("less_then_4_hrs");

        // Selects all twelve free and all ten premium exercises, matching the position arrays
        // built below.
        sharedPreference.setUserExerciseBundleSelected("1,2,3,4,5,6,7,8,9,10,11,12");
        sharedPreference.setUserPremiumExerciseBundleSelected("1,2,3,4,5,6,7,8,9,10");

        sharedPreference.setUsernameForNotification("User");


        databaseReferenceForName = FirebaseDatabase.getInstance().getReference("allBundlesNew/nameBundles");
        databaseReferenceForDescription = FirebaseDatabase.getInstance().getReference("allBundlesNew/descriptionBundles");
        databaseReferenceForDuration = FirebaseDatabase.getInstance().getReference("allBundlesNew/durationBundles");

//database references for premium exercises

        databaseReferenceForPremiumExerciseName = FirebaseDatabase.getInstance().getReference("Premium/allBundlesPremium/nameBundles");
        databaseReferenceForPremiumExerciseDescription = FirebaseDatabase.getInstance().getReference("Premium/allBundlesPremium/descriptionBundles");
        databaseReferenceForPremiumExerciseDuration = FirebaseDatabase.getInstance().getReference("Premium/allBundlesPremium/durationBundles");

        nameBundle = new ArrayList<>();
        descriptionBundle = new ArrayList<>();
        durationBundle = new ArrayList<>();

        nameBundlePremium = new ArrayList<>();
        descriptionBundlePremium = new ArrayList<>();
        durationBundlePremium = new ArrayList<>();

        // split yields "1" to "12"; a listener appends each entry to a prefix, so position 0 reads
        // child "name1" and position 11 reads "name12".
        exercisePosition = "1,2,3,4,5,6,7,8,9,10,11,12".split(",");
        // Ten premium positions, so premium lists hold ten entries against twelve for the free
        // lists.
        premiumExercisePosition = "1,2,3,4,5,6,7,8,9,10".split(",");


        databaseReferenceForName.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Cleared before refilling so a repeated callback does not append a second set;
                // every child from name1 to name12 must exist, as getValue() returns null for a
                // missing one and toString then throws.
                nameBundle.clear();
                for (int i = 0; i < exercisePosition.length; i++) {
                    nameBundle.add(dataSnapshot.child("name" + exercisePosition[i]).getValue().toString());
                }

                // Saved on each update, so the stored JSON follows the latest remote data.
                saveNameBundles();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // Here the error itself is turned into text for the toast, rather than its
                // getMessage.
                Toast.makeText(getApplicationContext(), databaseError + "", Toast.LENGTH_SHORT).show();
            }
        });

        databaseReferenceForDescription.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                descriptionBundle.clear();
                for (int i = 0; i < exercisePosition.length; i++) {
                    // Same rule as for names: each description1..description12 child has to be
                    // present, and values of any type are stored as their toString form.
                    descriptionBundle.add(dataSnapshot.child("description" + exercisePosition[i]).getValue().toString());
                }

                saveDescriptionBundles();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(getApplicationContext(), databaseError + "", Toast.LENGTH_SHORT).show();
            }
        });

        databaseReferenceForDuration.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                durationBundle.clear();
                for (int i = 0; i < exercisePosition.length; i++) {
                    // Durations are stored as strings via toString, so a numeric 30 is saved as
                    // "30".
                    durationBundle.add(dataSnapshot.child("duration" + exercisePosition[i]).getValue().toString());
                }

                saveDurationBundles();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(getApplicationContext(), databaseError + "", Toast.LENGTH_SHORT).show();
            }
        });


        databaseReferenceForPremiumExerciseName.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                nameBundlePremium.clear();
                for (int i = 0; i < premiumExercisePosition.length; i++) {
                    // Reads name1..name10 under the premium node; each of those children has to
                    // exist, as with the free lists.
                    nameBundlePremium.add(dataSnapshot.child("name" + premiumExercisePosition[i]).getValue().toString());
                }

                savePremiumNameBundles();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(getApplicationContext(), databaseError + "", Toast.LENGTH_SHORT).show();
            }
        });

        databaseReferenceForPremiumExerciseDescription.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                descriptionBundlePremium.clear();
                for (int i = 0; i < premiumExercisePosition.length; i++) {
                    // Reads description1..description10 under the premium node, cleared first like
                    // the others.
                    descriptionBundlePremium.add(dataSnapshot.child("description" + premiumExercisePosition[i]).getValue().toString());
                }

                savePremiumDescriptionBundles();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(getApplicationContext(), databaseError + "", Toast.LENGTH_SHORT).show();
            }
        });

        databaseReferenceForPremiumExerciseDuration.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                durationBundlePremium.clear();
                for (int i = 0; i < premiumExercisePosition.length; i++) {
                    // Reads duration1..duration10; the stored list always has ten entries when the
                    // read succeeds.
                    durationBundlePremium.add(dataSnapshot.child("duration" + premiumExercisePosition[i]).getValue().toString());
                }

                savePremiumDurationBundles();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(getApplicationContext(), databaseError + "", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Builds a default AdRequest and passes it to adLoader, which must already have been built
     * before this is called.
     */
    private void loadNativeAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        adLoader.loadAd(adRequest);
    }


    /**
     * Each save method writes one list as a Gson JSON array, such as ["a","b"], into the private
     * file "shared preferences". Readers must use the same file name and keys. apply writes in the
     * background without blocking the callback.
     */
    private void saveNameBundles() {
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(nameBundle);
        editor.putString("nameBundle", json);
        editor.apply();
    }

    private void saveDescriptionBundles() {
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(descriptionBundle);
        editor.putString("descriptionBundle", json);
        editor.apply();
    }

    private void saveDurationBundles() {
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(durationBundle);
        editor.putString("durationBundle", json);
        editor.apply();
    }

    /**
     * Premium keys insert "Premium" before "Bundle" (namePremiumBundle), so they do not overwrite
     * the free lists.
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

//---------------------------------get the value from the realtime database to show the last edited price at payment for diet plan ---------------------------------------------------//

    private void PaidUserConcern() {

        ref = FirebaseDatabase.getInstance().getReference("paidConcern");
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {


                DataSnapshot offerFromTheFirebase = dataSnapshot.child("todaysOfferText");
                String getTodaysOfferFullText = offerFromTheFirebase.getValue(String.class);
                // Each child is read as a String; a child stored under another type would make
                // getValue fail to convert, and an absent child gives null.
                sharedPreference.setOfferLine(getTodaysOfferFullText);

                DataSnapshot offerCompletedFromTheFirebase = dataSnapshot.child("todaysOfferTextCompleted");
                String todaysOfferCompletedText = offerCompletedFromTheFirebase.getValue(String.class);
                sharedPreference.setShowOfferCompleted(todaysOfferCompletedText);

                DataSnapshot getPaymentAmountFromFirebase = dataSnapshot.child("showPaymentAmount");
                String getAmountFromFirebase = getPaymentAmountFromFirebase.getValue(String.class);
                // The payment amount is kept as text exactly as stored remotely; no number parsing
                // happens here.
                sharedPreference.setUserAmount(getAmountFromFirebase);

                DataSnapshot getTextWrittenAgainstAmount = dataSnapshot.child("showPaymentText");
                String getUserWrittenTextOfOffer = getTextWrittenAgainstAmount.getValue(String.class);
                sharedPreference.setUserWrittenOfferText(getUserWrittenTextOfOffer);

                DataSnapshot getTodaysOfferText = dataSnapshot.child("showTodaysOfferText");
                String todaysOfferText = getTodaysOfferText.getValue(String.class);
                sharedPreference.setShowOffer(todaysOfferText);

                DataSnapshot getDietPlanGif = dataSnapshot.child("showDietImage");
                String dietUrl = getDietPlanGif.getValue(String.class);
                sharedPreference.setDietImage(dietUrl);

                DataSnapshot getUserMsgOnPurchase = dataSnapshot.child("showMsgOnDiet");
                String msg = getUserMsgOnPurchase.getValue(String.class);
                sharedPreference.setUserMsgOnDietPlan(msg);

                DataSnapshot totalDietPlanPurchased = dataSnapshot.child("totalpurchase");
                String userValue = totalDietPlanPurchased.getValue(String.class);
                // The purchase count is also read as a String, so it has to be stored remotely as
                // text.
                sharedPreference.setTotalDietPlanPurchased(userValue);

                ref.removeEventListener(this);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
}
