/*
 * Shows the screen reached after an exercise session ends. It updates the stored daily count,
 * total time, streak and reward coins, then shows health tips, reward-progress images, offers and
 * subscription entry points. Nearly all state lives in the SharedPreference wrapper, which
 * onCreate reads and writes in a fixed order, so each counter it shows is the value it has just
 * saved. Firebase Realtime Database supplies the tip cards, the reward images, the rating switch
 * and the review counts, and Firebase Analytics logs taps. A rating dialog, a gift-card countdown
 * and two alarms run alongside; onStart swaps in a fresh tip adapter, onStop saves the countdown
 * and onDestroy detaches listeners and the timer.
 */
package com.norvilio.EyeX;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvilio.EyeX.HelperClasses.HealthTipsViewHolder;
import com.norvilio.EyeX.HelperClasses.HelpTipsHelperClass;
import com.norvilio.EyeX.HelperClasses.ItemClickListener;
import com.norvilio.EyeX.RewardCoins.RewardCoinZone;
import com.norvilio.EyeX.complete.CompletedInterfaces;
import com.norvilio.EyeX.complete.FeedbackDismissReciver;
import com.norvilio.EyeX.ConnectivityCheck;
import com.norvilio.EyeX.complete.rewardprogress.RewardAdapter;
import com.norvilio.EyeX.complete.rewardprogress.RewardProgressPOJO;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.dietPlanPkg.ShowUserDietPlan;
import com.norvilio.EyeX.home.UserOptionActivity;
import com.norvilio.EyeX.specialbox.discriptionPkg.BoxDescription;
import com.norvilio.EyeX.subscriptionPkg.AllSubscriptionPurchase;
import com.norvilio.EyeX.subscriptionPkg.LatestSubscriptionActivity;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.facebook.shimmer.Shimmer;
import com.facebook.shimmer.ShimmerDrawable;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.onesignal.OneSignal;
import com.skydoves.elasticviews.ElasticButton;
import com.skydoves.elasticviews.ElasticCardView;
import com.skydoves.elasticviews.ElasticImageView;
import com.skydoves.elasticviews.ElasticLayout;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pl.droidsonroids.gif.GifImageView;

/**
 * View references and counters are fields because the click listeners, dialogs and lifecycle
 * callbacks below read and change them after onCreate has returned.
 */
public class Fortesting extends AppCompatActivity {

   TextView clickHere,showFirebaseWrittenText,
           showTodaysOfferTextView,showTotalStreaksCreated,showTotalCoins,streaksText,showTimerGiftToUSer;
   /**
    * Assigned only when showRatingDialog inflates its dialog, so these stay null until the rating
    * dialog has been shown at least once.
    */
   private TextView cancelButton,noOfTimesExercise,submitFeedbackButton;
   private EditText givenFeedback;
   Button shareButton;
   private Button doItAgain;
   /**
    * phoneEditText and emailEditText belong to the contact dialog built in userDetailOption and
    * are assigned only there.
    */
   EditText phoneEditText,emailEditText,userConcernEditText,userConcernEditText2;
   LinearLayout streakLayout,coinAddedLayout,writeUserConcernLayout,sharedSuccessfullyUserConcern,subscriptionContainer;

   ElasticLayout payAndShowAdLayout,viewMoreAboutCoins;
   ElasticButton closeUserConcernDialog,nextButton;
   ImageView subscriptionImage;

   ElasticImageView instagram,facebook,twitter;
   private RatingBar bar;
   CardView cardViewToShowGift;

   /**
    * userPhoneNo and userEmail hold the text read by the contact dialog's next button at click
    * time.
    */
   String userPhoneNo,userEmail,paymentType="";
   ElasticLayout cardButton;
   /**
    * The one-coin award below runs only while it is false. onCreate sets it true when the activity
    * is recreated from saved state (e.g. after rotation), which is the same visit.
    */
   private static boolean alreadyInActivity;
   /**
    * Taken from GoogleInterstitialAdClass in onCreate; null there means no ad is ready, and
    * nothing is shown.
    */
   private InterstitialAd googleInterstitialAd;
   /**
    * Default SharedPreferences used only for the gift-card countdown. It is assigned only in the
    * branch of onCreate that shows the gift card, and onStop uses it only under the same
    * conditions.
    */
   private SharedPreferences preferences;
   /**
    * date is read from the wrapper in onCreate. howLongUserString is filled from the duration
    * field when the contact dialog's next button is pressed.
    */
   private  String date,howLongUserString;
   private final int totalYes =0;
   ProgressBar waitUntilAdsLoading;
   ProgressBar circularProgressBar;
   ElasticCardView subscriptionButton;
   /**
    * timesDoneToday is the number of sessions recorded for today. totalUsers is the per-star
    * review count read from the database and raised by one on submit.
    */
   private int timesDoneToday, totalUsers;
   /**
    * Star count as an int. 0 means no star has been chosen yet, and the submit button then asks
    * for a rating instead of uploading.
    */
   private int ratingValue=0;
   long count=0;
   /**
    * Node whose children describe the reward-progress images. Its listener is attached in onCreate
    * and removed in onDestroy.
    */
   DatabaseReference databaseReferenceForReward;
   private GifImageView imageViewForGif;
   ShimmerFrameLayout shimmerFrameLayout;

   SharedPreference sharedPreference;
   /**
    * The HealthTipsForPremium node. It is the query for both tip adapters, and its key is passed
    * to the detail screen so that screen can find the node.
    */
   DatabaseReference DataRef;
   private DatabaseReference yesReference;
    /**
     * valueEventListener feeds the reward list. valueEventListener1 tracks the chosen star's
     * review count and is replaced each time the rating changes.
     */
    ValueEventListener valueEventListener,valueEventListener1;
    EditText userWrittenFeatureOrSuggestion;

    ConnectivityCheck internetConnectivityCheck;

    private TextView totalTimeSpent;
    /**
     * savedStart, savedEnd and savedTotal are millisecond values read from the wrapper. timeSpend
     * is the new running total written back in onCreate.
     */
    private long savedStart,savedEnd,savedTotal,timeSpend;

    NumberProgressBar progressBarToShowNumberOfStreaksDoneTillNow;

    /**
     * Rebuilt from scratch on every reward snapshot and handed to a new RewardAdapter.
     */
    List<RewardProgressPOJO> list;

    /**
     * Replaced in onStart. Item clicks read this field at click time, so they resolve positions
     * against whichever adapter is current.
     */
    FirebaseRecyclerAdapter<HelpTipsHelperClass, HealthTipsViewHolder> adapter;
    FirebaseRecyclerOptions<HelpTipsHelperClass> options;
    FirebaseDatabase database;
    RecyclerView recyclerView,recyclerViewToShowRewardProgress;
    ProgressBar progressBar;
    /**
     * reference points at userReviews/<n>star, which holds Total_users. reference2 points at that
     * node's usersFeedback child for the dialog's date. Both are null until the first rating
     * change.
     */
    private DatabaseReference reference,reference2;
    private FirebaseDatabase rootNode;
    /**
     * Last string read from the rating switch; "1" opens the rating dialog.
     */
    private String showRatingUser;
    private TextView notReallyButton,yesButton,howLongUserUsingThisApp;


    private FirebaseAnalytics mFirebaseAnalytics;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fortesting);
        // The analytics instance must exist before the first trackUserEvent call just below,
        // because trackUserEvent uses it directly.
        mFirebaseAnalytics=FirebaseAnalytics.getInstance(this);
        shimmerFrameLayout=findViewById(R.id.shimmerlayout);
        // Two-digit hour of the day, 00 to 23. At 14:30 it is "14", which becomes the event name
        // time_when_user_open_app_14 and the value of the user property.
        String hours= new SimpleDateFormat("HH").format(new Date());
        trackUserEvent("time_when_user_open_app_"+hours);
        mFirebaseAnalytics.setUserProperty("time_when_user_open_app",hours);
        trackUserEvent("UserCompletedExercises");
        sharedPreference=new SharedPreference(getApplicationContext());
        sharedPreference.setCheckwhenuserpurchasesubscription("subscription_purchase_onCompleted");
        // Ads run only when the premium string contains neither "all" nor "2023ue". contains is a
        // substring test, so a string holding several markers is excluded by either one.
        if (!(sharedPreference.getPremium().contains("all")||sharedPreference.getPremium().contains("2023ue"))){
            googleInterstitialAd = GoogleInterstitialAdClass.getGoogleInterstitialAd();
           // Null means GoogleInterstitialAdClass had no ad at this moment, so the screen opens
           // without one.
           if (googleInterstitialAd!=null){
               googleInterstitialAd.show(Fortesting.this);
           }
        }
        circularProgressBar=findViewById(R.id.progressBarCircular);
        internetConnectivityCheck=new ConnectivityCheck();
        // The rating switch is read only while the stored feedback flag is still empty. Both the
        // 5-star path and the "not really" path set it to "yes", so after either one the dialog is
        // not offered from here again.
        if (sharedPreference.getGivenFeedback().equals("")){
            showRating("https://YOUR_PROJECT_ID-default-rtdb.firebaseio.com/Permission/showRating");
        }
       totalTimeSpent=findViewById(R.id.timeSpent2);
       noOfTimesExercise=findViewById(R.id.noOfCompletes);
        recyclerView=findViewById(R.id.recylerView);

        database=FirebaseDatabase.getInstance();
        DataRef=database.getReference("HealthTipsForPremium");
        progressBar=findViewById(R.id.spin_kit1);
        doItAgain=findViewById(R.id.doItAgainButton);
        // The spinner stays visible until the first tip card binds, because onBindViewHolder is
        // where it is hidden.
        progressBar.setVisibility(View.VISIBLE);
        payAndShowAdLayout=findViewById(R.id.clickHereToShareConcern);
        clickHere=findViewById(R.id.amountTextNumber);
        streakLayout=findViewById(R.id.streakLayout);
        coinAddedLayout=findViewById(R.id.coinAddedLayout);
        userWrittenFeatureOrSuggestion=findViewById(R.id.userFeatureOrImprovementSuggestion);
        cardButton=findViewById(R.id.submitFeatureImprovement);
        instagram=findViewById(R.id.instagramButton);
        facebook=findViewById(R.id.facebookButton);
        twitter=findViewById(R.id.twitterButton);

        showFirebaseWrittenText=findViewById(R.id.manuallyWrittenText);
        showTodaysOfferTextView=findViewById(R.id.wantToShowTodaysOffer);


        // Tips are shown two per row.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);

        // LoadData needs DataRef, recyclerView, progressBar and shimmerFrameLayout, which are all
        // assigned above this call.
        LoadData();

        //Calculating Total time
        Calendar calendar=Calendar.getInstance();
        // The session end is set to now. The start is only read here from the same wrapper; this
        // class never writes it.
        sharedPreference.setEnd(calendar.getTimeInMillis());
        savedStart=sharedPreference.getStart();
        savedEnd=sharedPreference.getEnd();
        savedTotal=sharedPreference.getTotalTime();
        // Session length is added to the stored total. Example: start 1 000 000, end 1 090 000 and
        // previous total 30 000 give 90 000 + 30 000 = 120 000 ms.
        timeSpend=savedEnd-savedStart;
        timeSpend=savedTotal+timeSpend;
        sharedPreference.setTotalTime(timeSpend);
        // formatElapsedTime takes seconds, hence the division: 120 000 ms becomes 120 s and is
        // shown as "02:00".
        String format = DateUtils.formatElapsedTime(timeSpend/1000);
        totalTimeSpent.setText(format+"");



        //Subscription

        subscriptionButton=findViewById(R.id.submitButtonForPurchase6Month);
        subscriptionImage=findViewById(R.id.imageToShowSubscription);
        subscriptionContainer=findViewById(R.id.linearLayoutContainsExerciseSubscription);

        // Both the coin-added row and the streak row open the same reward coin screen.
        coinAddedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), RewardCoinZone.class);
                startActivity(intent);
            }
        });

        streakLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), RewardCoinZone.class);
                startActivity(intent);
            }
        });

        // The extra-exercise offer is hidden when any of the three bundle markers appears in the
        // premium string.
        if (sharedPreference.getPremium().contains("bundle.6")||sharedPreference.getPremium().contains("bundle.12")||sharedPreference.getPremium().contains("2023pe")){
            subscriptionContainer.setVisibility(View.GONE);
        }

        subscriptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The purchase screen opens only with a network connection. The extras describe
                // the six-month exercise bundle that screen should present.
                if (ConnectivityCheck.isNetworkAvailable(getApplicationContext())){
                    Intent intent = new Intent(getApplicationContext(), AllSubscriptionPurchase.class);
                    intent.putExtra("subscriptionType","moreExercises");
                    intent.putExtra("subscriptionDuration","6");
                    intent.putExtra("heading","More Exercise Bundle");
                    intent.putExtra("paragraph","Once you unlock the premium subscription, you will have access to more exercises that will improve your vision.");
                    intent.putExtra("duration","6 Months");
                    startActivity(intent);
                }else {
                    Toast.makeText(getApplicationContext(),"Network not available",Toast.LENGTH_SHORT).show();
                }
            }
        });


        // The static flag is cleared so the next visit after a new session pays its coin again.
        // finish keeps this screen out of the back stack.
        doItAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackUserEvent("DoAgain_button");
                Intent intent=new Intent(getApplicationContext(),UserOptionActivity.class);
                startActivity(intent);
                alreadyInActivity=false;
                finish();
            }
        });

        // Both values are read before the exerciseDone check below changes the count.
        date=sharedPreference.getDate();

        timesDoneToday=sharedPreference.getNoOfTimes();


        // Today at 23:59:00 in the device's time zone.
        Calendar alarmTime=Calendar.getInstance();
        alarmTime.set(Calendar.HOUR_OF_DAY,23);
        alarmTime.set(Calendar.MINUTE,59);
        alarmTime.set(Calendar.SECOND,0);

        AlarmManager alarmManager=(AlarmManager) getSystemService(ALARM_SERVICE);
        // Request code 1 with AlertReceiver and FLAG_UPDATE_CURRENT yields the same PendingIntent
        // on every visit, so setExact replaces the earlier 23:59 alarm instead of adding another.
        // FLAG_IMMUTABLE is added from API 23 on.
        Intent intent=new Intent(this,AlertReceiver.class);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
             pendingIntent =PendingIntent.getBroadcast(getApplicationContext(),1,intent,PendingIntent.FLAG_UPDATE_CURRENT |PendingIntent.FLAG_IMMUTABLE);
        }else {
            pendingIntent =PendingIntent.getBroadcast(getApplicationContext(),1,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // The time is already past only during the last minute of the day. The alarm then moves to
        // tomorrow and the circular progress counter is reset to 0.
        if (alarmTime.before(Calendar.getInstance())){
            alarmTime.add(Calendar.DATE,1);
            sharedPreference.setExerciseNo(0);
        }
        // RTC_WAKEUP: wall-clock time that wakes the device.
        alarmManager.setExact(AlarmManager.RTC_WAKEUP,alarmTime.getTimeInMillis(),pendingIntent);

        // A value of 1 means a session has just finished. It is cleared below, so re-entering the
        // screen without a new session does not count twice.
        if (sharedPreference.getExerciseDone()==1){
            // Example: stored count 2 becomes 3, the label shows "3/3" and exerciseNo goes from 68
            // to 102. A fourth session shows "4+" and leaves the bar's value as it was.
            timesDoneToday=timesDoneToday+1;
            if (timesDoneToday<=3){

                noOfTimesExercise.setText(timesDoneToday+"/3");
                int x = sharedPreference.getExerciseNo();
                // Each counted session adds 34, so three sessions reach 102, at or above a full
                // bar.
                x+=34;
                sharedPreference.setExerciseNo(x);
                circularProgressBar.setProgress(sharedPreference.getExerciseNo());
            }else {
                noOfTimesExercise.setText(timesDoneToday+"+");
                circularProgressBar.setProgress(sharedPreference.getExerciseNo());
            }
            // The count is saved in both branches, so it keeps rising past three.
            sharedPreference.setNoOfTimes(timesDoneToday);
        }


        // The flag is cleared only after the count above has used it.
        sharedPreference.setExerciseDone(0);
       // Amount, offer text and offer line all come from the wrapper; the offer line is shown only
       // when the ShowOffer value is exactly "1".
       clickHere.setText("Pay Rs."+sharedPreference.getUserAmount());
       showFirebaseWrittenText.setText(sharedPreference.getShowOfferCompleted());
       if (sharedPreference.getShowOffer().equals("1")){
           String offerLine=sharedPreference.getOfferLine();
           showTodaysOfferTextView.setText(offerLine);
           showTodaysOfferTextView.setVisibility(View.VISIBLE);
       }else{
           showTodaysOfferTextView.setVisibility(View.GONE);
       }

        // When the premium string holds the diet-plan marker, the pay card changes into a link to
        // the diet plan. Otherwise it opens the subscription screen, but only with a network
        // connection.
        if (sharedPreference.getPremium().contains("plan.diet")){
            showFirebaseWrittenText.setText("Your Diet Plan has been shared now pls check by clicking below");
            clickHere.setText("Check Diet Plan");
            showTodaysOfferTextView.setText("Diet Plan Purchased");
            payAndShowAdLayout.setBackgroundResource(R.drawable.clickheredietplanpremiumuser);
            payAndShowAdLayout.setOnClickListener(view -> {
                startActivity(new Intent(getApplicationContext(),ShowUserDietPlan.class));
            });
        }else{
            payAndShowAdLayout.setOnClickListener(view -> {
                if (ConnectivityCheck.isNetworkAvailable(getApplicationContext())){
                    Intent intent1=new Intent(getApplicationContext(), LatestSubscriptionActivity.class);
                    startActivity(intent1);
                    trackUserEvent("click_on_payButton");
                }else {
                    Toast.makeText(getApplicationContext(),"No Internet",Toast.LENGTH_SHORT).show();
                }
            });
        }

        cardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text is read at click time. Empty input is refused with a toast, and nothing is
                // sent without a network connection.
                String userSuggestion=userWrittenFeatureOrSuggestion.getText().toString();
                trackUserEvent("click_on_suggestion_completedAct");
                if (userSuggestion.isEmpty()){
                    Toast.makeText(getApplicationContext(),"Please write something",Toast.LENGTH_SHORT).show();

                }else {
                    if (ConnectivityCheck.isNetworkAvailable(getApplicationContext())){
                        // The key is the yyyy-MM-dd date joined directly to the HH:mm:ss time with
                        // no separator, so two submissions within the same second share one key.
                        String date= new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());                                            Date currentTime = Calendar.getInstance().getTime();
                        String formattedTime = new SimpleDateFormat("HH:mm:ss").format(currentTime);
                        DatabaseReference suggestionReference=FirebaseDatabase.getInstance().getReference("userSuggestion").child(date+formattedTime);
                        suggestionReference.setValue(userSuggestion);
                        trackUserEvent("suggestion_submitted_completedAct");
                        Toast.makeText(getApplicationContext(),"Submitted successfully",Toast.LENGTH_SHORT).show();
                        // The field is cleared only after a write has been started.
                        userWrittenFeatureOrSuggestion.setText("");
                    }else{
                        Toast.makeText(getApplicationContext(),"Network not available",Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        // setPackage limits the intent to the named app package. If that app is not installed,
        // startActivity throws ActivityNotFoundException and the catch retries without a package,
        // so any handler for the link, such as a browser, can open it.
        instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackUserEvent("instagram_link_completedAct");
                Uri uri=Uri.parse("https://instagram.com/example_account");
                Intent instaIntent=new Intent(Intent.ACTION_VIEW,uri);
                instaIntent.setPackage("com.instagram.android");
                try {
                    startActivity(instaIntent);
                }catch (ActivityNotFoundException e){
                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://instagram.com/example_account")));
                }
            }
        });

        // Same pattern as above: try the app package first, then fall back to any handler for the
        // page link.
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                trackUserEvent("facebook_link_completedAct");
                Uri uri=Uri.parse("https://www.facebook.com/example-page");
                Intent facebookIntent=new Intent(Intent.ACTION_VIEW,uri);
                facebookIntent.setPackage("com.facebook.android");
                try {
                    startActivity(facebookIntent);
                }catch (ActivityNotFoundException e){
                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.facebook.com/example-page")));
                }
            }
        });

        // Same pattern again: app package first, then a plain view intent if no activity matches.
        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackUserEvent("twitter_link_completedAct");
                Uri uri=Uri.parse("https://twitter.com/example_account");
                Intent twitterIntent=new Intent(Intent.ACTION_VIEW,uri);
                twitterIntent.setPackage("com.twitter.android");
                try {
                    startActivity(twitterIntent);
                }catch (ActivityNotFoundException e){
                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://twitter.com/example_account")));

                }
            }
        });

        //Check the daily streak

        showTotalStreaksCreated=findViewById(R.id.text_view_to_show_day_of_streak);
        progressBarToShowNumberOfStreaksDoneTillNow=findViewById(R.id.number_progress_bar_to_show_streak_progress);

        // Streak days are DAY_OF_YEAR values (1 to 366) stored as strings. A day equal to the
        // stored one changes nothing. Yesterday's day (366 or 365 on 1 January) extends the
        // streak, and any other day restarts it at 1. Integer.parseInt here has no catch, so a
        // stored value that is not numeric throws.
        CompletedInterfaces.CheckStreakDaily checkStreakDaily = () -> {
            String currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR) + "";
            String lastDay = sharedPreference.getStreakLastDay();
            // An empty stored day means no streak has been saved yet. This branch writes the same
            // starting values as a restart: total 1, progress 20, cycle day 1.
            if (lastDay.isEmpty() || lastDay == "") {
                // User has not completed any other exercise before from previous days, so we set the streaks values to initial values
                sharedPreference.setStreaksLastDay(currentDay);
                sharedPreference.setStreaksTotalDone("1");
                sharedPreference.setStreaksProgress("20");
                sharedPreference.setStreaksStartDay("1");
                String totalDoneLocal = sharedPreference.getStreaksTotalDone();
                showTotalStreaksCreated.setText(totalDoneLocal + " day streak");
                String progress = sharedPreference.getStreaksProgress();
                int intProgress = Integer.parseInt(progress);
                progressBarToShowNumberOfStreaksDoneTillNow.setProgress(intProgress);
            } else {
                // User has completed exercise before other days.
                int currentDayInt = Integer.parseInt(currentDay);
                // currentDayInt and lastDayInt are DAY_OF_YEAR numbers, so this comparison needs
                // the stored value to be a plain integer string.
                int lastDayInt = Integer.parseInt(lastDay);
                Calendar yesterday = Calendar.getInstance();
                yesterday.add(Calendar.DATE, -1);

                // When lastDayInt equals today, this test fails and control reaches the else
                // below. There the check against yesterday also fails, so a second session on the
                // same day leaves every streak value untouched.
                if (lastDayInt != currentDayInt && lastDayInt != yesterday.get(Calendar.DAY_OF_YEAR)) {
                    // User missed one or more days, so the streak restarts
                    sharedPreference.setStreaksLastDay(currentDay);
                    sharedPreference.setStreaksTotalDone("1");
                    sharedPreference.setStreaksProgress("20");
                    sharedPreference.setStreaksStartDay("1");
                    String totalDoneLocal = sharedPreference.getStreaksTotalDone();
                    showTotalStreaksCreated.setText(totalDoneLocal + " day streak");
                    String progress = sharedPreference.getStreaksProgress();
                    int intProgress = Integer.parseInt(progress);
                    progressBarToShowNumberOfStreaksDoneTillNow.setProgress(intProgress);
                } else {
                    // currentDayInt is reused to hold yesterday's DAY_OF_YEAR, which wraps
                    // correctly across a year boundary through Calendar.
                    currentDayInt = yesterday.get(Calendar.DAY_OF_YEAR);
                    if (lastDayInt == currentDayInt) {
                        // This means that user has completed the previous day of current day
                        sharedPreference.setStreaksLastDay(currentDay);
                        // The total streak length rises by one on every consecutive day, whatever
                        // the position inside the five-day cycle. Example: "4" becomes "5".
                        String totalDone = sharedPreference.getStreaksTotalDone();
                        int totalDoneInt = Integer.parseInt(totalDone);
                        totalDoneInt = totalDoneInt + 1;
                        totalDone = totalDoneInt + "";
                        sharedPreference.setStreaksTotalDone(totalDone);
                        String currentStartDay = sharedPreference.getStreaksStartDay();
                        int currentStartDayInt = Integer.parseInt(currentStartDay);
                        currentStartDayInt = currentStartDayInt + 1;

                        // startDay counts 1 to 5 inside each five-day cycle, and progress is 20 per
                        // day: days 1 to 4 show 20, 40, 60, 80. Day 5 reaches 100, pays the streak
                        // coins and sets startDay back to "1", so the next day shows 40 again.
                        if (currentStartDayInt < 5) {
                            int currentProgressInt = (currentStartDayInt - 1) * 20;
                            currentProgressInt = currentProgressInt + 20;
                            String currentProgress = currentProgressInt + "";
                            sharedPreference.setStreaksProgress(currentProgress);
                            sharedPreference.setStreaksStartDay(currentStartDayInt + "");
                            String totalDoneLocal = sharedPreference.getStreaksTotalDone();
                            showTotalStreaksCreated.setText(totalDoneLocal + " day streak");
                            progressBarToShowNumberOfStreaksDoneTillNow.setProgress(currentProgressInt);
                        }
                        // Only the fifth day of a cycle pays coins. Example: total "12" with a
                        // streak reward of "10" becomes "22".
                        if (currentStartDayInt == 5) {
                            //Reward coin
                            String currentProgress = sharedPreference.getStreaksProgress();
                            int currentProgressInt = Integer.parseInt(currentProgress);
                            currentProgressInt = currentProgressInt + 20;
                            currentProgress = currentProgressInt + "";
                            sharedPreference.setStreaksProgress(currentProgress);
                            sharedPreference.setStreaksStartDay("1");
                            String totalRewardCoin = sharedPreference.getTotalRewardCoin();
                            int intReward = Integer.parseInt(totalRewardCoin);
                            String streaksCoins = sharedPreference.getCountTotalStreaksCoins();
                            int streaksCoinsInt = Integer.parseInt(streaksCoins);
                            intReward = intReward + streaksCoinsInt;
                            totalRewardCoin = intReward + "";
                            sharedPreference.setTotalRewardCoin(totalRewardCoin);
                            String totalDoneLocal = sharedPreference.getStreaksTotalDone();
                            showTotalStreaksCreated.setText(totalDoneLocal + " day streak");
                            // The stored progress was 80 on day four, so the bar shows 100 here.
                            progressBarToShowNumberOfStreaksDoneTillNow.setProgress(currentProgressInt);
                            // The OneSignal tag "coin" is kept equal to the stored coin total
                            // after every change.
                            OneSignal.sendTag("coin", String.valueOf(sharedPreference.getTotalRewardCoin()));
                        }
                    }
                }
            }
        };
        // The streak is checked once per onCreate, before the coin total is displayed below.
        checkStreakDaily.checkStreakDaily();

        sharedPreference.setUserFirstTimeCome("1");

        showTotalCoins=findViewById(R.id.totalCoins);
        viewMoreAboutCoins=findViewById(R.id.clickHereToViewMoreAboutCoins);
        streaksText=findViewById(R.id.showTotalCoinsWhenStreaksCompleted);
        String countStreakCoins = sharedPreference.getCountTotalStreaksCoins();
        // The per-cycle streak reward is read from the wrapper, so this text always matches what
        // day five pays.
        streaksText.setText("Get "+countStreakCoins+" coins on every 5 days");

        // One reward coin for each completed exercise session, none for a recreated activity
        alreadyInActivity = savedInstanceState != null;
        // Integer.parseInt throws on a non-numeric stored total, which sends control to the catch
        // below.
        try {
            if (!alreadyInActivity){
                // Example: stored "7" becomes 8, is saved as "8" and is shown.
                String rewardCoins=sharedPreference.getTotalRewardCoin();
                int coins=Integer.parseInt(rewardCoins);

                coins=coins+1;
                sharedPreference.setTotalRewardCoin(coins+"");
                showTotalCoins.setText(coins+"");
                OneSignal.sendTag("coin", String.valueOf(sharedPreference.getTotalRewardCoin()));
            }else {
                // On a recreated activity the stored total is shown unchanged.
                showTotalCoins.setText(sharedPreference.getTotalRewardCoin());
            }
        }catch (Exception e){
            // Any exception here shows its text in a toast and resets the stored total to "0", so
            // a balance that fails to parse is replaced by zero.
            Toast.makeText(this,""+e,Toast.LENGTH_SHORT).show();
            String rewardCoins="0";
            sharedPreference.setTotalRewardCoin(rewardCoins);
            showTotalCoins.setText(rewardCoins+"");
        }

        viewMoreAboutCoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getApplicationContext(),RewardCoinZone.class);
                startActivity(intent);
            }
        });
        recyclerViewToShowRewardProgress=findViewById(R.id.recyclerViewToShowRewardPontsProgress);
        GridLayoutManager gridLayoutManager1=new GridLayoutManager(getApplicationContext(),2);
        recyclerViewToShowRewardProgress.setLayoutManager(gridLayoutManager1);
        databaseReferenceForReward=FirebaseDatabase.getInstance().getReference("rewardCoinZone/images/imagesForProgress");
        // This stays registered until onDestroy, so each change to the node rebuilds the list and
        // the adapter. If the node does not exist, the current adapter is kept.
        valueEventListener = databaseReferenceForReward.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()){
                    list=new ArrayList<>();
                    for (DataSnapshot child:snapshot.getChildren()){
                        // Firebase maps each child's fields onto RewardProgressPOJO by name. The
                        // list keeps the order of the snapshot's children.
                        RewardProgressPOJO rewardProgressPOJO=child.getValue(RewardProgressPOJO.class);
                        list.add(rewardProgressPOJO);
                    }
                    // A new adapter is built on every change, so the grid always reflects the
                    // whole current node.
                    RewardAdapter rewardAdapter=new RewardAdapter(list);
                    recyclerViewToShowRewardProgress.setAdapter(rewardAdapter);
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(getApplicationContext(),error.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });

        // "coins" is written on every visit. The GIF tap below overwrites it with "useroption"
        // just before opening the box description.
        sharedPreference.setFromWhichActivity("coins");



        imageViewForGif=findViewById(R.id.gifViewToShowGif);
        imageViewForGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharedPreference.setFromWhichActivity("useroption");
                Intent intent=new Intent(getApplicationContext(), BoxDescription.class);
                startActivity(intent);
            }
        });


        if (!sharedPreference.getPremium().contains("2023pe")||!sharedPreference.getPremium().contains("2023ue")){
            // The counter is stored as a string. Empty becomes "1"; otherwise it is parsed and
            // raised by one, for example "4" becomes "5".
            if (sharedPreference.getTotalTimeExercisesDoneWithoutSubscription().isEmpty()){
                sharedPreference.setTotalTimeExercisesDoneWithoutSubscription("1");
            }else{
                String totalTime = sharedPreference.getTotalTimeExercisesDoneWithoutSubscription();
                int capturedTotalTime = Integer.parseInt(totalTime);
                capturedTotalTime++;
                sharedPreference.setTotalTimeExercisesDoneWithoutSubscription(capturedTotalTime+"");
            }
        }

        //Gift subscription
        cardViewToShowGift=findViewById(R.id.cardViewToShowGiftSubscription);
        showTimerGiftToUSer=findViewById(R.id.giftTimer);

        // Records where the purchase started before opening the subscription screen, then logs the
        // tap.
        cardViewToShowGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), LatestSubscriptionActivity.class);
                sharedPreference.setWhichSourceToBuy("on_gift_card_exerciseCompleted");
                startActivity(intent);
                mFirebaseAnalytics.logEvent("user_clicked_on_gift_card",null);
            }
        });

        // The gift card is hidden for the "all" and "2023ue" markers and when getIsUserIsOld is
        // "0". Only the other branch reads the saved countdown and starts the timer.
        if (sharedPreference.getPremium().contains("all")||sharedPreference.getPremium().contains("2023ue")||sharedPreference.getIsUserIsOld().equals("0")){
            cardViewToShowGift.setVisibility(View.GONE);
        }else{
            cardViewToShowGift.setVisibility(View.VISIBLE);
            preferences = PreferenceManager.getDefaultSharedPreferences(this);
            // Remaining time saved by onStop, defaulting to 300 000 ms (five minutes) on the first
            // visit.
            timeLeftInMillis=preferences.getLong("timeLeftInMillis",5*60*1000L);
            // totalTimeComes counts visits at which the saved time had already run below one
            // second.
            int totalTimeEntered = preferences.getInt("totalTimeComes",0);
            // At exactly 3 the countdown restarts at five minutes. The counter is not raised in
            // this branch, so it stays at 3 and every later visit also restarts at five minutes.
            if (totalTimeEntered==3){
                timeLeftInMillis=5*60*1000L;
                cardViewToShowGift.setVisibility(View.VISIBLE);
            }else {
                // Below 1000 ms the earlier countdown is treated as expired, and this visit is
                // counted.
                if(timeLeftInMillis<1000){
                    SharedPreferences.Editor editor = preferences.edit();
                    totalTimeEntered++;
                    editor.putInt("totalTimeComes",totalTimeEntered);
                    editor.apply();
                }
            }
            // Only an exact 0 is reset to five minutes here. A value from 1 to 999 starts a timer
            // that finishes almost at once and hides the card.
            if (timeLeftInMillis==0){
                timeLeftInMillis=5*60*1000L;
            }

            // startTimer reads timeLeftInMillis as set just above.
            startTimer();
        }


    }


    /**
     * Shows a contact dialog for phone, email and usage duration. When all three pass their
     * checks, it saves them and opens the purchase screen for the diet plan.
     */
    private void userDetailOption(){
        Dialog dialog=new Dialog(Fortesting.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.userdetailforcontact);
        // The transparent window background lets the layout's own shape show. The width is set to
        // full screen after show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);

        phoneEditText=dialog.findViewById(R.id.userPhoneNumberForConcern);
        emailEditText=dialog.findViewById(R.id.supportUserEmailForConcern);
        nextButton=dialog.findViewById(R.id.nextButtonForPay);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // All three values are read at click time, so later edits are picked up on the
                // next press.
                userEmail=emailEditText.getText().toString();
                userPhoneNo=phoneEditText.getText().toString();
                howLongUserString=howLongUserUsingThisApp.getText().toString();


                // Checks run in order: network, empty phone, empty email, empty duration, then the
                // email pattern and the phone pattern. The first one that fails shows its toast
                // and stops the rest.
                if (ConnectivityCheck.isNetworkAvailable( getApplicationContext())){
                    if (userPhoneNo.isEmpty()){
                        Toast.makeText(getApplicationContext(),"Empty phone no",Toast.LENGTH_SHORT).show();
                    }else if (userEmail.isEmpty()){
                        Toast.makeText(getApplicationContext(),"Empty mail",Toast.LENGTH_SHORT).show();
                    }
                    else if (howLongUserString.isEmpty()){
                        Toast.makeText(getApplicationContext(),"Empty Duration",Toast.LENGTH_SHORT).show();
                    }
                    else{

                        if (!userEmail.isEmpty()&&!userPhoneNo.isEmpty()&&!howLongUserString.isEmpty()){
                            // The validate methods show their own toasts, so a failed pattern
                            // needs no message here.
                            if (validateEmailID(userEmail)){
                                if (validatePhoneNumber(userPhoneNo)){
                                    //Internet is on
                                    sharedPreference.setUserEmail(userEmail);
                                    sharedPreference.setUserPhone(userPhoneNo);
                                    sharedPreference.setUserDuration(howLongUserString);
                                    trackUserEvent("User_detail_after_payButton");
                                    // These extras describe the one-month diet plan product to the
                                    // purchase screen.
                                    Intent intent1=new Intent(getApplicationContext(), AllSubscriptionPurchase.class);
                                    intent1.putExtra("subscriptionType","dietPlan");
                                    intent1.putExtra("heading","Diet Plan with Health Tips");
                                    intent1.putExtra("paragraph","Once you unlock the diet plan, you will get the list of healthy foods and and some exercises tips which helps to improve your eyes.");
                                    intent1.putExtra("duration","1 Months");
                                    startActivity(intent1);
                                    // The dialog is dismissed only on success, so after any failed
                                    // check it stays open for correction.
                                    dialog.dismiss();
                                }
                            }

                        }else {
                            Toast.makeText(getApplicationContext(),"Network Error",Toast.LENGTH_SHORT).show();
                        }

                    }


                }
            }
        });


    }


    /**
     * Returns true only for exactly ten digits 0 to 9 and nothing else. "0123456789" passes, while
     * a leading plus sign, spaces or eleven digits fail and show the invalid-number toast.
     */
    boolean validatePhoneNumber(String phoneNo) {
        //validating phone number: exactly 10 digits
        if (phoneNo.matches("^[0-9]{10}$")) {
            return true;
        }
        else {
            Toast.makeText(getApplicationContext(),"Invalid phone number",Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    boolean validateEmailID(String emailID) {
        //validating email id with a simple pattern
        if (emailID.matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+")) {
            return true;
        } else {
            Toast.makeText(getApplicationContext(),"Invalid email address",Toast.LENGTH_SHORT).show();
            return false;
        }
    }


    /**
     * Builds the tip grid's adapter on DataRef. FirebaseUI maps each child to HelpTipsHelperClass
     * and keeps the grid in step with the node while it is listening.
     */
    private void LoadData(){

        options=new FirebaseRecyclerOptions.Builder<HelpTipsHelperClass>().setQuery(DataRef,HelpTipsHelperClass.class).build();
        adapter=new FirebaseRecyclerAdapter<HelpTipsHelperClass, HealthTipsViewHolder>(options){

            @Override
            protected void onBindViewHolder(@NonNull HealthTipsViewHolder holder, int position, @NonNull HelpTipsHelperClass model) {
                // A grey shimmer is the placeholder while Picasso loads the tip image.
                Shimmer shimmer = new Shimmer.ColorHighlightBuilder()
                        .setBaseColor(Color.parseColor("#DCDCDC"))
                        .setBaseAlpha(1)
                        .setHighlightColor(Color.parseColor("#E7E7E7"))
                        .setHighlightAlpha(1)
                        .setDropoff(50)
                        .build();


                ShimmerDrawable shimmerDrawable = new ShimmerDrawable();
                shimmerDrawable.setShimmer(shimmer);
                Picasso.get().load(model.getImages()).placeholder(shimmerDrawable).into(holder.images);
                holder.title.setText(model.getTitle());
                holder.title.setTextColor(Color.parseColor("#424141"));
                holder.viewmore.setTextColor(Color.parseColor("#424141"));
                holder.viewmore2.setTextColor(Color.parseColor("#424141"));
                holder.viewmore.setVisibility(View.VISIBLE);
                holder.relativeLayout.setBackgroundColor(Color.parseColor("#F6F6F6"));
                holder.blue.setBackgroundColor(Color.parseColor("#F6F6F6"));
                // Heights are fixed pixel values set on each bind, so recycled holders keep the
                // same card size.
                holder.images.getLayoutParams().height=500;
                holder.blue.getLayoutParams().height=430;
                holder.description.setVisibility(View.GONE);

                // The first bind hides the page spinner; later binds set the same value again.
                progressBar.setVisibility(View.GONE);

                // The position is resolved through adapter.getRef at click time. The tip's key and
                // the node's key together let the detail screen load that one tip.
                holder.setItemClickListener(new ItemClickListener() {
                    @Override
                    public void onClick(View view, int position, boolean isLongClick) {
                        Intent intent=new Intent(Fortesting.this,FullDetailsHealthTips.class);
                        intent.putExtra("HealthTipId",adapter.getRef(position).getKey());
                        intent.putExtra("HealthTipsNode",DataRef.getKey());
                        startActivity(intent);
                    }
                });

            }

            @NonNull
            @Override
            public HealthTipsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.health_card_view,parent,false);
                return new HealthTipsViewHolder(view);
            }
        };
        // Listening starts the load. The shimmer is hidden straight away rather than when data
        // arrives; the spinner covers the wait.
        adapter.startListening();
        shimmerFrameLayout.stopShimmer();
        shimmerFrameLayout.setVisibility(View.GONE);
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
    }



    /**
     * super.onBackPressed finishes this activity. The subscription screen is then started with a
     * source tag, and the static flag is cleared for the next visit.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent=new Intent(this, LatestSubscriptionActivity.class);
        startActivity(intent);
        sharedPreference.setWhichSourceToBuy("on_exerciseCompleted_back");
        alreadyInActivity=false;
        finish();
    }
    /**
     * Shows the star rating dialog. It cannot be cancelled by back or an outside touch, so it
     * closes only through submit, "not really" or the cancellation after a 5-star rating.
     */
    public void showRatingDialog(){
        Dialog dialog=new Dialog(Fortesting.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.userfeedback);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        cancelButton=dialog.findViewById(R.id.cancelReview);
        submitFeedbackButton=dialog.findViewById(R.id.sendReview);
        bar=dialog.findViewById(R.id.rating_bar);

        givenFeedback=dialog.findViewById(R.id.takingUserFeedback);
        // Create an object of current date
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                rootNode=FirebaseDatabase.getInstance();
                // The count listener of an earlier rating is removed before the references move.
                if (valueEventListener1!=null) reference.removeEventListener(valueEventListener1);
                // The cast truncates, so 3.5 stars counts as 3. Clearing the bar gives 0, which
                // submit refuses.
                ratingValue=(int)rating;
                //to get user review
                reference = FirebaseDatabase.getInstance().getReference("userReviews/"+ratingValue+"star");
                reference2 = rootNode.getReference("userReviews/"+ratingValue+"star/"+"usersFeedback/"+date);
                // At 5 stars the store page opens, the feedback reminder is cancelled and the
                // feedback flag is set. The dialog itself stays open.
                if (ratingValue==5){
                    // send user to the play store to give user review
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.norvilio.EyeX&hl=en&gl=US"));
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                    //cancel the alarm .
                    cancelAlarm();
                    sharedPreference.setGivenFeedback("yes");

                }
                else {
                    // Any rating below 5 reveals the text box for written feedback.
                    givenFeedback.setVisibility(View.VISIBLE);
                }

                valueEventListener1=new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // parse data from firebase to users
                        if (ratingValue>0){
                            String users = snapshot.child("Total_users").getValue(String.class);
                            totalUsers = users==null ? 0 : Integer.parseInt(users);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        Toast.makeText(getApplicationContext(), "The read failed: " + error.getCode(), Toast.LENGTH_SHORT).show();
                    }
                };
                // used to read and listen for changes until the rating changes or onDestroy
                reference.addValueEventListener(valueEventListener1);

            }
        });


        // action starts by clicking submit btn
        submitFeedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting needs a network connection and a non-zero rating, in that order.
                if (ConnectivityCheck.isNetworkAvailable(getApplicationContext())){
                    if (ratingValue==0){Toast.makeText(getApplicationContext(), "Please Rate", Toast.LENGTH_SHORT).show();}
                    else{
                        uploadRatings(dialog);
                    }
                }else{
                    Toast.makeText(getApplicationContext(), "No Connection", Toast.LENGTH_SHORT).show();

                }
            }
        });

        // action start on not really btn
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // "Not really" closes the dialog and schedules the reminder from the current hour
                // and minute.
                dialog.dismiss();
                //set Alarm
                Calendar calendar= Calendar.getInstance();
                int hour=calendar.get(Calendar.HOUR_OF_DAY);
                int minute= calendar.get(Calendar.MINUTE);
                onTimeSet(hour,minute);
            }
        });




    }

    /**
     * Builds today at the given hour and minute with seconds zeroed, so a call at 14:37:52 gives
     * 14:37:00, and hands it to startAlarm.
     */
    public void onTimeSet(int hourOfDay, int minute) {
        Calendar calendar= Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY,hourOfDay);
        calendar.set(Calendar.MINUTE,minute);
        calendar.set(Calendar.SECOND,0);
        startAlarm(calendar);
    }

    // starting alarm
    private void startAlarm(Calendar c)
    {

        // Marks feedback as given and adds one day to the stored offset. Starting from 0, the
        // first call stores 86 400 000 ms and the second 172 800 000, so each dismissal pushes the
        // reminder a further day out.
        SharedPreference preference = new SharedPreference(getApplicationContext());
        preference.setGivenFeedback("yes");
        Long currentAgainTime = preference.getAgainRepeatFeedback();
        currentAgainTime+=AlarmManager.INTERVAL_DAY;
        preference.setAgainRepeatFeedback(currentAgainTime);
        AlarmManager alarmManager= (AlarmManager) getSystemService(ALARM_SERVICE);
        // Same request code as the 23:59 alarm, but a different receiver class. Intents with
        // different components do not match, so the two PendingIntents and alarms stay separate.
        Intent intent=new Intent(this, FeedbackDismissReciver.class);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent =PendingIntent.getBroadcast(getApplicationContext(),1,intent,PendingIntent.FLAG_UPDATE_CURRENT |PendingIntent.FLAG_IMMUTABLE);
        }else {
            pendingIntent =PendingIntent.getBroadcast(getApplicationContext(),1,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Fires at the given wall-clock time plus the stored offset, waking the device.
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, c.getTimeInMillis()+currentAgainTime,pendingIntent);
    }

    // cancel the feedback reminder alarm
    private void cancelAlarm() {
        // Rebuilds the same receiver, request code and flags as startAlarm, so AlarmManager
        // matches the stored PendingIntent and removes its alarm.
        AlarmManager alarmManager= (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent=new Intent(this, FeedbackDismissReciver.class);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent =PendingIntent.getBroadcast(getApplicationContext(),1,intent,PendingIntent.FLAG_UPDATE_CURRENT |PendingIntent.FLAG_IMMUTABLE);
        }else {
            pendingIntent =PendingIntent.getBroadcast(getApplicationContext(),1,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        }
        alarmManager.cancel(pendingIntent);

    }


    // upload the rating and the written feedback

    private void uploadRatings(Dialog dialog){
        // Adds this rating to the count last read by the star listener and writes it back as a
        // string.
        totalUsers = totalUsers + 1 ;
        Date currentTime = Calendar.getInstance().getTime();
        String formattedTime = new SimpleDateFormat("HH:mm:ss").format(currentTime);
        // The event name carries the star count, for example UserRating_3.
        trackUserEvent("UserRating_"+ratingValue);
        // get the user feedback from given edit text

        String usersFeedback = givenFeedback.getText().toString();


        // setting update in data base

        reference.child("Total_users").setValue(Integer.toString(totalUsers));
        // Text of five characters or more is stored under the current time in today's feedback
        // node and cancels the reminder. "Good" has four characters, so it only toasts "Too short"
        // and is not saved. Empty text saves nothing.
        if (usersFeedback.length()>=5) {
            reference2.child(formattedTime).setValue(usersFeedback);
            Toast.makeText(this, "thanks for review", Toast.LENGTH_SHORT).show();

            cancelAlarm();

        }
        else if((usersFeedback.length()<5 && !usersFeedback.isEmpty())){
            Toast.makeText(this, "Too short", Toast.LENGTH_SHORT).show();
        }


        // The dialog is dismissed on every path, including the "Too short" one.
        dialog.dismiss();
    }
    private void showRating(String ratingUrl){
            // The legacy Firebase client needs its Android context set before a Firebase reference
            // is built.
            Firebase.setAndroidContext(getApplicationContext());
            Firebase firebase=new Firebase(ratingUrl);
            // The listener stays attached, so each change to the switch is re-read. "1" opens the
            // rating dialog unless the activity is finishing.
            firebase.addValueEventListener(new com.firebase.client.ValueEventListener() {
                @Override
                public void onDataChange(com.firebase.client.DataSnapshot snapshot) {
                    showRatingUser=snapshot.getValue(String.class);
                    if (showRatingUser.equals("1")){
                        if (!isFinishing()){
                            showRatingDialog();
                        }

                    }
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {

                }
            });
        }

    @Override
    protected void onDestroy() {
        // Clears the static flag so the next visit pays its coin. Listeners are detached and the
        // timer cancelled so nothing updates this activity's views after it is destroyed.
        alreadyInActivity=false;
        databaseReferenceForReward.removeEventListener(valueEventListener);
        // reference is set together with valueEventListener1, so it is non-null whenever the
        // listener is.
        if (valueEventListener1!=null) reference.removeEventListener(valueEventListener1);
        if (countDownTimer!=null) countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Logs a named event with no parameters.
     */
    private void trackUserEvent(String userEvent){
        mFirebaseAnalytics.logEvent(userEvent,null);
    }

    //below timer is for gift card
    private CountDownTimer countDownTimer;
    /**
     * Remaining gift countdown in ms. onTick updates it, onStop saves it and onCreate restores it.
     */
    private long timeLeftInMillis;

    private void startTimer(){

         // Ticks every 100 ms and shows minutes, seconds and hundredths. Example: 123 456 ms is 2
         // minutes, 3 seconds and 456 ms, shown as "02:03:45".
         countDownTimer = new CountDownTimer(timeLeftInMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                int seconds = (int) (millisUntilFinished / 1000) % 60;
                int minutes = (int) (millisUntilFinished / 1000) / 60;
                int milliseconds = (int) (millisUntilFinished % 1000);
                String timeLeftFormatted = String.format("%02d:%02d:%02d", minutes, seconds, milliseconds / 10);
                showTimerGiftToUSer.setText("Expired in: " + timeLeftFormatted);
                // Keeps the last tick's value so onStop can save it.
                timeLeftInMillis = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                // When the countdown runs out the gift card is hidden.
                cardViewToShowGift.setVisibility(View.GONE);
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs after onCreate, so it builds a fresh adapter on the same query and puts it
        // on the RecyclerView in place of the one from LoadData, which stops listening first.
        adapter.stopListening();
        // Same query and binding as LoadData, so any change to the card styling or click handling
        // must be made in both places.
        options = new FirebaseRecyclerOptions.Builder<HelpTipsHelperClass>().setQuery(DataRef, HelpTipsHelperClass.class).build();
        adapter = new FirebaseRecyclerAdapter<HelpTipsHelperClass, HealthTipsViewHolder>(options) {
            @Override
            protected void onBindViewHolder(@NonNull HealthTipsViewHolder holder, int position, @NonNull HelpTipsHelperClass model) {
                Shimmer shimmer = new Shimmer.ColorHighlightBuilder()
                        .setBaseColor(Color.parseColor("#DCDCDC"))
                        .setBaseAlpha(1)
                        .setHighlightColor(Color.parseColor("#E7E7E7"))
                        .setHighlightAlpha(1)
                        .setDropoff(50)
                        .build();


                ShimmerDrawable shimmerDrawable = new ShimmerDrawable();
                shimmerDrawable.setShimmer(shimmer);
                Picasso.get().load(model.getImages()).placeholder(shimmerDrawable).into(holder.images);
                holder.title.setText(model.getTitle());
                holder.title.setTextColor(Color.parseColor("#424141"));
                holder.viewmore.setTextColor(Color.parseColor("#424141"));
                holder.viewmore2.setTextColor(Color.parseColor("#424141"));
                holder.viewmore.setVisibility(View.VISIBLE);
                holder.relativeLayout.setBackgroundColor(Color.parseColor("#F6F6F6"));
                holder.blue.setBackgroundColor(Color.parseColor("#F6F6F6"));
                holder.images.getLayoutParams().height=500;
                holder.blue.getLayoutParams().height=430;
                holder.description.setVisibility(View.GONE);

                progressBar.setVisibility(View.GONE);

                holder.setItemClickListener(new ItemClickListener() {
                    @Override
                    public void onClick(View view, int position, boolean isLongClick) {
                        Intent intent=new Intent(Fortesting.this,FullDetailsHealthTips.class);
                        // adapter here is the field, which refers to this onStart adapter by the
                        // time a click arrives.
                        intent.putExtra("HealthTipId",adapter.getRef(position).getKey());
                        intent.putExtra("HealthTipsNode",DataRef.getKey());
                        startActivity(intent);
                    }
                });

            }

            @NonNull
            @Override
            public HealthTipsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.health_card_view,parent,false);
                return new HealthTipsViewHolder(view);
            }
        };
        // Unlike LoadData, the shimmer is not touched here; it is already hidden by then.
        adapter.startListening();
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with startListening in onStart, so the tip query is idle while the screen is
        // stopped.
        adapter.stopListening();
        // The countdown is saved under the same conditions in which onCreate started it and
        // assigned preferences.
        if (!sharedPreference.getPremium().contains("all")&&!sharedPreference.getPremium().contains("2023ue")) {
            if(sharedPreference.getIsUserIsOld().equals("0")){
            }else{
                SharedPreferences.Editor editor = preferences.edit();
                editor.putLong("timeLeftInMillis", timeLeftInMillis);
                editor.apply();
            }
        }
    }
}
