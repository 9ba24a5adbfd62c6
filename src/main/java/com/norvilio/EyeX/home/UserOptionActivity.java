/*
 * Builds the app's home screen and routes the user from it to exercises, games, the store,
 * subscription screens and a paid diet plan. onCreate reads stored values from the
 * SharedPreference wrapper (routine, premium tag string, exercise counts, reward coins, streak
 * days) to decide which cards show. It also attaches three persistent Firebase listeners for the
 * offer lists and slider, and schedules two alarms plus a screen-time service. A diet plan bought
 * with coins flows from the reward button through userDetailOption and payForUserConcern into
 * Razorpay Checkout, whose callbacks onPaymentSuccess and onPaymentError finish it;
 * payingFromReward, userEmail and userPhoneNo are fields set early on that path and read later. A
 * gift countdown starts in onCreate and onStart, its remaining time is saved in onStop, and
 * onDestroy removes the Firebase listeners.
 */
package com.norvilio.EyeX.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.norvilio.EyeX.AlertReceiver;
import com.norvilio.EyeX.ConnectivityCheck;
import com.norvilio.EyeX.GoogleInterstitialAdClass;
import com.norvilio.EyeX.HealthTips;
import com.norvilio.EyeX.HelperClasses.AdsAndUpdateClass;
import com.norvilio.EyeX.HelperClasses.ShowfeedbackHelperClass;
import com.norvilio.EyeX.Orders.ListOfOrders;
import com.norvilio.EyeX.Profile.UserProfile;
import com.norvilio.EyeX.R;
import com.norvilio.EyeX.RewardCoins.RewardCoinZone;
import com.norvilio.EyeX.ShowAllCards.AllCardsInOneActivityAdapter;
import com.norvilio.EyeX.ShowAllCards.AllCardsPOJO;
import com.norvilio.EyeX.Store.SliderAdapter;
import com.norvilio.EyeX.Store.SliderData;
import com.norvilio.EyeX.TrackActivityPkg.TrackUserDailyActivity;
import com.norvilio.EyeX.complete.CompletedInterfaces;
import com.norvilio.EyeX.cureseecontent.HomeLazyEyes;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.dietPlanPkg.ShowUserDietPlan;
import com.norvilio.EyeX.eyeExercise.FocusMode;
import com.norvilio.EyeX.eyeExercise.Instructions.ExercisesInstructions;
import com.norvilio.EyeX.eyeExercise.WholeEyeExercise;
import com.norvilio.EyeX.eyeStore.Discount;
import com.norvilio.EyeX.eyeStore.MainStoreActivity;
import com.norvilio.EyeX.eyeStore.RemainingCoins;
import com.norvilio.EyeX.eyeTest.OptionToTestYourEyes;
import com.norvilio.EyeX.games.lazyeyesgames.TheShooter;
import com.norvilio.EyeX.games.lazyeyesgames.gamezone.searchquest.GameSearchQuest;
import com.norvilio.EyeX.home.userOptionActivityDailyOfferandFeatureCard.OfferAndFeaturePOJO;
import com.norvilio.EyeX.notification.AlertReceiverNotificationScreenMonitior;
import com.norvilio.EyeX.permissions.AllowPermission;
import com.norvilio.EyeX.setting.SettingActivity;
import com.norvilio.EyeX.screenmonitor.ScreenTimeService;
import com.norvilio.EyeX.specialbox.discriptionPkg.BoxDescription;
import com.norvilio.EyeX.subscriptionPkg.AllSubscriptionPurchase;
import com.norvilio.EyeX.subscriptionPkg.LatestSubscriptionActivity;
import com.norvilio.EyeX.subscriptionPkg.lazyeyesubscription;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.onesignal.OneSignal;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.skydoves.elasticviews.ElasticButton;
import com.skydoves.elasticviews.ElasticCardView;
import com.skydoves.elasticviews.ElasticImageView;
import com.skydoves.elasticviews.ElasticLayout;
import com.smarteist.autoimageslider.SliderView;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Razorpay reports checkout results to this activity through PaymentResultListener, so
 * onPaymentSuccess and onPaymentError below run after the Checkout opened in payForUserConcern
 * closes.
 */
public class UserOptionActivity extends AppCompatActivity implements PaymentResultListener {

    /**
     * Default preferences holding the gift timer's remaining time and a count of visits that found
     * it expired. Assigned only in onCreate's branch for users without the ad-free tags whose
     * old-user flag is not "0"; onStop writes to it under the same conditions.
     */
    private SharedPreferences preferences;
    /**
     * Separate private preference file used only by canClickButton and updateLastClickTimestamp,
     * holding one timestamp that both lazy-eye game cards share.
     */
    private static final String PREFS_NAME = "MyPrefsFile";
    private static final String LAST_CLICK_TIMESTAMP = "lastClickTimestamp";
    Intent intent1;
    private TextView totalTimeSpentOnExercise;
    TextView totalTimeSpentOnPhoneView;
    TextView showRedColouredZeros;
    TextView showAllowPermissionButton;
    private Button buttonToPurchaseSubscriptionToAccesFullExercise;
    /**
     * Milliseconds left on the gift countdown. Each timer tick overwrites it, so onStop saves the
     * latest value and the next onCreate resumes from it.
     */
    private long timeLeftInMillis;
    /**
     * Set to 1 when a purchase starts from the reward-coin button and to 0 when the diet plan card
     * is tapped. At 1, payForUserConcern charges the discounted amount and onPaymentSuccess
     * deducts the coin cost from the balance.
     */
    private int payingFromReward=0;
    private TextView premiumTextView;
    private CountDownTimer countDownTimer;
    private LinearLayout layoutOfLazyEyes;
    private LinearLayout testimonialsLayout;
    private LinearLayout shraktankcard1;
    private TextView textViewToShowTherapy;
    private TextView showTextToUser;
    private ElasticCardView lazyEyeGameShooter,lazyEyeGameSearchQuest;
    WebView sharktankPromo;

    private static final int PERMISSION_REQUEST_PACKAGE_USAGE_STATS = 1;
    private static final int PERMISSION_REQUEST_READ_PHONE_STATE = 2;
    private GifImageView imageViewForGif;

    ElasticButton nextButton;
    String date;
    /**
     * Plan chosen in showDialog: 1, 2 or 3. While it is still 0 the continue button opens nothing,
     * and as a field it keeps the last choice if the dialog is shown again.
     */
    int selectedCard;
    LinearLayout shraktankcard;
    WebView homePromo;
    LinearLayout linearLayoutShareButton;


    private BillingClient billingClient;

    String userPhoneNo;
    String howLongUserString;
    EditText phoneEditText,emailEditText,howLongUserUsingThisApp;
    String userEmail;
    EditText userConcernEditText;
    EditText userConcernEditText2;
    private TextView profileGreeting;
    String oneSignalTags;
    CardView cardViewToShowGift;
    private LinearLayout layoutShowingRewardPoints;
    private TextView showTotalCoinsAndOff;
    private Button buttonToPurchase;
    String paymentType = "";
    ValueEventListener valueEventListenerAds;
    private RewardedAd mRewardedAd;
    CardView subscriptionLayout1;
    CardView subscriptionLayout2;
    CardView subscriptionLayout3;

    Dialog dialog;
    TextView infoText;
    ElasticButton understood;
    ImageView cancelButton;

    String userCountryCode;

    Button buttonToContinue;
    ImageView crossButton;
    GifImageView eyeCupGif;
    private FirebaseAnalytics mFirebaseAnalytics;
    BottomSheetDialog bottomSheetDialog;
    View bottomSheetView;
    ElasticButton exitButton;
    DatabaseReference reference1;
    AdsAndUpdateClass currentUser;
    private DatabaseReference referenceToFetchSubscriptionPrices;

    CardView layoutForDarkCircle;
    private DatabaseReference databaseReferenceForEyeCareKit;

    RecyclerView recyclerViewForOperationOffer;
    DatabaseReference databaseReferenceForOperation;



    SharedPreference sharedPreference;
    String routine;
    String time;
    NumberProgressBar progressBarToShowNumberOfStreaksDoneTillNow;
    TextView showTotalStreaksCreated,streaksText;
    LinearLayout layoutSlider1,layoutSlider2;
    LinearLayout talkWithEyeExpert;
    TextView showTotalCoins;
    TextView totalStreaks;
    LinearLayout layoutToShowTotalCoins;
    LinearLayout layoutToShowTotalStreaksNow;
    /**
     * Stores the new coin balance as balance minus spent coins, e.g. a balance of 120 and a cost
     * of 50 leave "70". The reward button checks that the balance covers the cost before this path
     * can start.
     */
    RemainingCoins remainingCoins = (int coins,int coinsBalance) -> {
        sharedPreference.setTotalRewardCoin(""+(coinsBalance-coins));
    };

    // price left after taking the given percent off
    Discount discount=(int percent,int number) -> {
        // percent/100f forces float division; in int math percent/100 would be 0 for anything
        // under 100. The cast truncates: 30 percent off 49 is 49 - 14.7 = 34.3, returned as "34";
        // on the paise amount "4900" it gives 4900 - 1470 = "3430".
        int amount=(int)((double)number-(percent/100f)*number);
       return ""+amount;
    };

    LinearLayoutManager linearLayoutManager;
    ArrayList<OfferAndFeaturePOJO> offerAndFeaturePOJOArrayList;

    LinearLayout layout1MonthBefore;
    LinearLayout layout1MonthAfter;
    LinearLayout layout3MonthBefore;
    LinearLayout layout3MonthAfter;
    LinearLayout layout6MonthBefore;
    LinearLayout layout6MonthAfter;

    DatabaseReference databaseReference;
    DatabaseReference databaseReferenceForFeature;
    ValueEventListener offersCardListener,operationOfferListener,featureListener;
    SliderView sliderView1,sliderView2;

    Button viewYourOrder;
    LinearLayout viewYourOrderLayout;
    ElasticCardView focusMode;
    LinearLayout focusmodeinfo,timeOnExercise,phoneusageData;
    ImageView focusModeCard;
    TextView focusmodeinfoheader;
    TextView dietPlanButtonText;
    TextView focusModeClick;
    LinearLayout showAllOrderCards;
    ElasticImageView settingButton;
    ElasticCardView offlineStore;
    ElasticCardView thirdLayout;
    ElasticLayout dietPlanLayout;
    ElasticLayout uninstalLayout;
    TextView showFirebaseWrittenText;
    TextView giftTimerText,showTodaysOfferTextView;
    LinearLayout userTrackActivityLayout;
    TextView totalDietPlanPurchased;
    ProgressBar waitUntilAdsLoading;
    ElasticImageView instagram;
    ElasticImageView facebook;
    ElasticImageView twitter;
    LinearLayout writeUserConcernLayout;
    RecyclerView recyclerViewToShowAllOffersCard;
    ArrayList<AllCardsPOJO> list;
    ElasticLayout clickHereForContactUsButton;

    LinearProgressIndicator exerciseProgressIndicator;

    LinearLayout uninstallLayoutVisiblity;

    ImageView offlineImages;

    ImageView subscriptionImage;

    ElasticCardView subscriptionButtonFor12;
    private CardView cardViewToShowPromotionVideo;
    EditText userWrittenFeatureOrSuggestion;

    Button shareButton;

    ElasticButton closeUserConcernDialog;
    LinearLayout sharedSuccessfullyUserConcern;

    ElasticLayout submitSuggestionButton;

    RecyclerView rv;
    List<ShowfeedbackHelperClass> textDataSource;
    MyRvAdapter myRvAdapter;

    private TextView totalClickOnFocusMode;

    ElasticCardView eyeTestCard;


    ElasticCardView premiumExercises;
    ElasticCardView speciallyForYouLayout,twoMinQuickLayout;
    LinearLayout subscriptionContainer;
    ElasticCardView subscriptionButton;
    LinearLayout layoutPremiumExercises;

    ImageView premiumMember;

    /**
     * Runs once per activity instance and does all setup in sequence: views and click handlers,
     * values read from SharedPreference, Firebase listeners, alarms and the gift timer. Several
     * later blocks parse stored strings with Integer.parseInt, some outside any try, so the early
     * step that turns an empty coin value into "0" has to stay ahead of them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_option);


        viewYourOrderLayout=findViewById(R.id.yourorderview);

        focusModeCard=findViewById(R.id.special_);

        focusModeClick=findViewById(R.id.focusmodename);

        phoneusageData=findViewById(R.id.phoneusageData);

        timeOnExercise=findViewById(R.id.timeOnExercise);

        focusmodeinfo=findViewById(R.id.focusmode);

        shraktankcard1 = findViewById(R.id.shraktankcard1);

        BottomNavigationView bottomNavigationView = findViewById(R.id.bottomNavView_bar);
        bottomNavigationView.setSelectedItemId(R.id.ic_home);

        // Each tab other than home starts its screen with overridePendingTransition(0, 0) so the
        // switch has no animation; this activity is not finished, so back returns here. Returning
        // true keeps the tapped item selected, and false for an unknown id leaves the selection as
        // it was.
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.ic_helpTips:
                    startActivity(new Intent(getApplicationContext(), HealthTips.class));
                    overridePendingTransition(0, 0);
                    return true;

                case R.id.ic_focusMode:
                    startActivity(new Intent(getApplicationContext(), FocusMode.class));
                    overridePendingTransition(0, 0);
                    return true;

                case R.id.ic_shop:
                    startActivity(new Intent(getApplicationContext(), MainStoreActivity.class));
                    overridePendingTransition(0, 0);
                    return true;

                case R.id.ic_home:
                    // already on this screen
                    return true;
            }
            return false;
        });

        sharedPreference = new SharedPreference(getApplicationContext());
        // The same four routine names ("lazy eye", "squint eye", "amblyopia", "extropia") are
        // tested again in the premium exercise, diet plan, gift card and therapy blocks below; a
        // routine meant to get this treatment has to appear in each of those checks.
        if (sharedPreference.getRoutine().equals("lazy eye") ||
                sharedPreference.getRoutine().equals("squint eye")||

                sharedPreference.getRoutine().equals("amblyopia")||
                sharedPreference.getRoutine().equals("extropia") ){
            shraktankcard1.setVisibility(View.VISIBLE);

        } else {

            shraktankcard1.setVisibility(View.GONE);
        }


        sharktankPromo=findViewById(R.id.sharktankPromo);
        // The WebView gets inline HTML holding an embedded video player rather than a page URL.
        // WebChromeClient is what lets a WebView play HTML5 video and handle full-screen requests,
        // and WebViewClient keeps link navigation inside the view instead of handing it to a
        // browser.
        sharktankPromo.loadData("<iframe width=\"100%\" height=\"100%\" src=\"https://www.youtube.com/embed/D2tnI5_t7W4?si=S98G_rxUfY_hLSWu\" title=\"YouTube video player\" frameborder=\"0\" allow=\"accelerometer; autoplay; clipboard-write; encrypted-media; gyroscope; picture-in-picture; web-share\" allowfullscreen></iframe>", "text/html", "utf-8");
        sharktankPromo.setWebChromeClient(new WebChromeClient());
        sharktankPromo.setWebViewClient(new WebViewClient());
        sharktankPromo.clearCache(true);
        sharktankPromo.clearHistory();
        sharktankPromo.getSettings().setJavaScriptEnabled(true);
        sharktankPromo.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);


        // One dialog is built here and reused by the three info buttons below; each button shows
        // it and then sets infoText, so the text always matches the last button tapped. Back and
        // outside taps cannot close it, only the two buttons wired next.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.userinfobox);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);

        infoText=dialog.findViewById(R.id.infotext);
        understood=dialog.findViewById(R.id.nextButtonForPay);
        cancelButton=dialog.findViewById(R.id.crossImage);

        // Both buttons only dismiss, so the same dialog object and its text view stay available
        // for the next info tap.
        understood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        phoneusageData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.show();
                infoText.setText("This will help you to keep track on how long you are using your phone.");
            }
        });

        timeOnExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.show();
                infoText.setText("This will help you to keep track on how long you are exercising for your good eye care. 3 times a day is best for eye care.");

            }
        });

        focusmodeinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.show();
                infoText.setText("Help you to know for how many times you clicked on 20-20-20 mode notification for eye exercises. This will let you know how much you care about your eyes");

            }
        });



        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());

        // Tags arrive later through this callback. A null object is ignored; otherwise the JSON
        // text is kept in oneSignalTags before onOneSignalTagsAvailable is called.
        OneSignal.getTags(new OneSignal.OSGetTagsHandler() {
            @Override
            public void tagsAvailable(JSONObject tags) {
                if (tags != null) {
                     oneSignalTags = tags.toString();
                    onOneSignalTagsAvailable();
                }
            }
        });

        // Today's date as yyyy-MM-dd, captured once at creation. processUninstall uses this field
        // as its Firebase key, so a screen left open past midnight files the record under the day
        // it was created.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        date = dateFormat.format(new Date());





        focusmodeinfoheader=findViewById(R.id.focusmodeinfoheader);

        talkWithEyeExpert=findViewById(R.id.talkWithEyeExpert);

        // For the gaming routine the focus-mode entry point is relabelled "Game Mode" on the card,
        // its info header and the bottom navigation title; every other routine shows the 20-20-20
        // wording.
        if(sharedPreference.getRoutine().equals("gaming")){
            focusModeClick.setText("Game Mode");
            focusmodeinfoheader.setText("Game Mode");
            bottomNavigationView.getMenu().findItem(R.id.ic_focusMode).setTitle("Game mode");
        }
        else {
            focusModeClick.setText("20-20-20\nmode click");
            focusmodeinfoheader.setText("20-20-20 Rule");
            bottomNavigationView.getMenu().findItem(R.id.ic_focusMode).setTitle("20-20-20 Rule");
        }




        testimonialsLayout=findViewById(R.id.useroptionactivitylazyeyesTestamonies);

        TextView timeSpentView = findViewById(R.id.timeSpent);
        TextView noOfCompletesView = findViewById(R.id.noOfCompletes2);
        TextView reviewView = findViewById(R.id.review);
        TextView selectedConcernView = findViewById(R.id.userSelectedConcern);

        settingButton=findViewById(R.id.settingButton);
        offlineStore=findViewById(R.id.offlineStore);

        offlineImages=findViewById(R.id.offlineImages);
        showFirebaseWrittenText=findViewById(R.id.manuallyWrittenText);
        showTodaysOfferTextView=findViewById(R.id.wantToShowTodaysOffer);
        totalDietPlanPurchased=findViewById(R.id.totalDietPlanPurchased);
        dietPlanLayout=findViewById(R.id.clickHereToShareConcern);

        dietPlanButtonText=findViewById(R.id.amountTextNumber);

        waitUntilAdsLoading=findViewById(R.id.waitUntilRewardAdsLoad);

        userWrittenFeatureOrSuggestion=findViewById(R.id.userFeatureOrImprovementSuggestion);
        submitSuggestionButton=findViewById(R.id.submitFeatureImprovement);

        instagram=findViewById(R.id.instagramButton);
        facebook=findViewById(R.id.facebookButton);
        twitter=findViewById(R.id.twitterButton);
        clickHereForContactUsButton=findViewById(R.id.clickhereforcontactus);


        // Assigned a second time from the same application context; the rest of the method uses
        // this instance.
        sharedPreference = new SharedPreference(getApplicationContext());
        speciallyForYouLayout = findViewById(R.id.speciallyForYouLayout);
        twoMinQuickLayout = findViewById(R.id.twoMinQuickLayout);
        focusMode = findViewById(R.id.focusMode);

        routine = sharedPreference.getRoutine();
        time = sharedPreference.getHours();


        sharedPreference.setStartOpenAds("startAds");

        subscriptionImage=findViewById(R.id.imageToShowSubscriptionInUserOptionActivity);

        subscriptionButton = findViewById(R.id.submitButtonForPurchase6Month);

        subscriptionContainer=findViewById(R.id.linearLayoutContainsExerciseSubscription);

        premiumExercises = findViewById(R.id.premiumExercises);

        exerciseProgressIndicator=findViewById(R.id.number_progress_barHome);

        premiumMember=findViewById(R.id.premiumImageOfUser);

        premiumTextView=findViewById(R.id.userWrittenTextAsPremium);


        layoutPremiumExercises=findViewById(R.id.layoutPremiumExercisesUnlocked);

        // Coin counts are stored as strings and parsed with Integer.parseInt in several places
        // below. An empty value would throw, so it is replaced with "0" first, which also covers
        // the unguarded parse that decides the streak layout's visibility.
        if(sharedPreference.getTotalRewardCoin().equals("")){
            sharedPreference.setTotalRewardCoin("0");
        }


        eyeTestCard=findViewById(R.id.eyeTestForUser);

        uninstalLayout=findViewById(R.id.clickhereforUninstall);

        uninstallLayoutVisiblity=findViewById(R.id.uninstallLayoutVisiblity);

        // getUserCountry returns a lowercase two-letter code, or null when neither the SIM nor the
        // network gives one, so any reader of userCountryCode has to allow null.
        userCountryCode=getUserCountry(getApplicationContext());

        layoutShowingRewardPoints=findViewById(R.id.layoutOfRewardCoinPayment);

        showTotalCoinsAndOff=findViewById(R.id.textViewToShowRewardCoinsAndOff);

        // The orders shortcut appears only when the stored flag is exactly "yes"; any other value,
        // including empty, hides it.
        if(sharedPreference.getShowViewOrderOrNot().equals("yes")){

            viewYourOrderLayout.setVisibility(View.VISIBLE);
        }
        else{

            viewYourOrderLayout.setVisibility(View.GONE);

        }

        viewYourOrder=findViewById(R.id.viewYourOrdersButton);
        viewYourOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(), ListOfOrders.class);
                startActivity(intent);
            }
        });



        profileGreeting=findViewById(R.id.profile);

        String actualname=sharedPreference.getUsernameForNotification();
        // Only the text before the first space is greeted. An empty stored name splits into one
        // empty string, so words[0] still exists, and the isEmpty check below then leaves the
        // greeting text untouched.
        String[] words=actualname.split(" ");
        String firstWord=words[0];
        // long first names are cut to their first 10 characters
        if(firstWord.length()>12){
            String shortFirstWord="";
            // Runs only when the first word has more than 12 characters, so charAt(0) to charAt(9)
            // are in range. A 13-character word keeps its first 10 characters, while 11- or
            // 12-character words are shown whole.
            for(int i=0;i<10;i++){
                shortFirstWord+=firstWord.charAt(i);
            }
            firstWord=shortFirstWord;
        }

        if(!sharedPreference.getUsernameForNotification().isEmpty()){
            profileGreeting.setText("Hi "+firstWord);
        }


        // When a uid is stored, tapping the greeting opens the profile screen and finishes this
        // one, so back from the profile does not return here.
        if(sharedPreference.getUid()!=""){

            profileGreeting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(getApplicationContext(), UserProfile.class);
                    startActivity(intent);
                    finish();
                }
            });

        }


       // The premium value is one string searched with contains, so a tag matches anywhere inside
       // it. "all" or "2023ue" marks an ad-free user: the four stored ad unit ids are cleared and
       // loadAd is skipped, so no interstitial is requested from this screen.
       if(sharedPreference.getPremium().contains("all") || sharedPreference.getPremium().contains("2023ue")){
            sharedPreference.setBannerId("");
            sharedPreference.setNativeId("");
            sharedPreference.setInterstitialId("");
            sharedPreference.setRewardId("");
            premiumTextView.setText("You are now pro user");

        }
        else{

            loadAd();
        }


        // The premium-exercise unlock layout is hidden once any of "bundle.6", "bundle.12" or
        // "2023pe" appears in the premium string, and shown otherwise.
        if(!sharedPreference.getPremium().contains("bundle.6") && !sharedPreference.getPremium().contains("bundle.12") && !sharedPreference.getPremium().contains("2023pe")){
            layoutPremiumExercises.setVisibility(View.VISIBLE);
        }
        else{
            layoutPremiumExercises.setVisibility(View.GONE);
        }


        // Ad-free users also get the free-exercise counter held at "0", the premium badge shown
        // and the subscription container hidden; other users only get the badge hidden here.
        if(sharedPreference.getPremium().contains("all") || sharedPreference.getPremium().contains("2023ue")){
            sharedPreference.setTotalTimeExercisesDoneWithoutSubscription("0");
            premiumMember.setVisibility(View.VISIBLE);
              subscriptionContainer.setVisibility(View.GONE);
            sharedPreference.setTotalTimeExercisesDoneWithoutSubscription("0");
        }
        else{
            premiumMember.setVisibility(View.GONE);
        }





        subscriptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               // Opens the general purchase screen with a source tag and heading, paragraph and
               // duration text as extras; without a network only a toast is shown and nothing is
               // logged.
               if(ConnectivityCheck.isNetworkAvailable(getApplicationContext())){
                   trackUserEvent("user_click_on_subscription_Button_userOptionActivity");
                   Intent intent = new Intent(getApplicationContext(), AllSubscriptionPurchase.class);
                   intent.putExtra("subscriptionType", "userOptionActivity");
                   intent.putExtra("heading", "More Exercise Bundle");
                   intent.putExtra("paragraph", "Once you unlock the premium subscription, " +
                           "you will have access to more exercises that will improve your vision.");
                   intent.putExtra("duration", "6 Months");
                   startActivity(intent);

               }
               else{
                   Toast.makeText(getApplicationContext(), "Network not available", Toast.LENGTH_SHORT).show();

               }



            }
        });



        // getTotalTime is in milliseconds and formatElapsedTime expects seconds, hence the
        // division: 125000 ms becomes 125 s and shows as "02:05".
        long totalTime = sharedPreference.getTotalTime();
        String durationString = DateUtils.formatElapsedTime(totalTime / 1000);
        timeSpentView.setText("Time Spent : " + durationString);

        String routineName=sharedPreference.getRoutine();

        // Upper-cases the first letter of the routine, so "lazy eye" becomes "Lazy eye". An empty
        // routine makes charAt(0) throw, and the catch shows the generic label instead.
        try {
            String character= String.valueOf(routineName.charAt(0));
            String remainingString = routineName.substring(1);
            selectedConcernView.setText(character.toUpperCase()+remainingString);

        }catch (Exception e){

            selectedConcernView.setText("EYE IMPROVEMENT");
        }



       // Daily completion count: 1 to 3 shows "n/3" with a rating; 0 resets the stored time and
       // exercise number, replaces the "Time Spent" text set just above with a prompt to start;
       // any other value, such as 5, shows "5+" with a full progress bar.
       if (sharedPreference.getNoOfTimes() <= 3 && sharedPreference.getNoOfTimes() >= 1) {

            noOfCompletesView.setText(sharedPreference.getNoOfTimes() + "/3");
            exerciseProgressIndicator.setProgress(sharedPreference.getExerciseNo());
            if(sharedPreference.getNoOfTimes()==1){

                reviewView.setText("Great");
            }
            else if(sharedPreference.getNoOfTimes()==2){
                reviewView.setText("Excellent");

            }
            else if(sharedPreference.getNoOfTimes()==3){
                reviewView.setText("Superb");

            }



        } else if (sharedPreference.getNoOfTimes() == 0) {

           noOfCompletesView.setText("0/3");
           reviewView.setText("Not Started");
           timeSpentView.setText("Please select above any exercise\noption to start.");
           sharedPreference.setTotalTime(0);
           sharedPreference.setExerciseNo(0);
           exerciseProgressIndicator.setProgress(0);
        } else {
            noOfCompletesView.setText(sharedPreference.getNoOfTimes() + "+");
            reviewView.setText("Superb");
            exerciseProgressIndicator.setProgress(100);

        }



        // Compares the stored location with a fixed point. distanceTo returns metres, and the
        // limit is a stored string parsed as an int, so "5000" means 5 km. If the limit cannot be
        // parsed, the catch leaves the store card's visibility unchanged.
        if(!sharedPreference.getLatitude().equals("")){

            Location startPoint=new Location("point A");
            startPoint.setLatitude(Double.parseDouble(sharedPreference.getLatitude()));
            startPoint.setLongitude(Double.parseDouble(sharedPreference.getLongitude()));
            Location endPoint=new Location("point B");
            endPoint.setLatitude(Double.parseDouble("28.710592429556524"));
            endPoint.setLongitude(Double.parseDouble("77.10466429881146"));

            try {
                double distance=startPoint.distanceTo(endPoint);
                if(distance<=(Integer.parseInt(sharedPreference.getDistanceForOfflineStore()))){
                    Picasso.get().load(sharedPreference.getImageOffline()).into(offlineImages);
                    trackUserEvent("impression_on_offline_store");
                    mFirebaseAnalytics.setUserProperty("offlineStore", "impression_on_offline_store");
                    offlineStore.setVisibility(View.VISIBLE);


                }

            }
            catch (Exception e){
                e.printStackTrace();
            }

        }

        // Logs the click both as an event and as a user property, then opens the map at the
        // store's coordinates with the encoded label as the search query.
        offlineStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Create a Uri from an intent string. Use the result to create an Intent.

                String destination = "28.710592429556524,77.10466429881146";

                String formattedDestination = Uri.encode("Example Vision Clinic, 1 Sample Street, Example City");

                Uri gmmIntentUri = Uri.parse("geo:"+destination+"?q="+formattedDestination);

                // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // Make the Intent explicit by setting the Google Maps package
                mapIntent.setPackage("com.google.android.apps.maps");
                trackUserEvent("click_on_offline_store");
                mFirebaseAnalytics.setUserProperty("offlineStore", "click_on_offline_store");

                startActivity(mapIntent);
            }
        });






        eyeTestCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackUserEvent("impression_on_test_card");
                Intent intent=new Intent(getApplicationContext(),OptionToTestYourEyes.class);
                startActivity(intent);

            }
        });

        // Each quick-exercise card stores the chosen exercise in preferences before starting
        // WholeEyeExercise with matching extras, then finishes home, so back from the exercise
        // does not return to this instance.
        speciallyForYouLayout.setOnClickListener(view -> {
            trackUserEvent("speciallyForYou");
            sharedPreference.setCurrentExercise("speciallyForYou");

            intent1 = new Intent(getApplicationContext(), WholeEyeExercise.class);
            intent1.putExtra("focusMode", "other");
            intent1.putExtra("exerciseType", "speciallyForYou");
            startActivity(intent1);
            finish();
        });

        twoMinQuickLayout.setOnClickListener(view -> {
            sharedPreference.setCurrentExercise("TwoMinExercise");
            trackUserEvent("TwoMinExercise");

            intent1 = new Intent(getApplicationContext(), WholeEyeExercise.class);
            intent1.putExtra("focusMode", "other");
            intent1.putExtra("exerciseType", "TwoMinExercise");
            startActivity(intent1);
            finish();
        });



        // The direct path needs both "2023ue" and "all" in the premium string. Otherwise, with a
        // network, lazy-eye routines go to lazyeyesubscription when the stored device is
        // "none_of_these" and to HomeLazyEyes for any other device, while all other routines go to
        // LatestSubscriptionActivity; every branch records "premiumExercises_on_homePage" as the
        // purchase source before starting the screen.
        premiumExercises.setOnClickListener(view -> {

            if(sharedPreference.getPremium().contains("2023ue") && sharedPreference.getPremium().contains("all")){
            sharedPreference.setCurrentExercise("premiumExercises");
            trackUserEvent("premiumExercises");

            intent1 = new Intent(getApplicationContext(), WholeEyeExercise.class);
            intent1.putExtra("focusMode", "other");
            intent1.putExtra("exerciseType", "premiumExercises");
            startActivity(intent1);
            finish();
        }
            else{


                if(ConnectivityCheck.isNetworkAvailable(getApplicationContext())){

                    if(sharedPreference.getRoutine().equals("lazy eye") ||
                            sharedPreference.getRoutine().equals("squint eye")||

                            sharedPreference.getRoutine().equals("amblyopia")||
                            sharedPreference.getRoutine().equals("extropia") ){


                        sharktankPromo.setVisibility(View.VISIBLE);



                        if(sharedPreference.getWhichDevice().equals("none_of_these")){
                            sharedPreference.setCheckwhenuserpurchasesubscription("subscription_purchase_MainActivity");
                            Intent intent=new Intent(getApplicationContext(), lazyeyesubscription.class);
                            intent.putExtra("activity","main");
                            sharedPreference.setWhichSourceToBuy("premiumExercises_on_homePage");
                            startActivity(intent);
                            finish();
                        }
                        else{
                            Intent intent=new Intent(getApplicationContext(), HomeLazyEyes.class);
                            sharedPreference.setWhichSourceToBuy("premiumExercises_on_homePage");
                            startActivity(intent);

                        }


                    }
                    else{
                        shraktankcard1.setVisibility(View.GONE);
                        Toast.makeText(this, "f"+sharedPreference.getRoutine(), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getApplicationContext(), LatestSubscriptionActivity.class);
                        sharedPreference.setWhichSourceToBuy("premiumExercises_on_homePage");
                        startActivity(intent);
                        mFirebaseAnalytics.logEvent("premiumExercises_on_homePage", null);
                    }

                }
                else{
                    Toast.makeText(getApplicationContext(), "Network not available", Toast.LENGTH_SHORT).show();

                }


            }
        });



        // Opens the focus mode screen and finishes home, unlike the bottom navigation tab for the
        // same screen, which keeps this activity.
        focusMode.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), FocusMode.class);
            mFirebaseAnalytics.logEvent("focusMode_button", null);
            startActivity(intent);

            finish();
        });



        settingButton.setOnClickListener(view -> {
            trackUserEvent("setting_button");
            startActivity(new Intent(getApplicationContext(), SettingActivity.class));
            finish();
        });

        dietPlanButtonText.setText("View Diet Plan");

        showFirebaseWrittenText.setText(sharedPreference.getUserWrittenOfferText());

        // The offer line and purchase count appear only when the stored show-offer flag is "1".
        // The diet-purchased branch right after overwrites the offer text with "Diet Plan
        // Purchased" when the plan is owned.
        if (sharedPreference.getShowOffer().equals("1")) {

            showTodaysOfferTextView.setText(sharedPreference.getOfferLine());
            showTodaysOfferTextView.setVisibility(View.VISIBLE);
            totalDietPlanPurchased.setText(sharedPreference.getTotalDietPlanPurchased()+" user already purchased");
        }

        else{
            showTodaysOfferTextView.setVisibility(View.GONE);
        }


        // Either the dedicated diet flag or the premium string can carry "plan.diet". In that case
        // the reward-coin offer is hidden and the card opens the stored plan directly instead of a
        // purchase screen.
        if (sharedPreference.getDietPlanPurchased().contains("plan.diet") || sharedPreference.getPremium().contains("plan.diet")) {

            layoutShowingRewardPoints.setVisibility(View.GONE);
            showFirebaseWrittenText.setText("Your Diet Plan has been shared now pls check by clicking below");
            dietPlanButtonText.setText("Check Diet Plan");
            showTodaysOfferTextView.setText("Diet Plan Purchased");
            dietPlanLayout.setBackgroundResource(R.drawable.clickheredietplanpremiumuser);

            dietPlanLayout.setOnClickListener(view -> {
                trackUserEvent("after_purchasig_diet_subscription_showDietButton");
                startActivity(new Intent(getApplicationContext(), ShowUserDietPlan.class));

            });

        }

        else{


            dietPlanLayout.setOnClickListener(view -> {
                // diet plan
                if(ConnectivityCheck.isNetworkAvailable(getApplicationContext())){

                    // Clears the coin flag before routing; this branch sends the user to a
                    // subscription screen and does not open the Razorpay checkout itself.
                    payingFromReward=0;


                    if(sharedPreference.getRoutine().equals("lazy eye") ||
                            sharedPreference.getRoutine().equals("squint eye")||

                            sharedPreference.getRoutine().equals("amblyopia")||
                            sharedPreference.getRoutine().equals("extropia") ) {

                        if (sharedPreference.getWhichDevice().equals("none_of_these")) {
                            sharedPreference.setCheckwhenuserpurchasesubscription("subscription_purchase_MainActivity");
                            Intent intent = new Intent(getApplicationContext(), lazyeyesubscription.class);
                            intent.putExtra("activity", "main");
                            sharedPreference.setWhichSourceToBuy("diet_plan_on_homePage");
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(getApplicationContext(), HomeLazyEyes.class);
                            sharedPreference.setWhichSourceToBuy("diet_plan_on_homePage");
                            startActivity(intent);
                            mFirebaseAnalytics.logEvent("diet_plan_on_homePage", null);

                        }


                    }
                    else{
                        Toast.makeText(this, "f"+sharedPreference.getRoutine(), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getApplicationContext(), LatestSubscriptionActivity.class);
                        sharedPreference.setWhichSourceToBuy("diet_plan_on_homePage");
                        startActivity(intent);
                        mFirebaseAnalytics.logEvent("diet_plan_on_homePage", null);
                    }


                    trackUserEvent("click_on_payButton");

                }
                else{
                    Toast.makeText(getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();

                }


            });
        }




        submitSuggestionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String feedback = userWrittenFeatureOrSuggestion.getText().toString();

                trackUserEvent("click_on_suggestion");

                if (feedback.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please write something", Toast.LENGTH_SHORT).show();
                } else {

                    if (ConnectivityCheck.isNetworkAvailable(getApplicationContext())) {
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        String date = dateFormat.format(new Date());

                        final Date currentTime = Calendar.getInstance().getTime();

                        DateFormat dateformat = new SimpleDateFormat("HH:mm:ss");
                        String time = dateformat.format(currentTime);

                        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
                        // The child key is the date and time joined with no separator, as
                        // yyyy-MM-ddHH:mm:ss, so two suggestions sent in the same second share a
                        // key and the later one replaces the first. The success toast and field
                        // reset follow the setValue call at once, not a confirmed write.
                        DatabaseReference databaseReference = firebaseDatabase.getReference("userSuggestion").child(date + time);
                        databaseReference.setValue(feedback);

                        trackUserEvent("suggestion_submitted");
                        Toast.makeText(getApplicationContext(), "Submitted successfully", Toast.LENGTH_SHORT).show();

                        userWrittenFeatureOrSuggestion.setText("");
                   }
                    else {
                        Toast.makeText(getApplicationContext(), "Network not available", Toast.LENGTH_SHORT).show();
                   }
                }
            }
        });



         // Tries the social app's own package first; if it is not installed, startActivity throws
         // ActivityNotFoundException and the same URL opens in any handler without a package set.
         // The two links below follow the same pattern.
         instagram.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 trackUserEvent("instagram_link");
                 Uri uri = Uri.parse("https://instagram.example/app_official");
                 Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

                 likeIng.setPackage("com.instagram.android");

                 try {
                     startActivity(likeIng);
                 } catch (ActivityNotFoundException e) {
                     startActivity(new Intent(Intent.ACTION_VIEW,
                             Uri.parse("https://instagram.example/app_official")));
                 }
             }
         });

          facebook.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  trackUserEvent("facebook_link");
                  Uri uri= Uri.parse("https://facebook.example/app-page");
                  Intent likeFacebook=new Intent(Intent.ACTION_VIEW,uri);
                  likeFacebook.setPackage("com.facebook.android");
                  try{
                      startActivity(likeFacebook);
                  }
                  catch (ActivityNotFoundException e){
                      startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://facebook.example/app-page")));
                  }

              }
          });


           twitter.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   trackUserEvent("twitter_link");
                   Uri uri = Uri.parse("https://twitter.example/app_official");
                   Intent likeTwitter = new Intent(Intent.ACTION_VIEW,uri);
                   likeTwitter.setPackage("com.twitter.android");
                   try{
                       startActivity(likeTwitter);
                   }
                   catch (ActivityNotFoundException e){
                       startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://twitter.example/app_official")));
                   }
               }
           });

           // ACTION_SEND is pinned to the Gmail package with recipient, subject and text/html
           // type, so devices without that app get the toast from the catch rather than a chooser.
           clickHereForContactUsButton.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   try {
                       Intent intent = new Intent(Intent.ACTION_SEND);
                       intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@contact.example"});
                       intent.putExtra(Intent.EXTRA_SUBJECT, "Eyex : Chat with eye care expert");
                       intent.setType("text/html");
                       intent.setPackage("com.google.android.gm");
                       startActivity(intent);
                   } catch (ActivityNotFoundException e) {
                       Toast.makeText(getApplicationContext(), "Mail id not found", Toast.LENGTH_SHORT).show();

                   }
               }
           });





        recyclerViewToShowAllOffersCard=findViewById(R.id.recyclerViewForCards);

        // Both offer-card paths end in the fixed segment "myopia", while the slider path below
        // uses the stored routine, so these two lists are the same for every routine.
        databaseReference = FirebaseDatabase.getInstance().getReference("NewOffersCard/alloffersNew"+"/"+"myopia");


        // setHasFixedSize lets RecyclerView skip re-measuring itself when adapter contents change,
        // which suits a strip whose on-screen size does not depend on its items.
        recyclerViewToShowAllOffersCard.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewToShowAllOffersCard.setHasFixedSize(true);

        recyclerViewForOperationOffer=findViewById(R.id.recyclerViewForOperationAndOffer);

        databaseReferenceForOperation = FirebaseDatabase.getInstance().getReference("NewOffersCard/healthOfferCard"+"/"+"myopia");

        GridLayoutManager layoutManager=new GridLayoutManager(getApplicationContext(),1);

        recyclerViewForOperationOffer.setLayoutManager(layoutManager);
        recyclerViewForOperationOffer.setHasFixedSize(true);

userTrackActivityLayout=findViewById(R.id.userTrackActivity);

        userTrackActivityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getApplicationContext(), TrackUserDailyActivity.class);
                startActivity(intent);
            }
        });


        if (databaseReference != null) {
            // A persistent listener: each change under the path builds a new list and sets a new
            // adapter. The handle is kept in offersCardListener because onDestroy must remove it.
            // If the path is missing, snapshot.exists() is false and any previous adapter stays.
            offersCardListener = databaseReference.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.exists()) {
                        list = new ArrayList<>();
                        for (DataSnapshot dataSnapshot:snapshot.getChildren()) {
                            AllCardsPOJO data = dataSnapshot.getValue(AllCardsPOJO.class);
                            list.add(data);
                        }

                        AllCardsInOneActivityAdapter adapter = new AllCardsInOneActivityAdapter(list);
                        recyclerViewToShowAllOffersCard.setAdapter(adapter);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }


        if (databaseReferenceForOperation != null) {
            // Same pattern as the offers strip, with a local list and the handle kept in
            // operationOfferListener for onDestroy.
            operationOfferListener = databaseReferenceForOperation.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.exists()) {
                        ArrayList<AllCardsPOJO>list = new ArrayList<>();
                        for (DataSnapshot dataSnapshot:snapshot.getChildren()) {
                            AllCardsPOJO data = dataSnapshot.getValue(AllCardsPOJO.class);
                            list.add(data);
                        }

                        AllCardsInOneActivityAdapter adapter = new AllCardsInOneActivityAdapter(list);
                        recyclerViewForOperationOffer.setAdapter(adapter);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    Toast.makeText(getApplicationContext(), "error"+error.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });
        }

        layoutSlider1=findViewById(R.id.trendingLayoutOnUserOptionActivity1);
        layoutSlider2=findViewById(R.id.trendingLayoutOnUserOptionActivity2);
        // The second slider row starts hidden, though addDataInSliderView still fills both slider
        // views with the same adapter.
        layoutSlider2.setVisibility(View.GONE);

        sliderView1=findViewById(R.id.sliderUserOptionActivity1);
        sliderView2=findViewById(R.id.sliderUserOptionActivity2);


        offerAndFeaturePOJOArrayList=new ArrayList<>();
        String routine1=sharedPreference.getRoutine();
        // Slider items are read per routine; for routine "gaming" the path is
        // zone/gaming/features/userLatestOffersandFeaturesNew.
        databaseReferenceForFeature = FirebaseDatabase.getInstance().getReference("zone/"+routine1+"/features/userLatestOffersandFeaturesNew");
        if(databaseReferenceForFeature!=null){
            featureListener = databaseReferenceForFeature.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if(snapshot.exists()){
                        // The shared list is cleared before refilling because the listener fires
                        // again on every change; without the clear each update would append
                        // duplicates before addDataInSliderView rebuilds the sliders.
                        offerAndFeaturePOJOArrayList.clear();
                        for(DataSnapshot dataSnapshot:snapshot.getChildren()){

                            OfferAndFeaturePOJO POJO=dataSnapshot.getValue(OfferAndFeaturePOJO.class);
                            offerAndFeaturePOJOArrayList.add(POJO);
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

        linearLayoutShareButton=findViewById(R.id.shareThisAppToOthers);
        linearLayoutShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, " EyeX-eye workout app");
                // The shared text puts the store link first and a short recommendation after a
                // blank line, so receiving apps can turn the first line into a link preview.
                String app_url = "https://play.google.com/store/apps/details?id=com.norvilio.EyeX&hl=en_US&gl=US\n"+"\n"+"Hey, I've been using this app every day and I've seen a lot of improvement in my eyesight.";
                i.putExtra(Intent.EXTRA_TEXT, app_url);
                startActivity(Intent.createChooser(i, "Share"));
            }
        });

        // The uninstall card appears only when the stored flag is "1"; tapping it opens the
        // feedback dialog built in processUninstall.
        if(sharedPreference.getShowUserUninstallButton().equals("1")){

            uninstallLayoutVisiblity.setVisibility(View.VISIBLE);
        }
        else {

            uninstallLayoutVisiblity.setVisibility(View.GONE);
        }

        uninstalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                processUninstall();
            }
        });

        showTotalCoins=findViewById(R.id.totalCoins);

        totalStreaks=findViewById(R.id.totalStreaksNow);

        layoutToShowTotalCoins=findViewById(R.id.layoutToShowTotalCoins);

        // resets the streak when the last streak day is two or more days back
        CompletedInterfaces.CheckStreakDaily checkStreakDaily = () -> {
                // Streaks are tracked by day of year. yesterday is found by stepping the calendar
                // back one day, so on the first day of a year it is 365 or 366, not 0. Example:
                // today 45 with last day 44 keeps the stored count; last day 43 resets the start
                // day to "0" and shows 0.
                Calendar calendar=Calendar.getInstance();
                int currentDay=calendar.get(Calendar.DAY_OF_YEAR);
                calendar.add(Calendar.DATE, -1);
                int yesterday=calendar.get(Calendar.DAY_OF_YEAR);

                String lastDay=sharedPreference.getStreakLastDay();
                // An empty last day means no streak has been recorded; the check also keeps
                // Integer.parseInt below from receiving an empty string.
                if(lastDay.isEmpty() || lastDay==""){
                    sharedPreference.setStreaksStartDay("0");
                    totalStreaks.setText("0");
                }
                else{
                    int lastStreakDay=Integer.parseInt(lastDay);


                    if(lastStreakDay!=currentDay && lastStreakDay!=yesterday){
                        sharedPreference.setStreaksStartDay("0");
                        totalStreaks.setText("0");
                    }
                    else{
                        totalStreaks.setText(sharedPreference.getStreaksTotalDone());
                    }



                }
        };
        checkStreakDaily.checkStreakDaily();


        layoutToShowTotalCoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tells the coin screen it was opened from the coin counter; the
                // setFromWhichActivity call later in onCreate sets "useroption", and this click
                // overwrites it only when tapped.
                sharedPreference.setFromWhichActivity("coins");
                Intent intent=new Intent(getApplicationContext(), RewardCoinZone.class);
                startActivity(intent);
            }
        });

        try {

            // Parsing before display turns "007" into 7, and a value that is not a number is
            // replaced by "0" both in storage and on screen.
            showTotalCoins.setText(""+Integer.parseInt(sharedPreference.getTotalRewardCoin()));
        }
        catch (Exception e){
            sharedPreference.setTotalRewardCoin("0");
            showTotalCoins.setText("0");

        }

        // Price after the stored percentage discount. If either stored value is not a number, the
        // discount is reset to 30 percent and shown on a base of 49, which gives "34".
        String diet="";
        try {
            int per=Integer.parseInt(sharedPreference.getTotalDiscountOnDietPlan());
            int userPayAmount=Integer.parseInt(sharedPreference.getUserAmount());
            diet=discount.discountCalculate(per,userPayAmount);
        }
        catch (Exception e){
            sharedPreference.setTotalDiscountOnDietPlan("30");
            diet=discount.discountCalculate(30,49);

        }

        showTotalCoinsAndOff.setText("use "+sharedPreference.getTotalCoinsForDiet()+" coins, pay Rs : "+diet);



        // The coin payment offer appears only with more than 5 coins; a value that fails to parse
        // is reset to "0" and the offer stays hidden.
        try {
            if(Integer.parseInt(sharedPreference.getTotalRewardCoin())<=5){

                layoutShowingRewardPoints.setVisibility(View.GONE);
            }
            else{

                layoutShowingRewardPoints.setVisibility(View.VISIBLE);

            }
        }
        catch (Exception e){
            sharedPreference.setTotalRewardCoin("0");
            layoutShowingRewardPoints.setVisibility(View.GONE);
        }

        // Each creation clears the used-coin marker; onPaymentError clears it again after a failed
        // payment.
        sharedPreference.setUserUsedCoinForPurchase("no");

        layoutShowingRewardPoints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(sharedPreference.getTotalRewardCoin().equals("")){
                    sharedPreference.setTotalRewardCoin("0");
                }

                try {

                    // Coin purchase guard: the diet cost in coins must be above 0 and the balance
                    // must cover it; with a cost of 0 or less the tap does nothing. Example:
                    // balance 60 and cost 50 pass, and after a successful payment the balance
                    // becomes 10. A stored value that fails to parse resets the balance to "0".
                    if (Integer.parseInt(sharedPreference.getTotalCoinsForDiet()) > 0) {
                        if (Integer.parseInt(sharedPreference.getTotalRewardCoin()) >= Integer.parseInt(sharedPreference.getTotalCoinsForDiet())) {

                            if(ConnectivityCheck.isNetworkAvailable(getApplicationContext())){

                                // Set before the dialog opens so payForUserConcern, reached from
                                // the dialog's button, applies the coin discount and
                                // onPaymentSuccess deducts the coins.
                                payingFromReward=1;

                                userDetailOption();
                                trackUserEvent("click_on_RewardDietpayButton");

                            }
                            else{
                                Toast.makeText(getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();

                            }


                        } else {
                            Toast.makeText(UserOptionActivity.this, "Not enough coins, do exercise to earn coins", Toast.LENGTH_SHORT).show();

                        }

                    }
                }
                catch (Exception e){
                    sharedPreference.setTotalRewardCoin("0");
                    Toast.makeText(UserOptionActivity.this, "not enough coins", Toast.LENGTH_SHORT).show();

                }
            }
        });

        if(sharedPreference.getTotalRewardCoin()==""){
            sharedPreference.setTotalRewardCoin("0");
        }


        streaksText=findViewById(R.id.showTotalCoinsWhenStreaksCompleted);
        // The coin amount comes from a stored value, e.g. "10" gives "Get 10 coins on every 5
        // days".
        streaksText.setText("Get "+sharedPreference.getCountTotalStreaksCoins()+" coins on every 5 days");


        layoutToShowTotalStreaksNow=findViewById(R.id.layoutToshowTotalStreaks);
        showTotalStreaksCreated=findViewById(R.id.text_view_to_show_day_of_streak);
        progressBarToShowNumberOfStreaksDoneTillNow=findViewById(R.id.number_progress_bar_to_show_streak_progress);

        // Shows streak progress, restarting the streak when the last streak day is neither today
        // nor yesterday: the restart writes today as the last day, 1 day done, progress 20 and
        // start day 1. Otherwise the stored progress and day count are shown unchanged.
        CompletedInterfaces.CheckStreakDaily showStreakProgress = () -> {
            Calendar calendar=Calendar.getInstance();
            int currentDay=calendar.get(Calendar.DAY_OF_YEAR);
            String currentDayString=""+currentDay;
            calendar.add(Calendar.DATE, -1);
            int yesterday=calendar.get(Calendar.DAY_OF_YEAR);


                String lastDay=sharedPreference.getStreakLastDay();

                        // parseInt runs without a guard here; the caller only invokes this lambda
                        // after checking that the last day is not empty.
                        int lastStreakDay=Integer.parseInt(lastDay);


                        if(lastStreakDay!=currentDay && lastStreakDay!=yesterday){


                            sharedPreference.setStreaksLastDay(currentDayString);

                            sharedPreference.setStreaksTotalDone("1");
                            sharedPreference.setStreaksProgress("20");
                            sharedPreference.setStreaksStartDay("1");

                            showTotalStreaksCreated.setText(sharedPreference.getStreaksTotalDone()+" day streak");


                            int progressForStreaks=Integer.parseInt(sharedPreference.getStreaksProgress());


                            progressBarToShowNumberOfStreaksDoneTillNow.setProgress(progressForStreaks);

                        }
                        else{
                            int progressForStreaks=Integer.parseInt(sharedPreference.getStreaksProgress());
                            showTotalStreaksCreated.setText(sharedPreference.getStreaksTotalDone()+" day streak");
                            progressBarToShowNumberOfStreaksDoneTillNow.setProgress(progressForStreaks);
                        }

        };


        // Users with 0 coins get no streak card. With coins and a stored last day the progress is
        // refreshed; with coins but no last day the card keeps its layout state and no streak text
        // is set.
        if(Integer.parseInt(sharedPreference.getTotalRewardCoin())==0){
            layoutToShowTotalStreaksNow.setVisibility(View.GONE);
        }
        else if(!sharedPreference.getStreakLastDay().isEmpty()){
            showStreakProgress.checkStreakDaily();
        }

        // The ad flags are read asynchronously, so the loadAd call earlier in this method used the
        // values stored before; the new flags reach later loadAd calls once the read completes.
        controlAds();


        // Marks this screen as the caller for screens opened from here; the coin counter's click
        // overwrites it with "coins" just before opening the reward zone.
        sharedPreference.setFromWhichActivity("useroption");

        imageViewForGif=findViewById(R.id.gifViewToShowGif);

        imageViewForGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getApplicationContext(), BoxDescription.class);
                startActivity(intent);
            }
        });


        // Targets 23:59:00 today. If that moment has passed, which happens only when the screen
        // opens between 23:59:00 and midnight, the alarm moves to the next day and the focus-mode
        // click and free-exercise counters are reset here.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 0);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent alertIntent = new Intent(UserOptionActivity.this, AlertReceiver.class);
        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE exists from API 23 and newer releases require a mutability flag. Request
        // code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent on every launch, so setExact
        // replaces the earlier alarm instead of adding another.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 1, alertIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        else {
             pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 1, alertIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        if (calendar.before(Calendar.getInstance())) {
            calendar.add(Calendar.DATE, 1);
            sharedPreference.setTotalClickOnFocusModeNotification("0");
            sharedPreference.setTotalTimeExercisesDoneWithoutSubscription("0");

        }
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);



        totalTimeSpentOnPhoneView=findViewById(R.id.userTotalTimeSpentOnScreen);
        showRedColouredZeros=findViewById(R.id.userTotalTimeSpentOnScreen2);
        showAllowPermissionButton=findViewById(R.id.usageStatsAllowPermission);



        // Usage access is a special permission granted in system settings, not through a runtime
        // prompt, so without it the screen shows red zeros and a button to the permission screen
        // instead of today's usage.
        if (isUsageAccessPermissionGranted()) {
            totalTimeSpentOnPhoneView.setVisibility(View.VISIBLE);
            showRedColouredZeros.setVisibility(View.GONE);
            showAllowPermissionButton.setVisibility(View.GONE);

            long totalUsageTime = getTotalUsageTimeToday();
            updateUsageTimeUI(totalUsageTime);
        } else {
            totalTimeSpentOnPhoneView.setVisibility(View.GONE);
            showRedColouredZeros.setVisibility(View.VISIBLE);
            showAllowPermissionButton.setVisibility(View.VISIBLE);
        }

        showAllowPermissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getApplicationContext(), AllowPermission.class);
                startActivity(intent);
            }
        });



        totalTimeSpentOnExercise=findViewById(R.id.totalTimeSpentOnApp);
        // Same stored exercise total as the "Time Spent" line, converted from milliseconds to
        // seconds for formatting.
        long exerciseTime = sharedPreference.getTotalTime();
        String exerciseDuration = DateUtils.formatElapsedTime(exerciseTime / 1000);
        totalTimeSpentOnExercise.setText(""+exerciseDuration);


        totalClickOnFocusMode=findViewById(R.id.totalClickOnFocusMode);

        // A nonzero click count is shown in the outline colour; an empty or "0" value is
        // normalised to "0" and shown in dark red.
        if(!sharedPreference.getTotalClickOnFocusModeNotification().isEmpty() && !sharedPreference.getTotalClickOnFocusModeNotification().equals("0")){


            totalClickOnFocusMode.setTextColor(getResources().getColor(R.color.gnt_outline));

        }

        else{
            sharedPreference.setTotalClickOnFocusModeNotification("0");

            totalClickOnFocusMode.setTextColor(getResources().getColor(R.color.gnt_darkred));

        }

        totalClickOnFocusMode.setText(""+sharedPreference.getTotalClickOnFocusModeNotification());



        sharedPreference.setFromWhichActivityToShowPayLayout("normal");


        layoutOfLazyEyes=findViewById(R.id.cureSeeSuggestionGame);
        textViewToShowTherapy=findViewById(R.id.textViewToShowConcern);
        showTextToUser=findViewById(R.id.showDifferentTextToUser);
        cardViewToShowPromotionVideo=findViewById(R.id.useropitonLazyeyecardViewVideo);

        if(sharedPreference.getRoutine().equals("gaming")){

            focusModeCard.setBackgroundResource(R.drawable.gamemode);

        }

        // Lazy-eye routines get the therapy card, promo video and testimonials and lose the first
        // slider row and the expert contact; other routines get the reverse, except that the first
        // slider row keeps whatever visibility it had.
        if (sharedPreference.getRoutine().equals("lazy eye")||
                sharedPreference.getRoutine().equals("squint eye")||
                sharedPreference.getRoutine().equals("amblyopia") ||
                sharedPreference.getRoutine().equals("extropia") ){

            textViewToShowTherapy.setText("Advanced Vision therapy for " + sharedPreference.getRoutine());
            showTextToUser.setText("Eye Strain workout");

            layoutOfLazyEyes.setVisibility(View.VISIBLE);
            cardViewToShowPromotionVideo.setVisibility(View.VISIBLE);
            testimonialsLayout.setVisibility(View.VISIBLE);
            layoutSlider1.setVisibility(View.GONE);

            talkWithEyeExpert.setVisibility(View.GONE);
        } else {

            layoutOfLazyEyes.setVisibility(View.GONE);

            cardViewToShowPromotionVideo.setVisibility(View.GONE);
            testimonialsLayout.setVisibility(View.GONE);

            talkWithEyeExpert.setVisibility(View.VISIBLE);
        }

        lazyEyeGameShooter=findViewById(R.id.lazyEyesGameCard);
        lazyEyeGameShooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                            // Free users can open a game once per 24 hours, and the timestamp is
                            // shared with the search quest card, so playing either starts the wait
                            // for both. The shooter is unlimited when the premium string contains
                            // "all" or "2023ue".
                            if (!canClickButton() && !sharedPreference.getPremium().contains("all") && !sharedPreference.getPremium().contains("2023ue")) {


                                showSubscriptionDialog();

                            }
                            else{


                                updateLastClickTimestamp();
                                Intent intent=new Intent(getApplicationContext(),TheShooter.class);
                                startActivity(intent);

                            }

            }
        });

        lazyEyeGameSearchQuest=findViewById(R.id.lazyEyesQuestSearch);
        lazyEyeGameSearchQuest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For this game the limit is lifted only by "lazyeyes" in the premium string;
                // "all" or "2023ue" alone do not lift it here.
                if(!canClickButton() && !sharedPreference.getPremium().contains("lazyeyes")){
                    showSubscriptionDialog();

                }
                else{
                    updateLastClickTimestamp();
                    Intent intent=new Intent(getApplicationContext(), GameSearchQuest.class);
                    startActivity(intent);
                }
            }
        });

        rv=findViewById(R.id.horizontalRv);

          // Four fixed testimonial entries, each a title, a description and iframe HTML that
          // MyRvAdapter loads into a WebView per row.
          textDataSource = new ArrayList<>();
          textDataSource.add(new ShowfeedbackHelperClass("Another college-going sophomore, this is how Vision Therapy helped her!","Listen to a detailed success story by a little boxer from Haryana, how CureSee made boxing better for her\u2013 Amblyopia Treatment detailed review.","<iframe width=\"100%\" height=\"100%\" src=\"https://www.youtube.com/embed/-saYWJ0HVEE\" title=\"YouTube video player\" frameborder=\"0\" allow=\"accelerometer; autoplay; clipboard-write; encrypted-media; gyroscope; picture-in-picture\"></iframe>"));
          textDataSource.add(new ShowfeedbackHelperClass("Listen to what a 9-year old kid said about Vision Therapy.","There's nothing more satisfying than seeing your patients recovering from your solutions.","<iframe width=\"100%\" height=\"100%\" src=\"https://www.youtube.com/embed/_2fSb8OeQ4w\" title=\"YouTube video player\" frameborder=\"0\" allow=\"accelerometer; autoplay; clipboard-write; encrypted-media; gyroscope; picture-in-picture\"></iframe>"));
          textDataSource.add(new ShowfeedbackHelperClass("Listen to what a college-going sophomore said about vision Therapy.","When we say CureSee can cure anyone at any age, don\u2019t believe us, Believe our patients.","<iframe width=\"100%\" height=\"100%\" src=\"https://www.youtube.com/embed/PW1lBni4rGA\" title=\"YouTube video player\" frameborder=\"0\" allow=\"accelerometer; autoplay; clipboard-write; encrypted-media; gyroscope; picture-in-picture\"></iframe>"));
          textDataSource.add(new ShowfeedbackHelperClass("Another college-going sophomore, this is how Vision Therapy helped her!","CureSee assures a life changing experience for both the patients as well as practitioners. Here every patient is a success story.","<iframe width=\"100%\" height=\"100%\" src=\"https://www.youtube.com/embed/s8IBfL8oD_s\" title=\"YouTube video player\" frameborder=\"0\" allow=\"accelerometer; autoplay; clipboard-write; encrypted-media; gyroscope; picture-in-picture\"></iframe>"));

        linearLayoutManager=new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        myRvAdapter=new MyRvAdapter(textDataSource);

        rv.setLayoutManager(linearLayoutManager);

        rv.setAdapter(myRvAdapter);


        // Same inline-player setup as the earlier promo WebView.
        homePromo=findViewById(R.id.homepromo);
        homePromo.loadData("<iframe width=\"100%\" height=\"100%\" src=\"https://www.youtube.com/embed/WTWbpaxc9-A\" title=\"YouTube video player\" frameborder=\"0\" allow=\"accelerometer; autoplay; clipboard-write; encrypted-media; gyroscope; picture-in-picture; web-share\" allowfullscreen></iframe>", "text/html", "utf-8");
        homePromo.setWebChromeClient(new WebChromeClient());
        homePromo.setWebViewClient(new WebViewClient());
        homePromo.clearCache(true);
        homePromo.clearHistory();
        homePromo.getSettings().setJavaScriptEnabled(true);
        homePromo.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

          premiumContent();

          cardViewToShowGift=findViewById(R.id.cardViewToShowGiftSubscription);

          giftTimerText=findViewById(R.id.giftTimer);

          cardViewToShowGift.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  // Routes like the premium exercise card, but the purchase source is
                  // "on_startScreen" on the lazyeyesubscription path and "gift_card_on_homescreen"
                  // on the other two paths.
                  if (sharedPreference.getRoutine().equals("lazy eye") ||
                          sharedPreference.getRoutine().equals("squint eye") ||
                          sharedPreference.getRoutine().equals("amblyopia")||
                          sharedPreference.getRoutine().equals("extropia") ) {
                      if (sharedPreference.getWhichDevice().equals("none_of_these")) {
                          sharedPreference.setCheckwhenuserpurchasesubscription("subscription_purchase_MainActivity");
                          Intent intent = new Intent(getApplicationContext(), lazyeyesubscription.class);
                          intent.putExtra("activity", "main");
                          sharedPreference.setWhichSourceToBuy("on_startScreen");
                          startActivity(intent);
                          finish();
                      } else {
                          Intent intent = new Intent(getApplicationContext(), HomeLazyEyes.class);
                          sharedPreference.setWhichSourceToBuy("gift_card_on_homescreen");
                          startActivity(intent);
                          mFirebaseAnalytics.logEvent("user_clicked_on_gift_card", null);

                      }


                  }
                  else{
                      Toast.makeText(UserOptionActivity.this, "f"+sharedPreference.getRoutine(), Toast.LENGTH_SHORT).show();
                      Intent intent = new Intent(getApplicationContext(), LatestSubscriptionActivity.class);
                      sharedPreference.setWhichSourceToBuy("gift_card_on_homescreen");
                      startActivity(intent);
                      mFirebaseAnalytics.logEvent("user_clicked_on_gift_card", null);
                  }

              }
          });

          // The gift card is hidden for ad-free users and for users whose old-user flag is "0";
          // only the remaining users load a saved countdown, with 300000 ms (5 minutes) as the
          // default.
          if(sharedPreference.getPremium().contains("all") || sharedPreference.getPremium().contains("2023ue") ){
            cardViewToShowGift.setVisibility(View.GONE);
          }
          else{

              if(sharedPreference.getIsUserIsOld().equals("0")){

                  cardViewToShowGift.setVisibility(View.GONE);

              }
              else{
                  cardViewToShowGift.setVisibility(View.VISIBLE);

                  preferences=PreferenceManager.getDefaultSharedPreferences(this);
                  timeLeftInMillis=preferences.getLong("timeLeftInMillis",300000L);
                  int totalTimeComes=preferences.getInt("totalTimeComes",0);
                  // Expiry handling: each creation that finds under 1 second left adds one to
                  // totalTimeComes, and the timer started with that small value ends at once,
                  // hiding the card. Counts 0, 1 and 2 each increment; the visit that finds 3
                  // starts a fresh 5-minute offer, and since the count stays 3, every later visit
                  // restarts it too.
                  if(totalTimeComes==3){
                      timeLeftInMillis=300000L;
                      cardViewToShowGift.setVisibility(View.VISIBLE);
                  }
                  else{
                      if(timeLeftInMillis<1000L){
                          SharedPreferences.Editor editor=preferences.edit();
                          editor.putInt("totalTimeComes",totalTimeComes+1);
                          editor.apply();
                      }
                  }

                  // A saved value of exactly 0 is treated as a fresh 5-minute offer rather than an
                  // expired one.
                  if(timeLeftInMillis==0){
                      timeLeftInMillis=300000L;
                  }

                  startTimer();

              }
          }


          // Tags purchases that start from this screen; the lazy-eye routing in the click handlers
          // overwrites it with the main-activity tag before opening lazyeyesubscription.
          sharedPreference.setCheckwhenuserpurchasesubscription("subscription_purchase_onUserOptionActivity");

          if(isUsageAccessPermissionGranted()){
              AlarmManager screenMonitorAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
              Intent screenMonitorIntent= new Intent(getApplicationContext(), AlertReceiverNotificationScreenMonitior.class);
              PendingIntent screenMonitorPendingIntent;
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                  screenMonitorPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 1, screenMonitorIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
              }
              else {
                  screenMonitorPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 1, screenMonitorIntent, PendingIntent.FLAG_UPDATE_CURRENT);
              }
              // Trigger time 0 is in the past, so the first broadcast fires right away, then
              // roughly every 300000 ms (5 minutes), since repeating alarms are inexact on current
              // Android. It shares request code 1 with the daily alarm, but the receiver class
              // differs, so the two PendingIntents stay separate.
              screenMonitorAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, 0, 1000L*60*5, screenMonitorPendingIntent);
          }
          // The screen-time service is started on each creation whether or not usage access has
          // been granted.
          startService(new Intent(getApplicationContext(), ScreenTimeService.class));

          layoutForDarkCircle=findViewById(R.id.darkcirclecontainer);

          layoutForDarkCircle.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                    Intent intent=new Intent(getApplicationContext(),ExercisesInstructions.class);
                    startActivity(intent);
              }
          });


    }


    /**
     * Accepts exactly ten ASCII digits and nothing else: "9876543210" passes, while "98765 43210"
     * or "+919876543210" fails and shows a toast.
     */
    boolean validatePhoneNumber(String number){

        Pattern c = Pattern.compile("^[0-9]{10}$");

        if(c.matcher(number).matches()){
            return true;

        }
        else{
            Toast.makeText(getApplicationContext(), "Invalid phone number", Toast.LENGTH_SHORT).show();
            return false;
        }

    }

    /**
     * Collects phone, email and usage duration for the coin-paid diet plan. Empty fields are
     * reported one at a time in the order phone, email, duration, and the network is checked
     * before any of them. A valid set is saved to preferences, which onPaymentSuccess and
     * uploadUserDietData read back later.
     */
    private void userDetailOption() {
        Dialog userDetailDialog=new Dialog(UserOptionActivity.this);
        userDetailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        userDetailDialog.setContentView(R.layout.userdetailforcontact);
        userDetailDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        userDetailDialog.show();
        userDetailDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);

        phoneEditText=userDetailDialog.findViewById(R.id.userPhoneNumberForConcern);
        emailEditText=userDetailDialog.findViewById(R.id.supportUserEmailForConcern);
        howLongUserUsingThisApp=userDetailDialog.findViewById(R.id.howLongUserUsingThisApp);
        nextButton=userDetailDialog.findViewById(R.id.nextButtonForPay);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userEmail = emailEditText.getText().toString();
                userPhoneNo = phoneEditText.getText().toString();
                howLongUserString=howLongUserUsingThisApp.getText().toString();

                if(ConnectivityCheck.isNetworkAvailable(getApplicationContext())){

                    if(userPhoneNo.isEmpty()){
                        Toast.makeText(getApplicationContext(), "Empty phone no", Toast.LENGTH_SHORT).show();
                    }
                    else if(userEmail.isEmpty()){
                        Toast.makeText(getApplicationContext(), "Empty mail", Toast.LENGTH_SHORT).show();

                    }
                    else if(howLongUserString.isEmpty()){
                        Toast.makeText(getApplicationContext(), "Empty Duration", Toast.LENGTH_SHORT).show();

                    }

                    else if (!userEmail.isEmpty() && !userPhoneNo.isEmpty() && !howLongUserString.isEmpty()) {
                        // An email that fails validateEmailID shows that method's toast and leaves
                        // the dialog open with nothing saved.
                        if (validateEmailID(userEmail)) {

                            sharedPreference.setUserEmail(userEmail);
                            sharedPreference.setUserPhone(userPhoneNo);
                            sharedPreference.setUserDuration(howLongUserString);
                            trackUserEvent("User_detail_after_payButton");

                            if(ConnectivityCheck.isNetworkAvailable(getApplicationContext())){
                                Toast.makeText(getApplicationContext(), "Loading...", Toast.LENGTH_SHORT).show();

                                // Appending "00" turns the stored rupee amount into paise, the
                                // smallest INR unit that Razorpay takes: "49" becomes "4900". This
                                // dialog is opened only from the reward button, so
                                // payingFromReward is 1 and the discount is applied next.
                                payForUserConcern(sharedPreference.getUserAmount() + "00", "User concern");

                                paymentType = "userConcern";

                                userDetailDialog.dismiss();
                            }
                            else{
                                Toast.makeText(getApplicationContext(), "Network not available", Toast.LENGTH_SHORT).show();

                            }
                            userDetailDialog.dismiss();

                        }
                    }
                }
                else{

                    Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }



    /**
     * With payingFromReward at 1 the paise amount is cut by the stored discount percentage, e.g.
     * 30 percent off "4900" gives "3430". The options prefill email and phone from the dialog, and
     * the result comes back through onPaymentSuccess or onPaymentError. If building the options
     * throws JSONException, the checkout does not open and nothing is shown.
     */
    private void payForUserConcern(String amount, String from) {


        if(payingFromReward==1){
            int number=Integer.parseInt(sharedPreference.getTotalDiscountOnDietPlan());
            int temp=Integer.parseInt(amount);
            amount=discount.discountCalculate(number,temp);

        }

        final Activity activity = this;
        final Checkout co = new Checkout();
        co.setKeyID("YOUR_RAZORPAY_KEY_ID");


        try {
            JSONObject object = new JSONObject();
            object.put("name", "EyeX");
            object.put("description", from);
            object.put("theme.color", "#0093DD");
            object.put("currency", "INR");
            object.put("amount", amount);
            object.put("prefill.email", userEmail);
            object.put("prefill.contact", userPhoneNo);
            co.open(activity, object);
        } catch (JSONException ignored) {
        }

    }


    private void onOneSignalTagsAvailable(){


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }



    boolean validateEmailID(String emailID){
        Pattern c = Pattern.compile("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+");

        if(c.matcher(emailID).matches()){
            return true;
        }

        else{
            Toast.makeText(getApplicationContext(), "Invalid email address", Toast.LENGTH_SHORT).show();
            return false;
        }


    }

    /**
     * Interstitial loading is switched by the remote flag that controlAds stores; only "1" loads
     * one, and null or any other value skips it.
     */
    public void loadAd() {
        if(sharedPreference.getAdsForInterstitial().equals("1")){
            GoogleInterstitialAdClass googleInterstitialAdClass = new GoogleInterstitialAdClass(getApplicationContext());
            googleInterstitialAdClass.loadAd(getApplicationContext());
        }
    }


    /**
     * super.onBackPressed finishes this activity first; ad-free users then also close every
     * activity in the task with finishAffinity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(sharedPreference.getPremium().contains("all") || sharedPreference.getPremium().contains("2023ue")){
            finishAffinity();
        }

    }

    /**
     * Wires the exit button to finishAffinity, which closes every activity in this task.
     */
    public void showBottomSheet(){

        exitButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finishAffinity();
            }
        });

    }


    /**
     * Logs a Firebase Analytics event with no parameters; names such as "click_on_payButton"
     * appear in reports exactly as passed.
     */
    private void trackUserEvent(String event) {
        mFirebaseAnalytics.logEvent(event, null);
    }

    /**
     * Second write after payment: the contact details go under
     * paidConcern/userConcernIssues/<date>/<HH:mm:ss>. Only when that write succeeds does the
     * screen switch to the purchased state, open the plan and finish. Without a network only a
     * toast appears, though onPaymentSuccess has already stored "plan.diet".
     */
    void uploadUserDietData() {

        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String date = dateFormat.format(new Date());

        final Date currentTime = Calendar.getInstance().getTime();

        DateFormat dateformat = new SimpleDateFormat("HH:mm:ss");
        String time = dateformat.format(currentTime);

        FirebaseDatabase firebaseDatabase1 = FirebaseDatabase.getInstance();
        DatabaseReference reference2 = firebaseDatabase1.getReference("paidConcern/userConcernIssues/" + date);
        if(ConnectivityCheck.isNetworkAvailable(getApplicationContext())){
            Toast.makeText(getApplicationContext(), "Please wait...", Toast.LENGTH_SHORT).show();

            reference2.child(time).setValue("Email : "+ sharedPreference.getUserEmail() + "  Phone : " + sharedPreference.getUserPhone()+"\nHow long User : "+ sharedPreference.getUserDuration()).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void unused) {
                    showFirebaseWrittenText.setText("Your Diet Plan has been shared now pls check by clicking below");
                    dietPlanButtonText.setText("Check Diet Plan");
                    showTodaysOfferTextView.setText("Diet Plan Purchased");
                    dietPlanLayout.setBackgroundResource(R.drawable.clickheredietplanpremiumuser);
                    sharedPreference.setDietPlanPurchased("plan.diet");
                    Intent intent = new Intent(getApplicationContext(), ShowUserDietPlan.class);
                    startActivity(intent);
                    finish();

                    Toast.makeText(getApplicationContext(), "Diet plan purchased", Toast.LENGTH_SHORT).show();

                }
            });

        }

        else{
            Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Runs when Razorpay reports success. The purchase record is written field by field under
     * Premium/trackPurchases/<date>/<time>, the plan flag is stored, coins are deducted only on
     * the coin path, and both paths end in uploadUserDietData. Example on the coin path: balance
     * 120 and cost 50 leave 70.
     */
    @Override
    public void onPaymentSuccess(String s) {
        trackUserEvent("payment_successful");
        mFirebaseAnalytics.setUserProperty("user_payment_status", "successful");

        Toast.makeText(this, "payment successful", Toast.LENGTH_SHORT).show();


        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String date = dateFormat.format(new Date());

        final Date currentTime = Calendar.getInstance().getTime();

        DateFormat dateformat = new SimpleDateFormat("HH:mm:ss");
        String time = dateformat.format(currentTime);

        FirebaseDatabase firebaseDatabase1 = FirebaseDatabase.getInstance();
        DatabaseReference reference2 = firebaseDatabase1.getReference("Premium/trackPurchases/" + date + "/" + time);
        reference2.child("user email").setValue(sharedPreference.getUserEmail());
        reference2.child("user phone").setValue(sharedPreference.getUserPhone());
        reference2.child("How long user").setValue(sharedPreference.getUserDuration());
            reference2.child("Subscription").setValue("Diet plan subscription");
            sharedPreference.setDietPlanPurchased("plan.diet");


        if(payingFromReward==1){

            int totalRewardCoins=Integer.parseInt(sharedPreference.getTotalRewardCoin());
            int CoinsForDiet=Integer.parseInt(sharedPreference.getTotalCoinsForDiet());
            remainingCoins.remainingCoins(CoinsForDiet,totalRewardCoins);

            uploadUserDietData();

        }
        else{

            uploadUserDietData();

        }

    }

    /**
     * A failure changes only analytics and the used-coin marker; payingFromReward keeps its value
     * until the next diet plan card tap sets it to 0.
     */
    @Override
    public void onPaymentError(int i, String s) {
        trackUserEvent("payment_failed");
        mFirebaseAnalytics.setUserProperty("user_payment_status", "failed");
        Toast.makeText(this, "Payment failed", Toast.LENGTH_SHORT).show();
        sharedPreference.setUserUsedCoinForPurchase("no");
    }



    /**
     * Runs after onCreate on first launch and again each time the screen returns to the
     * foreground; the empty branch means ad-free users request no interstitial.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(sharedPreference.getPremium().contains("all") || sharedPreference.getPremium().contains("2023ue")){
        }
        else{
            loadAd();
        }

    }



    /**
     * Builds the slider from the latest feature list: an item is kept when its type appears
     * neither in the premium string nor in the stored slider-data string, so a feature the user
     * already owns is not advertised. Both slider views get the same adapter, cycling right every
     * 3 seconds.
     */
    void addDataInSliderView(){

        ArrayList<SliderData>arrayList=new ArrayList<>();
        for (OfferAndFeaturePOJO obj:offerAndFeaturePOJOArrayList) {
            if(!sharedPreference.getPremium().contains(obj.getType())){
                if(!sharedPreference.getSliderData().contains(obj.getType())){
                    arrayList.add(new SliderData(obj.getImage(),obj.getType()));
                }
            }
            else{
                arrayList.remove(new SliderData(obj.getImage(),obj.getType()));
            }
        }

        SliderAdapter adapter=new SliderAdapter(getApplicationContext(),arrayList);

        sliderView1.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_RIGHT);

        sliderView1.setSliderAdapter(adapter);


        sliderView1.setScrollTimeInSec(3);
        sliderView1.setAutoCycle(true);
        sliderView1.startAutoCycle();


        sliderView2.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_RIGHT);

        sliderView2.setSliderAdapter(adapter);

        sliderView2.setScrollTimeInSec(3);
        sliderView2.setAutoCycle(true);
        sliderView2.startAutoCycle();

    }
    /**
     * Prefers the SIM's ISO country code; when that is not two letters, falls back to the
     * network's code except on CDMA phones. Codes are lowercased with Locale.US so the result does
     * not depend on the device locale, such as the Turkish dotted i. Any exception, or no usable
     * code, returns null.
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            }
            else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        }
        catch (Exception e) { }
        return null;
    }


    /**
     * The dialog closes only through its cross. Three reasons need written feedback; each accepted
     * submission writes install time, uninstall time, reason and feedback to
     * Uninstalls/<date>/<HH:mm:ss>, where date is the field set in onCreate, then opens the system
     * uninstall prompt for this app.
     */
    private void processUninstall() {

        Dialog uninstallDialog=new Dialog(UserOptionActivity.this);
        uninstallDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        uninstallDialog.setContentView(R.layout.uninstallfeedback);
        uninstallDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        uninstallDialog.setCancelable(false);
        uninstallDialog.setCanceledOnTouchOutside(false);
        uninstallDialog.show();

        uninstallDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);

        Button submit=uninstallDialog.findViewById(R.id.submit);
        RadioGroup reasons=uninstallDialog.findViewById(R.id.uninstallReasons);
        ImageView crossImage=uninstallDialog.findViewById(R.id.crossImage);
        EditText feedback=uninstallDialog.findViewById(R.id.takingUserFeedback);

        // Clearing the selection before the listener is attached starts with id -1 without
        // triggering it, so submit reports that nothing was chosen until the user picks.
        reasons.clearCheck();
        crossImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uninstallDialog.dismiss();
            }
        });

        reasons.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                RadioButton btn=radioGroup.findViewById(i);

                // Reasons are matched by their displayed text, so renaming a label in the layout
                // needs the same change here and in each branch of the submit handler.
                if(btn.getText().equals("Others")){
                    feedback.setVisibility(View.VISIBLE);
                }
                else if(btn.getText().equals("This is not what i expected")){
                    feedback.setVisibility(View.VISIBLE);
                }
                else if(btn.getText().equals("Want something different")){
                    feedback.setVisibility(View.VISIBLE);
                }
                else{
                    feedback.setVisibility(View.GONE);
                }

            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int id=reasons.getCheckedRadioButtonId();
                RadioButton reason=reasons.findViewById(id);
                String otherFeedback=feedback.getText().toString();

                // getCheckedRadioButtonId returns -1 when nothing is selected and reason is then
                // null, so this test has to come before any use of reason.
                if(id==-1){

                    Toast.makeText(UserOptionActivity.this, "No answer has been selected", Toast.LENGTH_SHORT).show();
                }
                else {
                    if(reason.getText().equals("Others")){

                        if(otherFeedback.isEmpty()){
                            Toast.makeText(UserOptionActivity.this, "No answer has been Given", Toast.LENGTH_SHORT).show();
                            feedback.setError("No answer has been Given");
                        }

                        else{
                                        // firstInstallTime is in milliseconds since the epoch,
                                        // read from this app's own package info.
                                        PackageManager pm = getApplicationContext().getPackageManager();
                                        String packageName = getApplicationContext().getPackageName();

                                        int flags = 0; // Optional flags, use 0 for basic info

                                        PackageInfo packageInfo = null;
                                        try {
                                            packageInfo = pm.getPackageInfo(packageName, flags);
                                        } catch (PackageManager.NameNotFoundException e) {
                                            e.printStackTrace();
                                        }


                                        Long installTimeMillis = packageInfo.firstInstallTime;

                                        // Both timestamps show day, short month name, year, time
                                        // with milliseconds and zone offset; the uninstall
                                        // formatter names the default locale, and this one uses it
                                        // implicitly.
                                        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss:SSS Z");

                                        Date installDate = new Date(installTimeMillis);

                                        final Date currentTime = Calendar.getInstance().getTime();

                                        DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss:SSS Z", Locale.getDefault());

                                        String time = dateFormat.format(new Date());

                                        Map<String,Object>map=new HashMap<>();
                                        map.put("Install Time",sdf.format(installDate));
                                        map.put("Uninstall Time",time);
                                        map.put("Reason",reason.getText());
                                        map.put("Others",otherFeedback);

                                        final Date currentTime1 = Calendar.getInstance().getTime();

                                        DateFormat dateformat = new SimpleDateFormat("HH:mm:ss");
                                        String time1 = dateformat.format(currentTime1);

                                        FirebaseDatabase firebaseDatabase1 = FirebaseDatabase.getInstance();
                                        DatabaseReference reference2 = firebaseDatabase1.getReference("Uninstalls/" + date);

                                        // setValue is not awaited; the uninstall prompt opens
                                        // straight after, with Firebase holding the write in its
                                        // local queue until it is sent.
                                        reference2.child(time1).setValue(map);

                                    // ACTION_DELETE with a package: URI shows the system uninstall
                                    // confirmation; the feedback dialog stays open behind it.
                                    Intent intent = new Intent(Intent.ACTION_DELETE);
                                    intent.setData(Uri.parse("package:com.norvilio.EyeX"));
                                    startActivity(intent);

                        }
                    }
                    else if(reason.getText().equals("This is not what i expected")){
                        if(otherFeedback.isEmpty()){
                            Toast.makeText(UserOptionActivity.this, "No answer has been Given", Toast.LENGTH_SHORT).show();
                            feedback.setError("No answer has been Given");
                        }

                        else{
                            PackageManager pm = getApplicationContext().getPackageManager();
                            String packageName = getApplicationContext().getPackageName();

                            int flags = 0; // Optional flags, use 0 for basic info

                            PackageInfo packageInfo = null;
                            try {
                                packageInfo = pm.getPackageInfo(packageName, flags);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }


                            Long installTimeMillis = packageInfo.firstInstallTime;

                            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss:SSS Z");

                            Date installDate = new Date(installTimeMillis);

                            final Date currentTime = Calendar.getInstance().getTime();

                            DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss:SSS Z", Locale.getDefault());

                            String time = dateFormat.format(new Date());

                            Map<String,Object>map=new HashMap<>();
                            map.put("Install Time",sdf.format(installDate));
                            map.put("Uninstall Time",time);
                            map.put("Reason",reason.getText());
                            map.put("Others",otherFeedback);

                            final Date currentTime1 = Calendar.getInstance().getTime();

                            DateFormat dateformat = new SimpleDateFormat("HH:mm:ss");
                            String time1 = dateformat.format(currentTime1);

                            FirebaseDatabase firebaseDatabase1 = FirebaseDatabase.getInstance();
                            DatabaseReference reference2 = firebaseDatabase1.getReference("Uninstalls/" + date);

                            reference2.child(time1).setValue(map);

                            Intent intent = new Intent(Intent.ACTION_DELETE);
                            intent.setData(Uri.parse("package:com.norvilio.EyeX"));
                            startActivity(intent);

                        }

                    }
                    else if(reason.getText().equals("Want something different")){

                        if(otherFeedback.isEmpty()){
                            Toast.makeText(UserOptionActivity.this, "No answer has been Given", Toast.LENGTH_SHORT).show();
                            feedback.setError("No answer has been Given");
                        }

                        else{
                            PackageManager pm = getApplicationContext().getPackageManager();
                            String packageName = getApplicationContext().getPackageName();

                            int flags = 0; // Optional flags, use 0 for basic info

                            PackageInfo packageInfo = null;
                            try {
                                packageInfo = pm.getPackageInfo(packageName, flags);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }


                            Long installTimeMillis = packageInfo.firstInstallTime;

                            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss:SSS Z");

                            Date installDate = new Date(installTimeMillis);

                            final Date currentTime = Calendar.getInstance().getTime();

                            DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss:SSS Z", Locale.getDefault());

                            String time = dateFormat.format(new Date());

                            Map<String,Object>map=new HashMap<>();
                            map.put("Install Time",sdf.format(installDate));
                            map.put("Uninstall Time",time);
                            map.put("Reason",reason.getText());
                            map.put("Others",otherFeedback);

                            final Date currentTime1 = Calendar.getInstance().getTime();

                            DateFormat dateformat = new SimpleDateFormat("HH:mm:ss");
                            String time1 = dateformat.format(currentTime1);

                            FirebaseDatabase firebaseDatabase1 = FirebaseDatabase.getInstance();
                            DatabaseReference reference2 = firebaseDatabase1.getReference("Uninstalls/" + date);

                            reference2.child(time1).setValue(map);

                            Intent intent = new Intent(Intent.ACTION_DELETE);
                            intent.setData(Uri.parse("package:com.norvilio.EyeX"));
                            startActivity(intent);

                        }

                    }
                    else{
                        // Any other reason is accepted without text, and "Others" stores whatever
                        // the hidden field holds, usually an empty string.
                        PackageManager pm = getApplicationContext().getPackageManager();
                        String packageName = getApplicationContext().getPackageName();

                        int flags = 0; // Optional flags, use 0 for basic info

                        PackageInfo packageInfo = null;
                        try {
                            packageInfo = pm.getPackageInfo(packageName, flags);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }


                        Long installTimeMillis = packageInfo.firstInstallTime;

                        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss:SSS Z");

                        Date installDate = new Date(installTimeMillis);

                        final Date currentTime = Calendar.getInstance().getTime();

                        DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss:SSS Z", Locale.getDefault());

                        String time = dateFormat.format(new Date());

                        Map<String,Object>map=new HashMap<>();
                        map.put("Install Time",sdf.format(installDate));
                        map.put("Uninstall Time",time);
                        map.put("Reason",reason.getText());
                        map.put("Others",otherFeedback);

                        final Date currentTime1 = Calendar.getInstance().getTime();

                        DateFormat dateformat = new SimpleDateFormat("HH:mm:ss");
                        String time1 = dateformat.format(currentTime1);

                        FirebaseDatabase firebaseDatabase1 = FirebaseDatabase.getInstance();
                        DatabaseReference reference2 = firebaseDatabase1.getReference("Uninstalls/" + date);

                        reference2.child(time1).setValue(map);

                        Intent intent = new Intent(Intent.ACTION_DELETE);
                        intent.setData(Uri.parse("package:com.norvilio.EyeX"));
                        startActivity(intent);

                    }

                }



            }
        });

    }

    /**
     * One read of the ads-control node stores three flags in preferences; a missing child is
     * stored as null, which loadAd treats as off for the interstitial.
     */
    void controlAds(){
        DatabaseReference adsControlRef = FirebaseDatabase.getInstance().getReference("ads-control");
        adsControlRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                sharedPreference.setAdsForInterstitial(snapshot.child("interstitialhome").getValue(String.class));
                sharedPreference.setAdsForInterstitialHealthTips(snapshot.child("intersitialhealth").getValue(String.class));
                sharedPreference.setOpenAds(snapshot.child("appopen").getValue(String.class));

                adsControlRef.removeEventListener(this);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }


    /**
     * Parses a yyyy-MM-dd string in the default time zone; an unparseable string logs the stack
     * trace and returns null.
     */
    private static Date convertStringToDate(String dateString) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            return sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Formats a date with the same yyyy-MM-dd pattern that convertStringToDate parses.
     */
    private static String convertDateToString(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }


    /**
     * Reads the premium card images for the current routine once and stores them in preferences; a
     * missing child is stored as null.
     */
    void premiumContent(){
        DatabaseReference premiumContentRef = FirebaseDatabase.getInstance().getReference("zone/"+sharedPreference.getRoutine()+"/features/Premium/assets");
        premiumContentRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                sharedPreference.setPremiumImageOnUserOptionActivity(snapshot.child("userOptionActivityImage").getValue(String.class));
                sharedPreference.setPremiumImageOfHealthTips(snapshot.child("moreHealthTipsImage").getValue(String.class));
                sharedPreference.setPremiumImageOfMoreExercises(snapshot.child("moreExercisesCard").getValue(String.class));
                premiumContentRef.removeEventListener(this);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * AppOps reports the usage-stats grant; only MODE_ALLOWED counts, so MODE_DEFAULT reads as not
     * granted. Below API 22 the method returns false.
     */
    private boolean isUsageAccessPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        }
        return false;
    }

    /**
     * Sums foreground time from local midnight to now. The calendar's millisecond field is not
     * cleared, so the start lies up to a second after midnight. The sum covers the daily buckets
     * the system reports for that range.
     */
    private long getTotalUsageTimeToday() {
        UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        long startTime = calendar.getTimeInMillis();
        long endTime = System.currentTimeMillis();

        List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(
                UsageStatsManager.INTERVAL_DAILY, startTime, endTime);

        // An anonymous ArrayList subclass filled in its instance initializer; system apps count
        // toward screen time only when their package matches one of these entries.
        List<String> allowedSystemApps = new ArrayList<String>() {
            {
                add("com.android.dialer");        // Phone
                add("com.android.messaging");     // Messages
                add("com.android.contacts");      // Contacts
                add("com.android.calendar");      // Calendar
                add("com.android.settings");      // Settings
                add("com.android.camera2");       // Camera
                add("com.android.gallery3d");     // Gallery
                add("com.android.email");         // Email
                add("com.android.chrome");        // Chrome
                add("com.android.deskclock");     // Clock
                add("com.android.calculator2");   // Calculator
                add("com.google.android.apps.maps");  // Maps
                add("com.android.vending");       // Play Store
                add("com.google.android.apps.photos");  // Photos
                add("com.google.android.apps.drive");   // Drive
                add("com.google.android.youtube");  // YouTube
            }
        };


        // Non-system packages always count. Example: a system package com.google.android.youtube
        // counts through the list, while com.android.systemui is skipped.
        long totalTimeInForeground = 0;
        for (UsageStats usageStats : usageStatsList) {
            String packageName = usageStats.getPackageName();
            // Skip system apps unless they are in the allowed list
            if (!isSystemApp(packageName) || isContains(allowedSystemApps, packageName)) {
                totalTimeInForeground += usageStats.getTotalTimeInForeground();
            }
        }

        return totalTimeInForeground;
    }



    /**
     * Matching is a case-insensitive substring test, so a package such as
     * com.android.settings.intelligence matches the entry com.android.settings.
     */
    private boolean isContains(List<String> allowedSystemApps, String packageName) {
        for(String app:allowedSystemApps){
            if(packageName.toLowerCase().contains(app.toLowerCase())){
                return true;
            }
        }
        return false;
    }

    /**
     * Checks FLAG_SYSTEM on the installed package; a package that cannot be found is treated as a
     * user app and therefore counted.
     */
    private boolean isSystemApp(String packageName) {
        PackageManager packageManager = getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            return (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Integer division drops seconds: 5,430,000 ms is 90 minutes, shown as "1hr, 30 min".
     */
    private void updateUsageTimeUI(long totalUsageTime) {
        long minutes = totalUsageTime / 1000 / 60;
        long hours = minutes / 60;

        String formattedTime = String.format(hours + "hr, " + (minutes % 60) + " min");
        totalTimeSpentOnPhoneView.setText(formattedTime);
    }



    /**
     * Only one timer runs at a time because any previous one is cancelled first. It ticks every
     * 100 ms and shows minutes, seconds and hundredths: 125,430 ms left gives "02:05:43". Each
     * tick writes timeLeftInMillis for onStop to save, and when time runs out the gift card is
     * hidden.
     */
    private void startTimer() {

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(timeLeftInMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                int seconds = (int) (millisUntilFinished / 1000) % 60;
                int minutes = (int) ((millisUntilFinished / 1000) / 60);
                int milliseconds = (int) (millisUntilFinished % 1000);
                String timerText = String.format("%02d:%02d:%02d", minutes, seconds, milliseconds / 10);
        giftTimerText.setText("Expired in: " + timerText);
                timeLeftInMillis = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                cardViewToShowGift.setVisibility(View.GONE);
            }
        }.start();
    }


    /**
     * Stops the countdown so it does not keep ticking in the background, then saves the remaining
     * time only for users who get the gift card and whose routine is not "lazy eye", "squint eye"
     * or "amblyopia". onCreate assigns preferences under the same premium and old-user conditions,
     * so it is set here as long as those values have not changed since.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if(sharedPreference.getPremium().contains("all") || sharedPreference.getPremium().contains("2023ue") || sharedPreference.getIsUserIsOld().equals("0")){


        }
        else{

            if(!sharedPreference.getIsUserIsOld().equals("0")){
                if(sharedPreference.getRoutine().equals("lazy eye")||sharedPreference.getRoutine().equals("squint eye")|| sharedPreference.getRoutine().equals("amblyopia")){


                }
                else{
                    if(!sharedPreference.getIsUserIsOld().equals("0")){
                        SharedPreferences.Editor editor=preferences.edit();
                        editor.putLong("timeLeftInMillis",timeLeftInMillis);
                        editor.apply();
                    }


                }
            }

        }
    }






    /**
     * Shows a purchase dialog whose button opens AllSubscriptionPurchase; the button leaves the
     * dialog open.
     */
    private void showDialogWhenUserReach2Times() {

            Dialog cureSeeDialog = new Dialog(UserOptionActivity.this);
            cureSeeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            cureSeeDialog.setContentView(R.layout.dialogtoshowaftertwotimesexercisedone);


            cureSeeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            cureSeeDialog.show();
            cureSeeDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            buttonToPurchase = cureSeeDialog.findViewById(R.id.btnPurchaseonFocusMode);
            buttonToPurchase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getApplicationContext(), AllSubscriptionPurchase.class);
                    startActivity(intent);


                }
            });





    }


    /**
     * Same pattern with the premium-feature layout; the button opens LatestSubscriptionActivity
     * and dismisses the dialog.
     */
    private void showDialogToPurchaseSubscription() {

            Dialog cureSeeDialog = new Dialog(UserOptionActivity.this);
            cureSeeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            cureSeeDialog.setContentView(R.layout.dialog_premium_featurefocusmode);


            cureSeeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            cureSeeDialog.show();
            cureSeeDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            buttonToPurchase = cureSeeDialog.findViewById(R.id.btnPurchaseonFocusMode);
            buttonToPurchase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {



                    Intent intent = new Intent(getApplicationContext(), LatestSubscriptionActivity.class);
                    startActivity(intent);
                        cureSeeDialog.dismiss();


                }
            });





    }


    /**
     * Same layout and target as showDialogToPurchaseSubscription, but this button leaves the
     * dialog open.
     */
    public void showDialogNeedPremiumUser() {

        Dialog cureSeeDialog1 = new Dialog(UserOptionActivity.this);
        cureSeeDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cureSeeDialog1.setContentView(R.layout.dialog_premium_featurefocusmode);

        cureSeeDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cureSeeDialog1.show();
        cureSeeDialog1.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        buttonToPurchase = cureSeeDialog1.findViewById(R.id.btnPurchaseonFocusMode);
        buttonToPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getApplicationContext(), LatestSubscriptionActivity.class);
                startActivity(intent);


            }
        });







    }


        /**
         * Full-screen plan picker. Tapping a plan card shows its "after" layout with the other two
         * "before" layouts and records the choice in selectedCard: 1 for the 1-month card, 2 for
         * the 6-month card, 3 for the 3-month card. Continue opens the matching payment link in a
         * browser.
         */
        public void showDialog() {

            View dialogView = getLayoutInflater().inflate(R.layout.cureseesubscriptiondialog, null);
            Dialog dialog1 = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
            dialog1.setContentView(dialogView);
            dialog1.show();

            crossButton = dialog1.findViewById(R.id.close_button);
            subscriptionLayout1 = dialog1.findViewById(R.id.cureSeeSubscription1Month);
            subscriptionLayout2 = dialog1.findViewById(R.id.cureSeeSubscription6Month);
            subscriptionLayout3 = dialog1.findViewById(R.id.cureSeeSubscription3Month);

            layout1MonthAfter=dialog1.findViewById(R.id.layout1monthAfterClick);
            layout3MonthAfter=dialog1.findViewById(R.id.layout3monthAfterClick);
            layout6MonthAfter=dialog1.findViewById(R.id.layout6monthAfterClick);
            layout1MonthBefore=dialog1.findViewById(R.id.layout1monthBeforeClick);
            layout3MonthBefore=dialog1.findViewById(R.id.layout3monthBeforeClick);
            layout6MonthBefore=dialog1.findViewById(R.id.layout6monthBeforeClick);

            buttonToContinue = dialog1.findViewById(R.id.buttonContinueToSubscription);


            subscriptionLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    layout1MonthAfter.setVisibility(View.VISIBLE);
                    layout3MonthAfter.setVisibility(View.GONE);
                    layout6MonthAfter.setVisibility(View.GONE);
                    layout3MonthBefore.setVisibility(View.VISIBLE);
                    layout6MonthBefore.setVisibility(View.VISIBLE);
                    layout1MonthBefore.setVisibility(View.GONE);
                    selectedCard=1;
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
                    selectedCard=2;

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
                    selectedCard=3;

                }
            });

            buttonToContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                // The three checks are independent, but selectedCard holds one value, so at most
                // one link opens, and with 0 none does.
                if(selectedCard==1){

                    Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("https://pay.example/l/plan1"));

                    startActivity(intent);

                }
                if(selectedCard==2){

                    Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("https://pay.example/l/plan6"));
                    startActivity(intent);

                }
                if(selectedCard==3){

                    Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("https://pay.example/l/plan3"));
                    startActivity(intent);

                }


                }
            });


            crossButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog1.dismiss();
                }
            });



        }



   /**
    * Also runs right after onCreate, whose own timer is then cancelled and replaced. For users who
    * never get the gift card, timeLeftInMillis stays 0, so the CountDownTimer finishes at once and
    * hides a card that is already gone.
    */
   @Override
   protected void onStart() {
       super.onStart();
       startTimer();
   }

    /**
     * Removes the three persistent listeners so Firebase stops calling into a destroyed activity
     * and its views. The single-value reads in controlAds and premiumContent need no removal here.
     */
    @Override
    protected void onDestroy() {
        databaseReference.removeEventListener(offersCardListener);
        databaseReferenceForOperation.removeEventListener(operationOfferListener);
        databaseReferenceForFeature.removeEventListener(featureListener);
        super.onDestroy();
    }

    /**
     * Adapter for the fixed testimonial list; the activity is the inflater context and each row
     * holds a title, a description and a WebView.
     */
    class MyRvAdapter extends RecyclerView.Adapter<MyRvAdapter.MyHolder> {

        List<ShowfeedbackHelperClass> data;

        public MyRvAdapter(List<ShowfeedbackHelperClass> data) {
            this.data = data;
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(UserOptionActivity.this).inflate(R.layout.usertestimonies, parent, false);
            return new MyHolder(view);
        }

        /**
         * Each bind reloads the iframe HTML, so a recycled row shows the new item's video;
         * JavaScript and automatic window opening are switched on for the embedded player.
         */
        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            holder.title.setText(data.get(position).getTitle());
            holder.description.setText(data.get(position).getDescription());
            holder.webView.loadData(data.get(position).getWebView(), "text/html", "utf-8");
            holder.webView.getSettings().setJavaScriptEnabled(true);
            holder.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Holds the three row views found once per inflated row, so binding does not repeat
         * findViewById.
         */
        class MyHolder extends RecyclerView.ViewHolder {

            TextView title, description;
            WebView webView;

            public MyHolder(@NonNull View itemView) {
                super(itemView);

                title = itemView.findViewById(R.id.titleTestimonies);
                description = itemView.findViewById(R.id.descriptionTestimonies);
                webView = itemView.findViewById(R.id.videoTestimonies);

            }
        }
    }

    /**
     * With no stored timestamp the default 0 makes the elapsed time huge, so the first click is
     * always allowed. 24*60*60*1000 = 86,400,000 fits in an int before widening to long. Example:
     * last click at 10:00, a click at 09:59 next day has 86,340,000 ms elapsed, not over the
     * limit, so it returns false.
     */
    private boolean canClickButton() {

// Retrieve the last click timestamp from shared preferences
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        long lastClickTimestamp = prefs.getLong(LAST_CLICK_TIMESTAMP, 0);

// Check if one day has elapsed since the last click
        long currentTimestamp = System.currentTimeMillis();
        long timeElapsedSinceLastClick = currentTimestamp - lastClickTimestamp;
        long oneDayInMillis = 24 * 60 * 60 * 1000; // One day in milliseconds
        return timeElapsedSinceLastClick > oneDayInMillis;
    }

    /**
     * apply writes to disk asynchronously but updates the in-memory value at once, so a
     * canClickButton call moments later already sees the new timestamp.
     */
    private void updateLastClickTimestamp() {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(LAST_CLICK_TIMESTAMP, System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Subscribe routes by device like the other purchase entry points, to lazyeyesubscription for
     * "none_of_these" and HomeLazyEyes otherwise, and finishes home; Cancel only dismisses.
     */
    private void showSubscriptionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(UserOptionActivity.this);
        builder.setTitle("Subscribe to unlock");
        builder.setMessage("To perform this action, please subscribe to our premium service.");

        builder.setPositiveButton("Subscribe", (dialog, which) -> {
            // Handle the subscribe button click
            Toast.makeText(getApplicationContext(), "Navigate to subscription activity", Toast.LENGTH_SHORT).show();
            // Navigate to the subscription activity
            if (sharedPreference.getWhichDevice().equals("none_of_these")) {
                startActivity(new Intent(getApplicationContext(), lazyeyesubscription.class));
                finish();

            } else {
                startActivity(new Intent(getApplicationContext(), HomeLazyEyes.class));
                finish();
            }
        });

        builder.setNegativeButton("Cancel", (dialog, which) -> {
            // Handle the cancel button click
            dialog.dismiss();
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

}
