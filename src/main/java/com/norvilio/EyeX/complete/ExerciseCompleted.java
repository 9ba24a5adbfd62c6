/*
 * Runs the screen shown after an exercise session. It turns stored counters into what the user
 * sees: total time in the app, sessions done today, a daily streak and reward coins, kept mostly
 * through the sharedPreference field. onCreate does nearly all the work in order. It then leaves
 * listeners on Firebase Realtime Database for health tips, reward progress images and a remote
 * flag that may open a rating dialog. In that dialog the star listener sets ratingValue,
 * reference, reference2 and totalUsers, which uploadRatings later uses; a gift-card countdown
 * keeps timeLeftInMillis current so onStop can save it, and onDestroy detaches the listeners and
 * cancels the countdown.
 */
package com.norvilio.EyeX.complete;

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

import com.norvilio.EyeX.AlertReceiver;
import com.norvilio.EyeX.ConnectivityCheck;
import com.norvilio.EyeX.FullDetailsHealthTips;
import com.norvilio.EyeX.GoogleInterstitialAdClass;
import com.norvilio.EyeX.HelperClasses.HealthTipsViewHolder;
import com.norvilio.EyeX.HelperClasses.HelpTipsHelperClass;
import com.norvilio.EyeX.HelperClasses.ItemClickListener;
import com.norvilio.EyeX.R;
import com.norvilio.EyeX.RewardCoins.RewardCoinZone;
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

public class ExerciseCompleted extends AppCompatActivity {

    /**
     * Wrapper over stored app state, created in onCreate. The time, session, streak, coin and
     * premium values this screen shows are read from it and written back through it.
     */
    SharedPreference sharedPreference;
    ElasticCardView subscriptionButton;
    private TextView totalTimeSpent;
    /**
     * All in milliseconds. savedStart and savedEnd are the stored session bounds, savedTotal is
     * the time built up on earlier openings, and timeSpend is their sum, which is written back as
     * the new total.
     */
    private long timeSpend, savedTotal, savedStart=0,savedEnd=0;
    ProgressBar circularProgressBar;
    private Button doItAgain;
    Button shareButton;

    //reward tile
    ElasticLayout viewMoreAboutCoins;
    TextView showTotalCoins,streaksText;


    NumberProgressBar progressBarToShowNumberOfStreaksDoneTillNow;
    TextView showTotalStreaksCreated;

    FirebaseDatabase database;
    private RatingBar bar;
    private EditText givenFeedback;
    private TextView noOfTimesExercise;
    private TextView yesButton, cancelButton, notReallyButton, submitFeedbackButton, howLongUserUsingThisApp;
    DatabaseReference DataRef;
    private DatabaseReference yesReference;
    FirebaseRecyclerAdapter<HelpTipsHelperClass, HealthTipsViewHolder> adapter;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    private FirebaseDatabase rootNode;
    private DatabaseReference reference;
    private DatabaseReference reference2;
    /**
     * Sessions counted today. It is loaded from storage and raised by one only when the
     * exercise-done flag is 1.
     */
    private int timesDoneToday;
    ElasticLayout payAndShowAdLayout;
    TextView showFirebaseWrittenText,showTodaysOfferTextView;
    TextView clickHere;

    //streak, coins and feedback
    LinearLayout streakLayout,coinAddedLayout;
    EditText userWrittenFeatureOrSuggestion;
    ElasticLayout cardButton;
    /**
     * Set in onCreate: true when the screen is recreated from saved state (e.g. after rotation),
     * which is the same visit and adds no coin.
     */
    private static boolean alreadyInActivity;

    //social link
    ElasticImageView instagram,facebook,twitter;

    //shimmer effect
    FirebaseRecyclerOptions<HelpTipsHelperClass> options;
    ShimmerFrameLayout shimmerFrameLayout;
    private String date, howLongUserString;

   ConnectivityCheck internetConnectivityCheck;

    //introduced user concern or complaint layout
    LinearLayout writeUserConcernLayout,sharedSuccessfullyUserConcern;
    EditText userConcernEditText,userConcernEditText2;
    ProgressBar waitUntilAdsLoading;

    ElasticButton closeUserConcernDialog;

    //add gif instead of coins
    private GifImageView imageViewForGif;

/**
 * Fixed at 0, so the star-count listener's check ratingValue > totalYes passes for any rating of
 * one star or more.
 */
private final int totalYes = 0;
/**
 * ratingValue is the whole-star rating last chosen in the dialog; it stays 0 until one is chosen,
 * and 0 blocks submission. totalUsers is the Total_users count read for that star level, raised by
 * one on upload.
 */
private int ratingValue = 0, totalUsers = 0;


    String paymentType ="";

    long count=0;
    /**
     * Remaining gift-card countdown in milliseconds. It is loaded from default preferences,
     * updated on every tick and saved back in onStop.
     */
    private long timeLeftInMillis;
    //new dialog on this activity to check user detail
EditText emailEditText,phoneEditText;
ElasticButton nextButton;
String userEmail,userPhoneNo;


CardView cardViewToShowGift;
TextView showTimerGiftToUSer;
/**
 * Running gift-card countdown. It stays null when the gift card is hidden, which is why onDestroy
 * checks it before cancelling.
 */
private CountDownTimer countDownTimer;
/**
 * Default shared preferences holding the gift-card time and visit count. It is assigned only on
 * the branch that shows the gift card, which is the same condition onStop checks before using it.
 */
private SharedPreferences preferences;
private FirebaseAnalytics mFirebaseAnalytics;

/**
 * Rebuilt from scratch on every reward-progress snapshot, so entries from an earlier snapshot
 * never carry over.
 */
List<RewardProgressPOJO> list;

RecyclerView recyclerViewToShowRewardProgress;

DatabaseReference databaseReferenceForReward;

/**
 * Kept so onDestroy can detach them. The first watches the reward-progress images; the second
 * watches the Total_users count for the star level currently chosen in the rating dialog.
 */
ValueEventListener valueEventListener, valueEventListener1;
/**
 * Raw value of the remote rating flag; only "1" opens the dialog.
 */
private String showRatingUser;

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_exercise_completed);

    // The analytics instance must exist before the first trackUserEvent call below, since that
    // method uses it directly.
    mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


    shimmerFrameLayout = findViewById(R.id.shimmerlayout);

    // Hour of opening as two digits, 00 to 23, so each hour becomes its own event name, for
    // example time_when_user_open_app_09. The same hour is also stored as a user property.
    String currentHour = new SimpleDateFormat("HH").format(new Date());
   trackUserEvent("time_when_user_open_app_"+currentHour);
     mFirebaseAnalytics.setUserProperty("time_when_user_open_app",currentHour);

//TODO for analysis
    trackUserEvent("UserCompletedExercises");

    sharedPreference = new SharedPreference(getApplicationContext());

    // Stores this screen's tag under the subscription-purchase source key before any purchase
    // screen can be opened from here.
    sharedPreference.setCheckwhenuserpurchasesubscription("subscription_purchase_onCompleted");

    // No interstitial is shown when the premium value contains "all" or "2023ue". For others, the
    // shared ad is shown only when the holder returns one.
    if (!sharedPreference.getPremium().contains("all") && !sharedPreference.getPremium().contains("2023ue")) {
        googleInterstitialAd = GoogleInterstitialAdClass.getGoogleInterstitialAd();
        if (googleInterstitialAd != null) {
            googleInterstitialAd.show(ExerciseCompleted.this);
        }
    }
    circularProgressBar = findViewById(R.id.progressBarCircular);

    internetConnectivityCheck = new ConnectivityCheck();

    // The remote rating flag is read only while no feedback has been recorded. A five-star rating
    // and the cancel path both store "yes", which stops later openings from asking again.
    if(sharedPreference.getGivenFeedback().equals("")){
        showRating("https://app-db.example/Permission/showRating");
    }

    totalTimeSpent = findViewById(R.id.timeSpent2);

    noOfTimesExercise = findViewById(R.id.noOfCompletes);

//Health Tips
    recyclerView = findViewById(R.id.recylerView);
    // Health-tip cards come from the HealthTipsForPremium node. DataRef must be set before
    // LoadData builds its query from it.
    database = FirebaseDatabase.getInstance();
    DataRef = database.getReference("HealthTipsForPremium");
    progressBar = findViewById(R.id.spin_kit1);
    doItAgain = findViewById(R.id.doItAgainButton);
    // This spinner stays visible until the first health-tip card is bound. If the node has no
    // children, it is never hidden.
    progressBar.setVisibility(View.VISIBLE);

    payAndShowAdLayout = findViewById(R.id.clickHereToShareConcern);
    clickHere = findViewById(R.id.amountTextNumber);

    streakLayout = findViewById(R.id.streakLayout);
    coinAddedLayout = findViewById(R.id.coinAddedLayout);

//give us feedback

    userWrittenFeatureOrSuggestion = findViewById(R.id.userFeatureOrImprovementSuggestion);
    cardButton = findViewById(R.id.submitFeatureImprovement);

//social network icon
instagram = findViewById(R.id.instagramButton);
    facebook = findViewById(R.id.facebookButton);
    twitter = findViewById(R.id.twitterButton);




//display firebase written text like traing completed exercise today
    showFirebaseWrittenText = findViewById(R.id.manuallyWrittenText);


    showTodaysOfferTextView = findViewById(R.id.wantToShowTodaysOffer);
//for shimmer effect
    GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
    // Two columns of health-tip cards. Fixed size tells the list that its own size does not change
    // with its content, so it can skip re-measuring.
    recyclerView.setLayoutManager(gridLayoutManager);
    recyclerView.setHasFixedSize(true);
    //Healthtips
    LoadData();

//get total time spend in app
    long start = Calendar.getInstance().getTimeInMillis();

    // The current time is stored as the session end before both bounds are read back, so savedEnd
    // equals now. Example: a start stored 600000 ms ago plus a previous total of 300000 ms gives
    // timeSpend 900000, shown as 15:00 by formatElapsedTime(900).
    sharedPreference.setEnd(start);
    savedStart = sharedPreference.getStart();
    savedEnd = sharedPreference.getEnd();
    savedTotal = sharedPreference.getTotalTime();

    timeSpend = (savedEnd - savedStart) + savedTotal;

    // Writing the sum back makes it the base that the next opening adds to.
    sharedPreference.setTotalTime(timeSpend);

//show final result
totalTimeSpent.setText(DateUtils.formatElapsedTime(timeSpend/1000));


//subscription
subscriptionButton = findViewById(R.id.submitButtonForPurchase6Month);
// subscriptionImage and subscriptionContainer are fields declared near the end of the class.
subscriptionImage = findViewById(R.id.imageToShowSubscription);
subscriptionContainer = findViewById(R.id.linearLayoutContainsExerciseSubscription);

//reward coin click
coinAddedLayout.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        // Opens the reward coin screen. The streak tile and the view-more link below go to the
        // same screen.
        Intent intent = new Intent(getApplicationContext(), RewardCoinZone.class);
        startActivity(intent);
    }
});

    streakLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getApplicationContext(), RewardCoinZone.class);
            startActivity(intent);
        }
    });

//hide subscription layout if user took any subscription.
        if(sharedPreference.getPremium().contains("bundle.6") || sharedPreference.getPremium().contains("bundle.12") || sharedPreference.getPremium().contains("2023pe")){
            // Any of the three bundle tokens hides the six-month offer. Each token is matched as a
            // substring of one stored premium string.
            subscriptionContainer.setVisibility(View.GONE);
        }


        subscriptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The purchase screen opens only with a network connection. The extras describe a
                // six-month "moreExercises" bundle for that screen to display.
                if (ConnectivityCheck.isNetworkAvailable(getApplicationContext())) {

                    Intent intent = new Intent(getApplicationContext(), AllSubscriptionPurchase.class);

                    intent.putExtra("subscriptionType","moreExercises");
                    intent.putExtra("subscriptionDuration","6");
                    intent.putExtra("heading", "More Exercise Bundle");
                    intent.putExtra("paragraph", "Once you unlock the premium subscription, you will have access to more exercises that will improve your vision.");
                    intent.putExtra("duration", "6 Months");
                    startActivity(intent);

                } else {

                    Toast.makeText(getApplicationContext(), "Network not available", Toast.LENGTH_SHORT).show();

                }


            }
        });

//click do it again button

    doItAgain.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            trackUserEvent("DoAgain_button");

            Intent intent = new Intent(getApplicationContext(), UserOptionActivity.class);
            startActivity(intent);
            alreadyInActivity = false;
            finish();
        }
    });

//daily alarm at 23:59



    date = sharedPreference.getDate();

    // Sessions done today, as stored. The count is raised below only when an exercise has just
    // been completed.
    timesDoneToday = sharedPreference.getNoOfTimes();


    // Builds 23:59:00 today as the trigger time for the daily broadcast to AlertReceiver.
    Calendar calendar = Calendar.getInstance();

    calendar.set(Calendar.HOUR_OF_DAY, 23);
    calendar.set(Calendar.MINUTE, 59);
    calendar.set(Calendar.SECOND, 0);


    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
    Intent intent = new Intent(this, AlertReceiver.class);
    PendingIntent pendingIntent;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // Request code 1 with FLAG_UPDATE_CURRENT targets the same PendingIntent on each opening,
        // so setExact replaces the earlier alarm rather than adding another. FLAG_IMMUTABLE is
        // added from API 23.
        pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    } else {
        pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    // When the screen is opened after 23:59:00, the alarm moves to the same minute tomorrow and
    // the ring progress value is cleared. Example: at 23:59:30 the target has passed, so it
    // becomes tomorrow at 23:59:00, and setExerciseNo(0) runs before the count below.
    if (calendar.before(Calendar.getInstance())) {
        calendar.add(Calendar.DATE, 1);

        sharedPreference.setExerciseNo(0);

    }
    alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

//exercise done in a day.
    if (sharedPreference.getExerciseDone() == 1) {
        timesDoneToday = timesDoneToday + 1;
        if (timesDoneToday <= 3) {
            noOfTimesExercise.setText(timesDoneToday + "/3");
            int num = sharedPreference.getExerciseNo();
            sharedPreference.setExerciseNo(num + 34);
            circularProgressBar.setProgress(sharedPreference.getExerciseNo());

        } else {
            noOfTimesExercise.setText(timesDoneToday + "+");
            circularProgressBar.setProgress(sharedPreference.getExerciseNo());
        }
        // Saves the raised count. On openings without the flag, the count is neither changed nor
        // shown here.
        sharedPreference.setNoOfTimes(timesDoneToday);
    }
    sharedPreference.setExerciseDone(0);



    // Shows the stored amount. The diet-plan branch below may overwrite this text.
    clickHere.setText("Pay Rs."+ sharedPreference.getUserAmount());


    showFirebaseWrittenText.setText(sharedPreference.getShowOfferCompleted());


    // The offer line shows only when the stored flag is exactly "1"; any other value hides it.
    if(sharedPreference.getShowOffer().equals("1")){
//show offer text view

        String text = sharedPreference.getOfferLine();

        showTodaysOfferTextView.setText(text);
        showTodaysOfferTextView.setVisibility(View.VISIBLE);
    }
    else{
        showTodaysOfferTextView.setVisibility(View.GONE);

    }


// A diet-plan purchase replaces the pay tile's texts and background and makes the tile open the
// plan screen. Otherwise the tile opens the subscription screen, but only with a network
// connection.
if(sharedPreference.getPremium().contains("plan.diet")){
    showFirebaseWrittenText.setText("Your Diet Plan has been shared now pls check by clicking below");
    clickHere.setText("Check Diet Plan");
    showTodaysOfferTextView.setText("Diet Plan Purchased");
    payAndShowAdLayout.setBackgroundResource(R.drawable.clickheredietplanpremiumuser);

    payAndShowAdLayout.setOnClickListener(view -> {
        Intent intent2 = new Intent(getApplicationContext(), ShowUserDietPlan.class);
        startActivity(intent2);

    });

}else{
    payAndShowAdLayout.setOnClickListener(view -> {
        if(ConnectivityCheck.isNetworkAvailable(getApplicationContext())) {

            Intent intent1 = new Intent(getApplicationContext(), LatestSubscriptionActivity.class);
            startActivity(intent1);

            trackUserEvent("click_on_payButton");

        } else{
            Toast.makeText(getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
        }

    });

}


//send user suggestion

    cardButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String givenText = userWrittenFeatureOrSuggestion.getText().toString();


            //TODO for analysis
            trackUserEvent("click_on_suggestion_completedAct");

            // Empty text is rejected before the network check, so nothing is written.
            if (givenText.isEmpty()) {
                Toast.makeText(getApplicationContext(), "Please write something", Toast.LENGTH_SHORT).show();
            } else {
                //first check network is available than send data
                if (ConnectivityCheck.isNetworkAvailable(getApplicationContext())) {
                    // The key joins date and time with no separator, as yyyy-MM-ddHH:mm:ss. Two
                    // suggestions sent in the same second share a key, and the later value
                    // replaces the earlier one.
                    String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                    Date c = Calendar.getInstance().getTime();
                    SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
                    String formattedTime = df.format(c);


                    FirebaseDatabase database = FirebaseDatabase.getInstance();

                    DatabaseReference reference = database.getReference("userSuggestion").child(currentDate + formattedTime);

                    // No completion listener is attached. The toast and the clearing of the field
                    // run right after the write is queued.
                    reference.setValue(givenText);

                    //TODO for analysis
                    trackUserEvent("suggestion_submitted_completedAct");

                    Toast.makeText(getApplicationContext(), "Submitted successfully", Toast.LENGTH_SHORT).show();

                    userWrittenFeatureOrSuggestion.setText("");

                } else {
                    Toast.makeText(getApplicationContext(), "Network not available", Toast.LENGTH_SHORT).show();
                }

            }
        }
    });



//insta link

    instagram.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            //TODO for analysis
            trackUserEvent("instagram_link_completedAct");

            // Tries the Instagram app first by pinning its package. If no activity matches,
            // ActivityNotFoundException falls through to a plain VIEW intent for the same link.
            String link = "https://instagram.com/example_app";
            String packageName = "com.instagram.android";

            Uri uri = Uri.parse(link);
            Intent linkIntent = new Intent(Intent.ACTION_VIEW, uri);

            linkIntent.setPackage(packageName);

            try {
                startActivity(linkIntent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(link)));
            }

        }
    });
    //facebook link

    facebook.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            //TODO for analysis
            trackUserEvent("facebook_link_completedAct");

            // Same pattern as the Instagram button: the app first, then the plain link.
            String link = "https://www.facebook.com/ExampleApp";
            String packageName = "com.facebook.android";

            Uri uri = Uri.parse(link);
            Intent linkIntent = new Intent(Intent.ACTION_VIEW, uri);

            linkIntent.setPackage(packageName);

            try {
                startActivity(linkIntent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(link)));
            }


        }
    });
    //twitter link

    twitter.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            //TODO for analysis
            trackUserEvent("twitter_link_completedAct");

            // Same pattern as the Instagram button: the app first, then the plain link.
            String link = "https://twitter.com/example_app";
            String packageName = "com.twitter.android";

            Uri uri = Uri.parse(link);
            Intent linkIntent = new Intent(Intent.ACTION_VIEW, uri);

            linkIntent.setPackage(packageName);

            try {
                startActivity(linkIntent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(link)));
            }

        }
    });


    //show streaks progress

    showTotalStreaksCreated = findViewById(R.id.text_view_to_show_day_of_streak);
    progressBarToShowNumberOfStreaksDoneTillNow = findViewById(R.id.number_progress_bar_to_show_streak_progress);
    // Streak days are stored as DAY_OF_YEAR strings. Yesterday (also 31 December seen on 1
    // January) extends the streak and any older day restarts it at one day. A second visit today
    // changes nothing and does not update the streak text.
    CompletedInterfaces.CheckStreakDaily checkStreakDaily  = () -> {
        // DAY_OF_YEAR as a string, 1 to 366, compared with the stored last streak day. Example: a
        // last day of "45", today 46 and yesterday 45 take the extend branch.
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_YEAR));

        String lastDay = sharedPreference.getStreakLastDay();

        // An empty stored day means there is no streak yet. It starts one: one day done, bar at
        // 20, cycle day 1.
        if(lastDay.isEmpty() || lastDay =="") {
            sharedPreference.setStreaksLastDay(today);
            sharedPreference.setStreaksTotalDone("1");
            sharedPreference.setStreaksProgress("20");
            sharedPreference.setStreaksStartDay("1");
            showTotalStreaksCreated.setText(sharedPreference.getStreaksTotalDone() + " day streak");
            int number = Integer.parseInt(sharedPreference.getStreaksProgress());
            progressBarToShowNumberOfStreaksDoneTillNow.setProgress(number);
        }
        else{
            // Integer.parseInt expects the stored day and counters to be numeric strings; a
            // non-numeric value throws here.
            int lastDayNo =Integer.parseInt(lastDay);
            int todayNo = Integer.parseInt(today);
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DATE, -1);

            // One or more missed days start the streak over from one day.
            if(lastDayNo != todayNo && lastDayNo != yesterday.get(Calendar.DAY_OF_YEAR)){
                sharedPreference.setStreaksLastDay(today);
                sharedPreference.setStreaksTotalDone("1");
                sharedPreference.setStreaksProgress("20");
                sharedPreference.setStreaksStartDay("1");
                showTotalStreaksCreated.setText(sharedPreference.getStreaksTotalDone() + " day streak");
                int number = Integer.parseInt(sharedPreference.getStreaksProgress());
                progressBarToShowNumberOfStreaksDoneTillNow.setProgress(number);
            }
            else if(lastDayNo==yesterday.get(Calendar.DAY_OF_YEAR))
            {
                sharedPreference.setStreaksLastDay(today);

                // The total number of streak days keeps counting past five. Only the cycle day
                // wraps.
                int count = Integer.parseInt(sharedPreference.getStreaksTotalDone());
                count++;
                sharedPreference.setStreaksTotalDone(""+count);
                int cycleDay = Integer.parseInt(sharedPreference.getStreaksStartDay());
                cycleDay++;
                // Cycle days 2 to 4 read 40, 60 and 80, 20 per cycle day, also in a new cycle
                // after a fifth day left the bar at 100.
                if(cycleDay<5){

                    // (cycleDay - 1) * 20 + 20 equals cycleDay * 20, so cycle day 3 gives 60.
                    int number = (cycleDay - 1) * 20;
                    number = number + 20;
                    sharedPreference.setStreaksProgress(""+number);
                    sharedPreference.setStreaksStartDay(""+cycleDay);
                    showTotalStreaksCreated.setText(sharedPreference.getStreaksTotalDone() + " day streak");
                    progressBarToShowNumberOfStreaksDoneTillNow.setProgress(number);

                }

                if(cycleDay==5){

                    // The fifth day adds 20 to the stored value, taking it from 80 to 100, and
                    // sets the cycle back to 1, so the next consecutive day starts again at 40.
                    // Example: a streak bonus of "10" on a total of 50 coins makes 60.
                    int number = Integer.parseInt(sharedPreference.getStreaksProgress());
                    number = number + 20;
                    sharedPreference.setStreaksProgress(""+number);
                    sharedPreference.setStreaksStartDay("1");
                    //5 day streak completed, add the streak coins to the reward total.
                    int totalRewardCoinsTillNow = Integer.parseInt(sharedPreference.getTotalRewardCoin());
                    totalRewardCoinsTillNow = totalRewardCoinsTillNow + Integer.parseInt(sharedPreference.getCountTotalStreaksCoins());
                    sharedPreference.setTotalRewardCoin(""+totalRewardCoinsTillNow);
                    showTotalStreaksCreated.setText(sharedPreference.getStreaksTotalDone() + " day streak");
                    progressBarToShowNumberOfStreaksDoneTillNow.setProgress(number);

                    // Sends the new coin total as a OneSignal tag named coin, the same tag the
                    // per-visit coin below updates.
                    OneSignal.sendTag("coin", String.valueOf(sharedPreference.getTotalRewardCoin()));
                }



            }

        }



    };

    checkStreakDaily.checkStreakDaily();
    sharedPreference.setUserFirstTimeCome("1");


    //reward coin

    showTotalCoins = findViewById(R.id.totalCoins);
    viewMoreAboutCoins = findViewById(R.id.clickHereToViewMoreAboutCoins);

    streaksText = findViewById(R.id.showTotalCoinsWhenStreaksCompleted);
    // Shows the streak bonus as stored; the fifth-day branch above adds this same value.
    streaksText.setText("Get "+sharedPreference.getCountTotalStreaksCoins()+" coins on every 5 days");

    // One coin is added per opening. A recreated screen only shows the total.
    alreadyInActivity = savedInstanceState != null;
    try{
        if(!alreadyInActivity) {
            // Example: a stored "41" becomes 42, which is saved as a string, shown and sent as the
            // coin tag.
            int totalCoins = Integer.parseInt(sharedPreference.getTotalRewardCoin());
            totalCoins = totalCoins + 1;

            sharedPreference.setTotalRewardCoin("" + totalCoins);
            showTotalCoins.setText("" + totalCoins);
            OneSignal.sendTag("coin", String.valueOf(sharedPreference.getTotalRewardCoin()));

        }else{
            showTotalCoins.setText(sharedPreference.getTotalRewardCoin());
        }
    }catch (Exception e){
        // Any exception here, such as a non-numeric stored total, shows the error as a toast and
        // resets the stored and shown totals to 0.
        Toast.makeText(this, ""+e, Toast.LENGTH_SHORT).show();
        sharedPreference.setTotalRewardCoin("0");
        showTotalCoins.setText("0");

    }

    viewMoreAboutCoins.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getApplicationContext(), RewardCoinZone.class);
            startActivity(intent);
        }
    });


    //show RewardProgress

    recyclerViewToShowRewardProgress = findViewById(R.id.recyclerViewToShowRewardPontsProgress);
    GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getApplicationContext() ,2);
    recyclerViewToShowRewardProgress.setLayoutManager(gridLayoutManager2);

    // Images for the reward-progress grid, read from one fixed path.
    databaseReferenceForReward = FirebaseDatabase.getInstance().getReference("rewardCoinZone/images/imagesForProgress");
    // Every change rebuilds the list and the adapter until onDestroy removes the listener. If the
    // node does not exist, the previous list stays on screen.
    valueEventListener = databaseReferenceForReward.addValueEventListener(new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot snapshot) {
            if(snapshot.exists()){
                list = new ArrayList<>();

                for(DataSnapshot child: snapshot.getChildren()){
                    // Each child is mapped to RewardProgressPOJO in snapshot order.
                    list.add(child.getValue(RewardProgressPOJO.class));
                }

                // A new adapter is set on each snapshot; the grid shows two columns.
                RewardAdapter rewardAdapter = new RewardAdapter(list);
                recyclerViewToShowRewardProgress.setAdapter(rewardAdapter);

            }

        }

        @Override
        public void onCancelled(@NonNull DatabaseError error) {
            Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    });

// Marks coins as the source. The gif click changes it to useroption just before opening
// BoxDescription.
sharedPreference.setFromWhichActivity("coins");

imageViewForGif = findViewById(R.id.gifViewToShowGif);

imageViewForGif.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        sharedPreference.setFromWhichActivity("useroption");
        Intent intent = new Intent(getApplicationContext(), BoxDescription.class);
        startActivity(intent);

    }
});

// The counter starts at "1" when empty and otherwise rises by one. It is skipped only when the
// premium value contains both 2023pe and 2023ue.
if(!sharedPreference.getPremium().contains("2023pe") || !sharedPreference.getPremium().contains("2023ue") ) {

     if(sharedPreference.getTotalTimeExercisesDoneWithoutSubscription().isEmpty())
     {
         sharedPreference.setTotalTimeExercisesDoneWithoutSubscription("1");
     }
     else{
         // The stored count must be a numeric string for parseInt.
         int n = Integer.parseInt(sharedPreference.getTotalTimeExercisesDoneWithoutSubscription());
         n++;
         sharedPreference.setTotalTimeExercisesDoneWithoutSubscription(""+n);
     }
}

// gift card with a countdown

cardViewToShowGift = findViewById(R.id.cardViewToShowGiftSubscription);
showTimerGiftToUSer = findViewById(R.id.giftTimer);
// Tags the purchase source as the gift card before opening the subscription screen, then logs the
// click.
cardViewToShowGift.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getApplicationContext(), LatestSubscriptionActivity.class);
        sharedPreference.setWhichSourceToBuy("on_gift_card_exerciseCompleted");
        startActivity(intent);

        mFirebaseAnalytics.logEvent("user_clicked_on_gift_card",null);

    }
});

// The gift card is hidden for premium "all" or "2023ue" and when the old-user flag is "0". Only in
// the other cases is the countdown loaded and started.
if (sharedPreference.getPremium().contains("all") || sharedPreference.getPremium().contains("2023ue") || sharedPreference.getIsUserIsOld().equals("0")) {
    cardViewToShowGift.setVisibility(View.GONE);
}
else{

    cardViewToShowGift.setVisibility(View.VISIBLE);

    preferences = PreferenceManager.getDefaultSharedPreferences(this);
    // With no saved value, the countdown starts at 300000 ms, which is five minutes.
    timeLeftInMillis = preferences.getLong("timeLeftInMillis",300000);
    int totalTimeUserComes = preferences.getInt("totalTimeComes",0);

    //reset timer after 3 comes on these screen
    if(totalTimeUserComes == 3){
        // Nothing here moves the visit count past 3, so once it reaches 3, every opening starts
        // the full five minutes.
        timeLeftInMillis = 300000;

        cardViewToShowGift.setVisibility(View.VISIBLE);
    }

      else {

         //a timer with less than a second left counts as one more visit
        if(timeLeftInMillis < 1000){
            // Example: a countdown that ran out leaves its last tick value, such as 60 ms, saved
            // by onStop. The next opening adds a visit and restarts from those 60 ms, so the card
            // hides almost at once.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("totalTimeComes", ++totalTimeUserComes);
            editor.apply();
        }

    }




    // A saved value of exactly 0 would give an empty countdown, so it is set back to five minutes.
    if(timeLeftInMillis == 0) timeLeftInMillis = 300000;
    startTimer();

}


}


/**
 * Collects phone and email in a dialog together with the usage duration text. The values are
 * stored and the diet-plan purchase screen opens only after all three are non-empty and both
 * validators below pass.
 */
private void userDetailOption(){
    Dialog dialog = new Dialog(this);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.userdetailforcontact);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.show();
    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

//initialize variable
    phoneEditText = dialog.findViewById(R.id.userPhoneNumberForConcern);
    emailEditText = dialog.findViewById(R.id.supportUserEmailForConcern);
    nextButton = dialog.findViewById(R.id.nextButtonForPay);


    nextButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            userEmail = emailEditText.getText().toString();
            userPhoneNo = phoneEditText.getText().toString();

            howLongUserString = howLongUserUsingThisApp.getText().toString();
            if (ConnectivityCheck.isNetworkAvailable(getApplicationContext())) {
                // Empty checks run in the order phone, email, duration, so only the first missing
                // field is reported.
                if(userPhoneNo.isEmpty()){
                    Toast.makeText(getApplicationContext(), "Empty phone no", Toast.LENGTH_SHORT).show();
                }
                else if(userEmail.isEmpty()){
                    Toast.makeText(getApplicationContext(), "Empty mail", Toast.LENGTH_SHORT).show();

                }
                else if(howLongUserString.isEmpty()){
                    Toast.makeText(getApplicationContext(), "Empty Duration", Toast.LENGTH_SHORT).show();
                }
                else if(!userEmail.isEmpty() && !userPhoneNo.isEmpty() && !howLongUserString.isEmpty()){

                    // Email is checked before phone. Each validator shows its own toast, and a
                    // failure in either leaves the dialog open.
                    if(validateEmailID(userEmail)){
                        if(validatePhoneNumber(userPhoneNo)) {


                            sharedPreference.setUserEmail(userEmail);
                            sharedPreference.setUserPhone(userPhoneNo);

                            sharedPreference.setUserDuration(howLongUserString);

                            //TODO for analysis
                            trackUserEvent("User_detail_after_payButton");

                            Intent intent = new Intent(getApplicationContext(), AllSubscriptionPurchase.class);
                            intent.putExtra("subscriptionType","dietPlan");
                            intent.putExtra("heading", "Diet Plan with Health Tips");
                            intent.putExtra("paragraph", "Once you unlock the diet plan, you will get the list of healthy foods and and some exercises tips which helps to improve your eyes." );
                            intent.putExtra("duration", "1 Months");
                            startActivity(intent);

                            dialog.dismiss();

                        }
                    }

                }
                else{

                    Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();

                }

            }
        }
    });
}
/**
 * Accepts exactly ten ASCII digits, with no spaces, plus sign or country code. For example,
 * 0123456789 passes and +910123456789 fails. Shows its own toast on failure.
 */
boolean validatePhoneNumber(String phoneNo){
    //match phoneNo with pattern
    if(phoneNo.matches("^[0-9]{10}$")){
        return true;
    }
    else{
        Toast.makeText(getApplicationContext(), "Invalid phone number", Toast.LENGTH_SHORT).show();
        return false;
    }
}
boolean validateEmailID(String email)     // Method to validate the email id entered
{
    if (email.matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+")){

        return  true;
    }
    else
    {
        Toast.makeText(getApplicationContext(), "Invalid email address", Toast.LENGTH_SHORT).show();
        return  false;
    }

}


//shimmer effect on health tips
private void LoadData() {

    //show progress bar first and than health tips from firebase
    options = new FirebaseRecyclerOptions.Builder<HelpTipsHelperClass>().setQuery(DataRef, HelpTipsHelperClass.class).build();

    // Binds each child of HealthTipsForPremium to a card. While the adapter is listening, it keeps
    // the list in step with the database.
    adapter = new FirebaseRecyclerAdapter<HelpTipsHelperClass, HealthTipsViewHolder>(options) {

        @Override
        protected void onBindViewHolder(@NonNull HealthTipsViewHolder holder, int position, @NonNull HelpTipsHelperClass model) {

            // The grey shimmer is Picasso's placeholder, so each card animates while its image is
            // being fetched.
            Shimmer shimmer = new Shimmer.ColorHighlightBuilder()
                    .setBaseColor(Color.parseColor("#DCDCDC"))
                    .setBaseAlpha(1)
                    .setHighlightColor(Color.parseColor("#E7E7E7"))
                    .setHighlightAlpha(1)
                    .setDropoff(50).build();

            ShimmerDrawable shimmerDrawable = new ShimmerDrawable();
            shimmerDrawable.setShimmer(shimmer);

            Picasso.get()
                    .load(model.getImages())
                    .placeholder(shimmerDrawable)
                    .into(holder.images);

            holder.title.setText(model.getTitle());

            holder.title.setTextColor(Color.parseColor("#424141"));
            holder.viewmore.setTextColor(Color.parseColor("#424141"));
            holder.viewmore2.setTextColor(Color.parseColor("#424141"));
            holder.viewmore.setVisibility(View.VISIBLE);
            holder.relativeLayout.setBackgroundColor(Color.parseColor("#F6F6F6"));
            holder.blue.setBackgroundColor(Color.parseColor("#F6F6F6"));
            // Heights are in pixels and are set on the existing layout params at each bind. The
            // description is hidden, so cards show only the image and the title.
            holder.images.getLayoutParams().height = 500;
            holder.blue.getLayoutParams().height = 430;
            holder.description.setVisibility(View.GONE);
            // Hiding the spinner at each bind means it disappears once the first card is shown.
            progressBar.setVisibility(View.GONE);

            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onClick(View view, int position, boolean isLongClick) {

                    Intent intent = new Intent(ExerciseCompleted.this, FullDetailsHealthTips.class);
                    // Passes the clicked item's database key and the node name so the detail
                    // screen can load that one tip.
                    String id = adapter.getRef(position).getKey();
                    intent.putExtra("HealthTipId", id);
                    intent.putExtra("HealthTipsNode", DataRef.getKey());

                    startActivity(intent);
                }
            });
        }

        @NonNull
        @Override
        public HealthTipsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.health_card_view, parent, false);
            return new HealthTipsViewHolder(view);
        }

    };
    // The shimmer is stopped and hidden right after listening starts, not when data arrives; the
    // spinner covers the wait instead.
    adapter.startListening();
    shimmerFrameLayout.stopShimmer();
    shimmerFrameLayout.setVisibility(View.GONE);
    recyclerView.setAdapter(adapter);
    recyclerView.setVisibility(View.VISIBLE);


}

@Override
public void onBackPressed() {
    super.onBackPressed();

    // After the default back handling, the subscription screen opens with a back-source tag, and
    // this screen then finishes.
    Intent intent=new Intent(this, LatestSubscriptionActivity.class);
    startActivity(intent);
    sharedPreference.setWhichSourceToBuy("on_exerciseCompleted_back");

    alreadyInActivity = false;
    finish();

}

/**
 * Shows a rating dialog that back and outside touches cannot close. Its star listener prepares the
 * database references and the current count. The dialog closes only through submit with a non-zero
 * rating or through cancel, and cancel schedules a reminder.
 */
public void showRatingDialog() {
    Dialog dialog = new Dialog(this);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.userfeedback);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();

    //initialize Variables
    cancelButton = dialog.findViewById(R.id.cancelReview);
    submitFeedbackButton = dialog.findViewById(R.id.sendReview);
    bar = dialog.findViewById(R.id.rating_bar);
    givenFeedback = dialog.findViewById(R.id.takingUserFeedback);

    //feedback is stored under the rating value and the current date
    String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

    bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

            rootNode = FirebaseDatabase.getInstance();
            // The count listener of an earlier rating is removed before the references move.
            if (valueEventListener1 != null) reference.removeEventListener(valueEventListener1);

            // The float rating is cast down to whole stars, so a value such as 3.5 counts as 3.
            ratingValue = (int) rating;
            // reference points at the star-level node that holds Total_users, and reference2 at
            // today's feedback list inside it. Both are replaced on every change of rating.
            reference = FirebaseDatabase.getInstance().getReference("userReviews/" + ratingValue + "star");
            reference2 = rootNode.getReference("userReviews/" + ratingValue + "star" + "/usersFeedback" + "/" + currentDate);

            //if user rate 5star than open app on play store.
            if (ratingValue == 5) {
                try {
                    Intent playStoreIntent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.norvilio.EyeX&hl=en&gl=US"));
                    startActivity(playStoreIntent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                cancelAlarm();
                sharedPreference.setGivenFeedback("yes");

                //if rating is less than five star take feedback.

            } else {
                givenFeedback.setVisibility(View.VISIBLE);
            }

            valueEventListener1 = new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {

                    //to get total users.
                    if (ratingValue > totalYes) {
                        // Total_users is stored as a string, matching the Integer.toString written
                        // in uploadRatings. A star level nobody has rated yet has none, which counts 0.
                        String users = snapshot.child("Total_users").getValue(String.class);
                        totalUsers = users == null ? 0 : Integer.parseInt(users);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    Toast.makeText(getApplicationContext(), "The read failed: " + error.getCode(), Toast.LENGTH_SHORT).show();
                }
            };
            // addValueEventListener stays attached until the rating changes or the screen is
            // destroyed, and fires once right away with the current value.
            reference.addValueEventListener(valueEventListener1);
        }

    });

    submitFeedbackButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (ConnectivityCheck.isNetworkAvailable(getApplicationContext())) {

                // A zero rating blocks the upload, and submit also needs a network connection.
                if (ratingValue == 0) {
                    Toast.makeText(getApplicationContext(), "Please Rate", Toast.LENGTH_SHORT).show();
                } else {
                    uploadRatings(dialog);
                }
            } else {

                Toast.makeText(getApplicationContext(), "No Connection", Toast.LENGTH_SHORT).show();

            }
        }
    });


    cancelButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Cancelling schedules the reminder from the current hour and minute.
            dialog.dismiss();

            Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);

            onTimeSet( hour, minute);


        }
    });

}

/**
 * Builds today's date at the given hour and minute with seconds zeroed, as the base time for
 * startAlarm.
 */
public void onTimeSet(int hourOfDay, int minute) {
    Calendar c = Calendar.getInstance();
    c.set(Calendar.HOUR_OF_DAY, hourOfDay);
    c.set(Calendar.MINUTE, minute);
    c.set(Calendar.SECOND, 0);

    startAlarm(c);
}

/**
 * Marks feedback as given, then schedules FeedbackDismissReciver after a delay that grows by one
 * day on each call. Example: a stored 0 gives a one-day delay and stores one day; the next call
 * gives two days, then three.
 */
private void startAlarm(Calendar c) {

    SharedPreference feedbackPrefs = new SharedPreference(getApplicationContext());
    feedbackPrefs.setGivenFeedback("yes");

    Long timeInMilli = AlarmManager.INTERVAL_DAY;

    timeInMilli = timeInMilli + feedbackPrefs.getAgainRepeatFeedback();

    feedbackPrefs.setAgainRepeatFeedback(timeInMilli);

    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

    // Uses the same component and request code 1 as cancelAlarm, so a cancel matches this
    // PendingIntent. The target class keeps it apart from the AlertReceiver alarm.
    Intent intent = new Intent(this, FeedbackDismissReciver.class);
    PendingIntent pendingIntent;

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        pendingIntent = PendingIntent.getBroadcast(this.getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    } else {
        pendingIntent = PendingIntent.getBroadcast(this.getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    // Fires at the base time plus the grown delay.
    alarmManager.setExact(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + timeInMilli, pendingIntent);


}

/**
 * Rebuilds the PendingIntent that startAlarm used, so AlarmManager.cancel removes that pending
 * reminder; with none set, it does nothing.
 */
private void cancelAlarm() {

    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

    Intent intent = new Intent(this, FeedbackDismissReciver.class);

    PendingIntent pendingIntent;

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

        pendingIntent = PendingIntent.getBroadcast(this.getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

    } else {
        pendingIntent = PendingIntent.getBroadcast(this.getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    }

    alarmManager.cancel(pendingIntent);
}

//Upload Rating to firebase
private void uploadRatings(Dialog dialog) {
    // totalUsers holds the last count read by the star listener. Adding one and writing it as a
    // string keeps the format that listener parses. Example: a read of "7" writes "8".
    totalUsers++;
    Date c1 = Calendar.getInstance().getTime();
    SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
    String formattedTime = df.format(c1);

    trackUserEvent("UserRating_"+ratingValue);

    String myFeedback = givenFeedback.getText().toString();

    reference.child("Total_users").setValue(Integer.toString(totalUsers));

    // Feedback of five or more characters is stored under today's date and the current HH:mm:ss,
    // and the reminder is cancelled. One to four characters get a too-short toast and are dropped,
    // and empty text stores nothing. The count is written and the dialog closes in every case.
    if (myFeedback.length() >= 5) {
        reference2.child(formattedTime).setValue(myFeedback);
        Toast.makeText(this, "thanks for review", Toast.LENGTH_SHORT).show();
        cancelAlarm();

    } else if (myFeedback.length() < 5 && !myFeedback.isEmpty()) {
        Toast.makeText(this, "Too short", Toast.LENGTH_SHORT).show();
    }
    dialog.dismiss();
}

//reads the flag that decides whether the rating dialog is shown
private void showRating(String uri) {
    // Uses the older Firebase client pointed at the given URL. The listener stays attached, so
    // each later change of the flag to "1" opens the dialog again while the screen is not
    // finishing.
    Firebase.setAndroidContext(getApplicationContext());
    Firebase f = new Firebase(uri);
    f.addValueEventListener(new com.firebase.client.ValueEventListener() {
        @Override
        public void onDataChange(com.firebase.client.DataSnapshot snapshot) {
            showRatingUser = snapshot.getValue(String.class);

            if (showRatingUser.equals("1")) {
                // Skips the dialog when this screen is already closing.
                if (!isFinishing()) {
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

    // Detaches both database listeners and stops the countdown so that none of them touch views
    // after destruction. reference is non-null whenever valueEventListener1 is, because the rating
    // listener sets both.
    alreadyInActivity = false;
    databaseReferenceForReward.removeEventListener(valueEventListener);
    if (valueEventListener1 != null) reference.removeEventListener(valueEventListener1);
    if (countDownTimer != null) countDownTimer.cancel();
    super.onDestroy();

}

//for analysis

    private void trackUserEvent(String eventName) {

        // Logs a named event with no parameters.
        mFirebaseAnalytics.logEvent(eventName,null);

    }


    /**
     * Assigned in onCreate; the container is hidden for buyers of the bundle tokens.
     */
    ImageView subscriptionImage;
    LinearLayout subscriptionContainer;

    //Google Ads
    private InterstitialAd googleInterstitialAd;


    //countdown shown on the gift card
    private void startTimer(){

        // Ticks every 100 ms, which the hundredths field needs. Example: 125430 ms left gives 2
        // minutes, 5 seconds and 430 ms, shown as 02:05:43.
        countDownTimer = new CountDownTimer(timeLeftInMillis,100) {
            @Override
            public void onTick(long millisUntilFinished) {

                int minutes = (int) (millisUntilFinished/1000)/60;

                int second = (int) (millisUntilFinished/1000)%60;

                int ms = (int) ((millisUntilFinished % 1000));

                String timeLeftForUser = String.format("%02d:%02d:%02d",minutes,second,ms/10);

                showTimerGiftToUSer.setText("Expired in: " + timeLeftForUser);
                // Storing each tick lets onStop save where the countdown stopped.
                timeLeftInMillis = millisUntilFinished;

            }

            @Override
            public void onFinish() {

                // When the countdown runs out, the gift card is hidden for the rest of this
                // screen's life. onDestroy cancels a countdown still running.
                cardViewToShowGift.setVisibility(View.GONE);
            }
        }.start();
    }


@Override
protected void onStart() {
    super.onStart();
    // The adapter from onCreate or the last start stops listening before it is replaced.
    adapter.stopListening();

/////////////////for shimmer effect on health tips
    options = new FirebaseRecyclerOptions.Builder<HelpTipsHelperClass>().setQuery(DataRef, HelpTipsHelperClass.class).build();

    // Same query and binding as in LoadData. A fresh adapter is built and starts listening on
    // every start, and onStop stops it.
    adapter = new FirebaseRecyclerAdapter<HelpTipsHelperClass, HealthTipsViewHolder>(options) {

        @Override
        protected void onBindViewHolder(@NonNull HealthTipsViewHolder holder, int position, @NonNull HelpTipsHelperClass model) {

            Shimmer shimmer = new Shimmer.ColorHighlightBuilder()
                    .setBaseColor(Color.parseColor("#DCDCDC"))
                    .setBaseAlpha(1)
                    .setHighlightColor(Color.parseColor("#E7E7E7"))
                    .setHighlightAlpha(1)
                    .setDropoff(50).build();

            ShimmerDrawable shimmerDrawable = new ShimmerDrawable();
            shimmerDrawable.setShimmer(shimmer);

            Picasso.get()
                    .load(model.getImages())
                    .placeholder(shimmerDrawable)
                    .into(holder.images);

            holder.title.setText(model.getTitle());

            holder.title.setTextColor(Color.parseColor("#424141"));
            holder.viewmore.setTextColor(Color.parseColor("#424141"));
            holder.viewmore2.setTextColor(Color.parseColor("#424141"));
            holder.viewmore.setVisibility(View.VISIBLE);
            holder.relativeLayout.setBackgroundColor(Color.parseColor("#F6F6F6"));
            holder.blue.setBackgroundColor(Color.parseColor("#F6F6F6"));
            holder.images.getLayoutParams().height = 500;
            holder.blue.getLayoutParams().height = 430;
            holder.description.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);

            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onClick(View view, int position, boolean isLongClick) {

                    Intent intent = new Intent(ExerciseCompleted.this, FullDetailsHealthTips.class);
                    String id = adapter.getRef(position).getKey();
                    intent.putExtra("HealthTipId", id);
                    intent.putExtra("HealthTipsNode", DataRef.getKey());

                    startActivity(intent);
                }
            });
        }

        @NonNull
        @Override
        public HealthTipsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.health_card_view, parent, false);
            return new HealthTipsViewHolder(view);
        }

    };
    adapter.startListening();

    recyclerView.setAdapter(adapter);
    recyclerView.setVisibility(View.VISIBLE);

}

@Override
protected void onStop() {
    super.onStop();
    // Stops database updates while the screen is not visible.
    adapter.stopListening();


    // Same condition under which the gift card was shown and preferences assigned, so the saved
    // time is the one the countdown left.
    if (!sharedPreference.getPremium().contains("all") && !sharedPreference.getPremium().contains("2023ue") && !sharedPreference.getIsUserIsOld().equals("0")){
        SharedPreferences.Editor spEditor = preferences.edit();

        spEditor.putLong("timeLeftInMillis", timeLeftInMillis);
        spEditor.apply();
    }


}
}
