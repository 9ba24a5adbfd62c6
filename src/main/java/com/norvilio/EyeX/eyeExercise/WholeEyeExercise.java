/*
 * Runs one guided eye-exercise session. It reads exercise names, descriptions and millisecond
 * durations stored as JSON lists, picks 1-based exercise numbers according to the "exerciseType"
 * extra, and plays each exercise's gif and audio under a countdown. changeExercise loads the
 * exercise at the static exerciseIndex and calls startTimer. When that timer ends, startRestTimer
 * shows a six-second rest with a user review from Firestore and then moves the index on; after the
 * last exercise, changeExercise routes to completion instead. Position, remaining times, mute and
 * rest state live in static fields that the exit paths reset. Realtime Database listeners show
 * native ads and can start a Play in-app update.
 */
package com.norvilio.EyeX.eyeExercise;

import static com.google.android.play.core.install.model.AppUpdateType.IMMEDIATE;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.norvilio.EyeX.GoogleInterstitialAdClass;
import com.norvilio.EyeX.HelperClasses.AdsAndUpdateClass;
import com.norvilio.EyeX.R;
import com.norvilio.EyeX.ProductPackage.userFeedback.FeedbackPOJO;
import com.norvilio.EyeX.complete.ExerciseCompleted;
import com.norvilio.EyeX.cureseecontent.HomeLazyEyes;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.home.UserOptionActivity;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.skydoves.elasticviews.ElasticButton;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class WholeEyeExercise extends AppCompatActivity {
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Static, so the position outlives this activity instance and is shared with any new one.
     * Every exit path (back, destroy, completion, finishSession) sets it back to 0, and any new exit
     * path has to do the same.
     */
    private static int exerciseIndex=0;
    /**
     * Rest-screen review card: filled with the name, text and rating of the feedbackPOJOArrayList
     * entry at exerciseIndex, both in changeExercise and when a rest starts.
     */
    TextView userNameFeedback,userFeedback;
    RatingBar ratingFeedback;
    /**
     * Created only inside CheckUpdate's listener, and only when the stored update flag equals
     * "start".
     */
    AppUpdateManager appUpdateManager;
    /**
     * Both sit under the "adstart" node: update feeds CheckUpdate and the Play update check, ads
     * feeds the native ad visibility.
     */
    DatabaseReference updateReference,adsReference;
    /**
     * Kept as fields so onBackPressed and onDestroy can detach exactly these listener instances.
     */
    ValueEventListener valueEventListener,valueEventListenerAds;
    /**
     * Stays 0 until the user presses the pause button or pauseTimer first runs. pauseTimer reads
     * it to label the button "Start Exercise" the first time and "Continue" after that.
     */
    public int userFirstTimeOnThisActivity = 0;
    /**
     * Passed to startUpdateFlowForResult and matched again in onActivityResult to pick out the
     * update flow's result.
     */
    private final int REQUEST_CODE =12;
    /**
     * True while the exercise countdown runs. The pause button reads it to choose between pausing
     * and resuming, and every completion or exit path sets it to false.
     */
    private boolean mTimerRunning;
    /**
     * Static as well. exerciseTimeInMillis is replaced by the current exercise's duration on each
     * changeExercise call, and mTimeLeftInMillis holds what is left so a paused timer can resume.
     */
    private static long exerciseTimeInMillis ,mTimeLeftInMillis;
    /**
     * Length of each rest between exercises: six seconds, counted in one-second ticks.
     */
    private static final long REST_TIME_IN_MILLIS = 6000;
    /**
     * Starts at 6000 ms. Each rest tick overwrites it with the remainder, so a rest cut short by
     * pause or onPause resumes from where it stopped. It is set back to REST_TIME_IN_MILLIS only
     * when a rest finishes or the activity is destroyed.
     */
    private static long mTimeLeftRestInMillis= REST_TIME_IN_MILLIS;
    /**
     * type holds the "exerciseType" extra. It decides where exercise numbers come from and which
     * bundle lists and resource prefixes changeExercise uses.
     */
    private String exerciseInfo, type;
    /**
     * mRestTimer exists only after the first rest has started. restPause tells pauseTimer and the
     * exit paths which of the two timers to cancel.
     */
    private CountDownTimer mCountDownTimer,mRestTimer;
    private ImageView infoButton,slashButton;
    private RelativeLayout clickLayout,gifLayout;
    private ElasticButton pauseButton;
    private LinearLayout skipLayout,previousLayout,restLayout,linearRestInfoLayout,adViewLayout;
    private ImageView noGlassesImageView;
    private TextView exerciseName, timerView,restTimerView;
    private TextView exerciseInfoName,infoBottomsheet;
    private GifImageView gifImageView;
    /**
     * Exercise numbers as strings, 1-based: the number n selects entry n-1 of the bundle lists and
     * the resources suffixed with n.
     */
    String [] exercisesNumbers;
    /**
     * player holds the current exercise's clip and is released and recreated on each
     * changeExercise. restSound and completedSound are created once in onCreate and reused.
     */
    private MediaPlayer player, restSound,completedSound;
    public ProgressBar progressBar;
    private AdView mAdView;
    /**
     * audio is 1 while muted and 0 otherwise. restPause is 1 while the rest timer owns the screen.
     * Both are static, so they carry into a new instance until an exit path sets them back to 0.
     */
    private static int audio = 0,restPause=0;
    private String gif,audioLink;
    GifDrawable exerciseGif;
    /**
     * Created with the no-argument constructor during activity construction, so both handlers run
     * their runnables on the main thread, where they may touch views and the player.
     */
    private final Handler gifHandler= new Handler();
    private final Handler audioHandler = new Handler();
    private Runnable gifRepeat,audioRepeat;
    /**
     * Parallel lists: the same position in each gives one exercise's name, description and
     * duration, where the duration is a string parsed as milliseconds.
     */
    private List<String>nameBundle,descriptionBundle,durationBundle;
    private List<String>nameBundlePremium,descriptionBundlePremium,durationBundlePremium;
    /**
     * Each loader overwrites this with its list size. changeExercise then sets it to 4 for
     * TwoMinExercise, or to the length of the selected number list for speciallyForYou and
     * premiumExercises.
     */
    int totalExercisesInBundle;
    /**
     * Written only by updateRestCountDownText. updateCountDownText uses local variables with the
     * same names.
     */
    private int seconds,minutes;
    SharedPreference sharedPreference;
    AdsAndUpdateClass adsAndUpdate;
    private InterstitialAd googleInterstitialAd;
    FirebaseFirestore restActivityDatabase;
    /**
     * Filled asynchronously from Firestore. Until that query returns, lookups throw inside their
     * try blocks, and the review card keeps its previous text.
     */
    ArrayList<FeedbackPOJO> feedbackPOJOArrayList ;
    FeedbackPOJO feedbackPOJO ;
    /**
     * Only updatedList is touched after allocation, and only to be cleared on exit.
     */
    List<String> shuffleList, updatedList;
    /**
     * Native ad template. It is made invisible when the premium string contains "ads", and shown
     * again by the ads listener for everyone else.
     */
    TemplateView template;
    private AdLoader adLoader;

    @SuppressLint("SetTextI18n")

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_eye_exercise);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());

        //variable assignment

        gifImageView = findViewById(R.id.gifImageView);
        exerciseName = findViewById(R.id.exerciseNameView);
        timerView = findViewById(R.id.timer);
        restTimerView = findViewById(R.id.timer1);
        pauseButton = findViewById(R.id.buttonPause);
        skipLayout = findViewById(R.id.skipLayout);
        previousLayout = findViewById(R.id.previousLayout);
        infoButton= findViewById(R.id.infoButton);
        restLayout = findViewById(R.id.restLayout);
        linearRestInfoLayout = findViewById(R.id.restLayoutForInfo);
        adViewLayout = findViewById(R.id.adView);
        gifLayout = findViewById(R.id.gifLayout);
        noGlassesImageView = findViewById(R.id.noGlassesImageButton);
        slashButton = findViewById(R.id.slashViewAudio);
        clickLayout = findViewById(R.id.layoutSound);
        progressBar = findViewById(R.id.progressbar);
        // Created once and reused for every rest and for completion. The mute toggle and the pause
        // button change their volume along with player's.
        restSound = MediaPlayer.create(getApplicationContext(),R.raw.restforexercise);
        completedSound = MediaPlayer.create(getApplicationContext(),R.raw.completed);

        sharedPreference = new SharedPreference(getApplicationContext());

        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        updateReference  =firebaseDatabase.getReference("adstart").child("update");
        adsReference = firebaseDatabase.getReference("adstart").child("ads");
        // Records the session start time through setStart before any content is loaded.
        long timeStamp = Calendar.getInstance().getTimeInMillis();
        sharedPreference.setStart(timeStamp);
        template = findViewById(R.id.my_template);


        //getting info from intent
        type = getIntent().getStringExtra("exerciseType");

        //Exercise bundle lists
        nameBundle = new ArrayList<>();
        descriptionBundle = new ArrayList<>();
        durationBundle = new ArrayList<>();

        //Premium exercise bundle lists
        nameBundlePremium = new ArrayList<>();
        descriptionBundlePremium = new ArrayList<>();
        durationBundlePremium = new ArrayList<>();

        //User Feedback Variable instantiating

        userNameFeedback = findViewById(R.id.userNameTextFeedbackRest);
        userFeedback = findViewById(R.id.userWrittenFeedbackRest);
        ratingFeedback = findViewById(R.id.ratingForFeedbackRest);
        restActivityDatabase = FirebaseFirestore.getInstance();
        feedbackPOJOArrayList = new ArrayList<>();
        shuffleList = new ArrayList<>();
        updatedList = new ArrayList<>();

        // Must run before changeExercise, which indexes these lists with the exercise number. Each
        // loader also overwrites totalExercisesInBundle, and changeExercise recalculates it for
        // its types.
        loadNameBundle();
        loadDescriptionBundle();
        loadDurationBundle();


        // type comes straight from the intent extra and is compared without a null check, so
        // callers must always supply "exerciseType". For TwoMinExercise the premium selection is
        // shuffled once here, so the order changes per session but stays fixed for this instance.
        // changeExercise then looks these numbers up in the regular lists through its final
        // branch.
        if(type.equals("TwoMinExercise"))
        {
            List<String> items = Arrays.asList(sharedPreference.getUserPremiumExerciseBundleSelected().split(","));
            Collections.shuffle(items);

              // A zero-length array argument lets toArray size the result itself. For example,
              // "3,1,5,2" may become {"5","3","2","1"} after the shuffle.
              exercisesNumbers = items.toArray(new String[0]);

        }

        // The three premium lists load only when the premium string contains one of these markers.
        // Otherwise they stay the empty lists created above.
        if(sharedPreference.getPremium().contains("bundle.6")||sharedPreference.getPremium().contains("bundle.12") || sharedPreference.getPremium().contains("2023pe"))
        {
            //for premium Shared Preferences
            loadPremiumNameBundle();
            loadPremiumDescriptionBundle();
            loadPremiumDurationBundle();
        }


        // An "ads" marker in the premium string means ad-free: the template is hidden and no
        // interstitial is shown at start.
        if(sharedPreference.getPremium().contains("ads"))
        {
            template.setVisibility(View.INVISIBLE);
        }
        else {

            // With the interstitial flag "1", an ad already loaded through
            // GoogleInterstitialAdClass is shown at once. A null ad means none is ready, and
            // nothing happens.
            if(sharedPreference.getAdsForInterstitial().equals("1"))
            {

                googleInterstitialAd = GoogleInterstitialAdClass.getGoogleInterstitialAd();
                if (googleInterstitialAd != null) {
                    googleInterstitialAd.show(WholeEyeExercise.this);
                    trackUserEvent("ad_loaded_at_start");
                }
            }
        }

        // The Firestore read is asynchronous. Its results may arrive after changeExercise has run
        // for the first exercise; in that case the first lookup finds the list empty, and the
        // lookup in startRestTimer fills the card later.
        restActivityDatabase.collection("restActivityFeedback")

                .get()

                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {

                    @Override

                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {

                        if (!queryDocumentSnapshots.isEmpty()) {

                            //Instantiating POJO

                            feedbackPOJO = new FeedbackPOJO();

                            for (DocumentSnapshot d : queryDocumentSnapshots.getDocuments()) {

// converting each document to our object class and adding it to the list.

                                FeedbackPOJO feedbackPOJO = d.toObject(FeedbackPOJO.class);

// Documents are appended in query order. startRestTimer reads entry exerciseIndex before the index
// moves on, so entry i goes with the rest that follows exercise i.
feedbackPOJOArrayList.add(feedbackPOJO);

                            }

                        } else {

// if the snapshot is empty we are displaying a toast message.

                            Toast.makeText(getApplicationContext(), "No data found in Database", Toast.LENGTH_SHORT).show();

                        }

                    }

                });


        //Load Types of Exercises
        changeExercise();

        // Registers the update listener for the first time. The pause button calls CheckUpdate
        // again on every resume, and each call swaps out the previous listener.
        CheckUpdate();




        ////////////////////////////////// Native Ad Code Starts Here //////////////////////////////////////

        MobileAds.initialize(getApplicationContext());




        // One AdLoader is built here with the unit id from getNativeId. loadNativeAd reuses it for
        // later requests.
        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), sharedPreference.getNativeId())


                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

                    private ColorDrawable background;

                    @Override

                    public void onNativeAdLoaded(NativeAd nativeAd) {




                        // A style is built for each loaded ad and applied before the ad is bound,
                        // so every newly loaded ad is drawn with it.
                        NativeTemplateStyle styles = new

                                NativeTemplateStyle.Builder().withMainBackgroundColor(background).build();



                        template.setStyles(styles);

                        template.setNativeAd(nativeAd);





                    }

                });

        adLoader = builder.build();
        // This first request runs whatever the premium state is. For ad-free users the template is
        // only made invisible.
        adLoader.loadAd(new AdRequest.Builder().build());
        ////////////////////////////////// Native Ad Code Ends Here //////////////////////////////////////







        valueEventListenerAds =new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // On each change under adstart/ads, the ads flag is stored. When googleads is "1"
                // and the user is not ad-free, the template becomes visible and another native ad
                // is requested.
                adsAndUpdate = snapshot.getValue(AdsAndUpdateClass.class);


                sharedPreference.setStartAds(adsAndUpdate.getAds());


                if (adsAndUpdate.getGoogleads().equals("1")) {
                    if (!sharedPreference.getPremium().contains("ads")) {
                        template.setVisibility(View.VISIBLE);
                        loadNativeAd();

                    }
                }


            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        };
        // Stays attached while the activity lives. onBackPressed and onDestroy remove it.
        adsReference.addValueEventListener(valueEventListenerAds);





        //Pause Button function
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks that the user has interacted, so later pauses in pauseTimer are labelled
                // "Continue".
                userFirstTimeOnThisActivity = 1;


                    // The pause button is hidden during a rest, so this branch only toggles the
                    // exercise countdown.
                    if (mTimerRunning) {

                        // pauseTimer cancels the countdown. mTimeLeftInMillis still holds the last
                        // tick, which is where startTimer resumes.
                        pauseTimer();

                        if (player != null) {
                            try {


                                // Only an unmuted session needs silencing here, because a muted
                                // one is already at zero volume.
                                if (audio == 0) {
                                    if (player != null && restSound != null) {
                                        player.setVolume(0f, 0f);

                                        restSound.setVolume(0f, 0f);
                                    }
                                }

                            } catch (Exception e) {

                                trackUserEvent("crash_pauseButton_whole");

                            }
                        }


                    } else {
                        // Builds a new CountDownTimer from the saved remainder. For example,
                        // paused at 23400 ms, it counts down from 23400 ms instead of the full
                        // duration.
                        startTimer();

                        // Runs each time the user resumes, and replaces the update listener each
                        // time.
                        CheckUpdate();


                        // Restores full volume only when the user has not muted. If audio is 1,
                        // the players stay silent.
                        if (audio == 0) {
                            if (player != null && restSound != null) {
                                player.setVolume(1f, 1f);

                                restSound.setVolume(1f, 1f);
                            }
                        }

                    }


            }
        });


        //Skip Button Function

        skipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the pending gif and audio loops before changeExercise posts fresh ones
                // for the next exercise.
                gifHandler.removeCallbacksAndMessages(null);
                audioHandler.removeCallbacksAndMessages(null);

                if (player != null) {
                    try {
                        player.stop();

                    } catch (Exception e) {

                        trackUserEvent("crash_skipButton_Whole");
                    }
                }
                // changeExercise hides this button on the last exercise, so after this increment
                // the index is at most totalExercisesInBundle-1 and changeExercise loads a real
                // exercise.
                exerciseIndex++;

                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();

                    }

                mTimerRunning=false;
                // Resets to the old exercise's duration. changeExercise then replaces both values
                // with the new exercise's duration.
                mTimeLeftInMillis=exerciseTimeInMillis;

                updateCountDownText();
                changeExercise();


                // The name is read after changeExercise, so the event names the exercise skipped
                // to. A name "Eye Roll" is logged as "skip_eye_roll".
                String skipName = exerciseName.getText().toString();
                skipName = skipName.replaceAll(" " , "_").toLowerCase() ;
                trackUserEvent("skip_" + skipName);


            }
        });

        //Previous Button Function
        previousLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same cleanup as skip: both loops are cleared so changeExercise can post its own.
                gifHandler.removeCallbacksAndMessages(null);
                audioHandler.removeCallbacksAndMessages(null);
                try {
                    if (player != null) {

                        player.stop();

                    }
                    // changeExercise hides this button at index 0, which keeps the decrement at 0
                    // or above.
                    exerciseIndex--;

                    // The decrement comes before this call, so if it throws, the index has already
                    // moved and changeExercise below still loads the previous exercise.
                    mCountDownTimer.cancel();

                    mTimerRunning=false;
                    mTimeLeftInMillis=exerciseTimeInMillis;
                } catch (Exception e) {
                    trackUserEvent("crash_previousButton_Whole");
                }



                updateCountDownText();
                changeExercise();

            }
        });

        //Information function.
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    try {

                        // Mutes only the exercise clip. The timer is paused inside
                        // showBottomSheet.
                        player.setVolume(0f,0f);

                    }
                    catch (Exception e){
                        trackUserEvent("crash_infoButton_whole");
                    }


                }
                // showBottomSheet pauses the timer. Its cancel button restores the volume unless
                // muted and starts the timer again.
                showBottomSheet();
            }
        });

        //Click layout to mute sound
        clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{
                    // Toggles audio between 0 and 1 across all three players. changeExercise
                    // reapplies the muted state to each newly created player.
                    if(audio == 0){
                        trackUserEvent("mute_By_User");
                        slashButton.setVisibility(View.VISIBLE);
                        player.setVolume(0f,0f);
                        restSound.setVolume(0f,0f);
                        completedSound.setVolume(0f,0f);
                        audio = 1;
                    }else if(audio==1){
                        slashButton.setVisibility(View.GONE);
                        player.setVolume(1f,1f);
                        restSound.setVolume(1f,1f);
                        completedSound.setVolume(1f,1f);
                        audio = 0;
                    }
                }
                catch (Exception e){
                    trackUserEvent("crash_clickLayout_whole");

                }




            }
        });
        // Refreshes the timer text from mTimeLeftInMillis, which changeExercise has just set. A
        // 30000 ms exercise shows "00:30".
        updateCountDownText();


        noGlassesImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(WholeEyeExercise.this, "Please remove your glasses before workout", Toast.LENGTH_SHORT).show();
            }
        });




        // Requests an interstitial through GoogleInterstitialAdClass when the flag is "1". The
        // show at the top of onCreate uses only an ad that is already loaded.
        loadAd();


    }

    /**
     * Logs an analytics event with no parameters, named by message. Callers build names such as
     * "skip_<name>" or "crash_<place>".
     */
    private void trackUserEvent(String message) {
        mFirebaseAnalytics.logEvent(message, null);
    }
    ///////////////////////////////////   Timer Function Starts Here    ////////////////////////////////////////////

    private void startTimer() {
        // Each call creates a new timer from mTimeLeftInMillis with one-second ticks. Callers
        // cancel the previous timer themselves where one may still be running.
        mCountDownTimer = new CountDownTimer(mTimeLeftInMillis,1000) {
            @Override
            public void onTick(long l) {
                // Saving every tick is what lets pause, the info sheet and onPause resume from the
                // same point.
                mTimeLeftInMillis = l;
                updateCountDownText();

            }

            @Override
            public void onFinish() {

                try{
                    // Reset first, so the display and any later resume begin from the full
                    // duration.
                    mTimeLeftInMillis=exerciseTimeInMillis;
                    mTimerRunning=false;
                    mCountDownTimer.cancel();


                    // No rest follows the last exercise: the index moves past the end, and
                    // changeExercise takes a completion branch. With 4 exercises, finishing index
                    // 3 moves the index to 4, which equals the total.
                    if (exerciseIndex== totalExercisesInBundle-1){
                        exerciseIndex++;
                        changeExercise();
                    }
                    else {
                        // Any other exercise stops and resets its clip and hands over to the rest,
                        // which moves the index on when it ends.
                        player.stop();
                        player.reset();
                        startRestTimer();
                    }

                }
                catch (Exception e){
                    trackUserEvent("crash_onFinish_Whole");

                }
            }
        }.start();
        // Set after start(), so the pause button sees a running timer from now on.
        mTimerRunning= true;


        pauseButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button));
        pauseButton.setTextColor(getResources().getColor(R.color.white));
        pauseButton.setText("| | PAUSE");

    }


    /**
     * Starts the rest: it plays the rest sound, stops the exercise loops, swaps the exercise
     * controls for the rest layout, and counts down mTimeLeftRestInMillis. When the rest ends, it
     * restores the layout and advances to the next exercise.
     */
    private void startRestTimer(){
        // Set before the timer exists, so pauseTimer, onResume and the exit paths know to target
        // mRestTimer instead of the exercise timer.
        restPause=1;
        restSound.start();
        player.stop();
        // Stops the gif and audio loops so nothing replays during the rest.
        gifHandler.removeCallbacks(gifRepeat);
        gifHandler.removeCallbacksAndMessages(null);
        audioHandler.removeCallbacksAndMessages(null);

        // Starts from the saved remainder, so a rest restarted by onResume continues instead of
        // running the full six seconds again.
        mRestTimer=new CountDownTimer(mTimeLeftRestInMillis,1000) {
            @Override
            public void onTick(long l) {
                mTimeLeftRestInMillis=l;
                updateRestCountDownText();

            }

            @Override
            public void onFinish() {
                gifHandler.removeCallbacks(gifRepeat);
                gifHandler.removeCallbacksAndMessages(null);
                audioHandler.removeCallbacksAndMessages(null);
                // Restored for the next rest before changeExercise starts the next exercise and
                // its timer.
                mTimeLeftRestInMillis=REST_TIME_IN_MILLIS;
                exerciseIndex++;
                changeExercise();
                // Undoes every visibility change made below when the rest began.
                pauseButton.setVisibility(View.VISIBLE);
                skipLayout.setVisibility(View.VISIBLE);
                previousLayout.setVisibility(View.VISIBLE);
                gifImageView.setVisibility(View.VISIBLE);
                restLayout.setVisibility(View.GONE);
                linearRestInfoLayout.setVisibility(View.GONE);
                exerciseName.setVisibility(View.VISIBLE);
                infoButton.setVisibility(View.VISIBLE);
                clickLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                adViewLayout.setVisibility(View.VISIBLE);
                gifLayout.setVisibility(View.VISIBLE);

                // Cleared last, so pauses once again target the exercise timer that changeExercise
                // has just started.
                restPause=0;





            }
        }.start();

        // Hides the exercise controls during the rest, so the user cannot pause, skip or go back
        // until it ends.
        pauseButton.setVisibility(View.GONE);
        skipLayout.setVisibility(View.GONE);
        previousLayout.setVisibility(View.GONE);
        gifImageView.setVisibility(View.GONE);
        restLayout.setVisibility(View.VISIBLE);
        gifLayout.setVisibility(View.GONE);

        linearRestInfoLayout.setVisibility(View.VISIBLE);
        exerciseName.setVisibility(View.GONE);
        infoButton.setVisibility(View.GONE);
        clickLayout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.GONE);
        adViewLayout.setVisibility(View.GONE);






        //RestInfo Layout Functions
        try {
            //getName
            userNameFeedback.setText((feedbackPOJOArrayList.get(exerciseIndex).getName()));

            //getFeedback
            userFeedback.setText((feedbackPOJOArrayList.get(exerciseIndex).getFeedback()));

            //getRatings
            ratingFeedback.setRating(Float.parseFloat(feedbackPOJOArrayList.get(exerciseIndex).getRating()));
        }
        catch (Exception e) {

        }



    }

    /**
     * Cancels whichever timer restPause selects and restyles the button as a resume button. The
     * remaining time stays in the static fields so it can be resumed.
     */
    private void pauseTimer(){

        mTimerRunning = false;


            if (restPause==1){
                mRestTimer.cancel();
            }
            if (restPause==0) {
                if (mCountDownTimer!=null) {
                    mCountDownTimer.cancel();
                }
            }




            pauseButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.roundbackground));
            pauseButton.setTextColor(getResources().getColor(R.color.skyBlue));

            // The first pause of a fresh activity offers "Start Exercise"; every later one offers
            // "Continue".
            if(userFirstTimeOnThisActivity == 0){
                pauseButton.setText("Start Exercise");
                userFirstTimeOnThisActivity = 1;
            }
            else {
                pauseButton.setText("Continue");
            }


    }


    /**
     * Integer division truncates the time to whole seconds. For example, 65400 ms becomes 65 s and
     * shows "01:05" in both timer views.
     */
    private void updateCountDownText(){
        int minutes = (int) (mTimeLeftInMillis / 1000) / 60;
        int seconds = (int) (mTimeLeftInMillis / 1000) % 60;

        String timerLeftFormatted = String.format(Locale.getDefault(),"%02d:%02d",minutes,seconds);
        timerView.setText(timerLeftFormatted);
        restTimerView.setText(timerLeftFormatted);
    }

    /**
     * Same format for the rest countdown. For example, 4200 ms shows "00:04".
     */
    private void updateRestCountDownText(){
        minutes = (int) (mTimeLeftRestInMillis / 1000) / 60;
        seconds = (int) (mTimeLeftRestInMillis / 1000) % 60;

        String timerLeftFormatted = String.format(Locale.getDefault(),"%02d:%02d",minutes,seconds);
        timerView.setText(timerLeftFormatted);
        restTimerView.setText(timerLeftFormatted);
    }


    ///////////////////////////////////   Timer Function Ends Here    ////////////////////////////////////////////

    // Change Each Exercises.///////////////////

    public void changeExercise() {

    // Fills the review card for the current index. An index beyond the fetched list, or a rating
    // that is not a number, ends in the empty catch and leaves the card as it was.
    try {

        //getName
        userNameFeedback.setText((feedbackPOJOArrayList.get(exerciseIndex).getName()));

        //getFeedback
        userFeedback.setText((feedbackPOJOArrayList.get(exerciseIndex).getFeedback()));

        //getRatings
        ratingFeedback.setRating(Float.parseFloat(feedbackPOJOArrayList.get(exerciseIndex).getRating()));
    }
    catch (Exception e){

    }

    try {

        // The "focusMode" extra is read only when the index reaches the end. "focusMode" hands
        // over to FocusMode, and "other" finishes through finishSession.
        String focusCondition = getIntent().getStringExtra("focusMode");

        //If 2 Minute Exercises getting of total  exercise bundle Length.
        if(type.equals("TwoMinExercise")){
            // Fixed at 4, so only the first four shuffled numbers are played, however many were
            // selected.
            totalExercisesInBundle =4;



        }
        //I getting of total  exercise bundle Length.
        if (type.equals("speciallyForYou")){
            // Read again from preferences on every call, in stored order and not shuffled.
            exercisesNumbers = (sharedPreference.getUserExerciseBundleSelected().split(","));


            totalExercisesInBundle = exercisesNumbers.length;
        }

        //for premium exercises
        //getting of total  exercise bundle Length.
        if (type.equals("premiumExercises")){
            exercisesNumbers = (sharedPreference.getUserPremiumExerciseBundleSelected().split(","));
            totalExercisesInBundle = exercisesNumbers.length;
        }

        try{
            // Integer percentage per exercise plus a 5-point offset. With 4 exercises at index 2
            // this gives 25 + 5 + 25×2 = 80. With zero exercises the division throws and the bar
            // is left unchanged.
            int progress = 100/totalExercisesInBundle;
            progressBar.setProgress(progress + 5 + progress* exerciseIndex);
        }
        catch (Exception e){

        }

        //skipMethod
        if (exerciseIndex== totalExercisesInBundle-1){
            // Hidden on the last exercise, which then ends only through its timer's onFinish.
            skipLayout.setVisibility(View.INVISIBLE);
        }
        else if (exerciseIndex>=0 && exerciseIndex<= totalExercisesInBundle-2){
            skipLayout.setVisibility(View.VISIBLE);
        }

        //previousMethod
        if (exerciseIndex==0){
            // Hidden on the first exercise, so previous cannot move before index 0.
            previousLayout.setVisibility(View.INVISIBLE);
        }
        else if (exerciseIndex>0 || exerciseIndex<= totalExercisesInBundle-1){
            previousLayout.setVisibility(View.VISIBLE);
        }
        //gifcall
        if (exerciseIndex< totalExercisesInBundle) {
            int exerciseNo;


            if(type.equals("speciallyForYou")){


                // Numbers are 1-based. For example, "3" reads entry 2 of each list and builds the
                // names gif3 and audio3.
                exerciseNo = Integer.parseInt(exercisesNumbers[exerciseIndex]);
                exerciseName.setText(nameBundle.get(exerciseNo-1));
                exerciseInfo=descriptionBundle.get(exerciseNo-1);
                gif="@drawable/gif" + exerciseNo;
                audioLink="audio"+exerciseNo;
                exerciseTimeInMillis=Long.parseLong((durationBundle.get(exerciseNo-1)));

            }
            else if (type.equals("premiumExercises")){
                // Premium exercises use the premium lists and the premiumgif and premiumaudio
                // resource prefixes.
                exerciseNo = Integer.parseInt(exercisesNumbers[exerciseIndex]);
                exerciseName.setText(nameBundlePremium.get(exerciseNo-1));
                exerciseInfo=descriptionBundlePremium.get(exerciseNo-1);
                gif="@drawable/premiumgif" + exerciseNo;
                audioLink="premiumaudio"+exerciseNo;
                exerciseTimeInMillis=Long.parseLong((durationBundlePremium.get(exerciseNo-1)));
            }


            else {
                // Covers TwoMinExercise and any other type, using the regular lists and resource
                // names.
                exerciseNo = Integer.parseInt(exercisesNumbers[exerciseIndex]);
                exerciseName.setText(nameBundle.get(exerciseNo-1));
                exerciseInfo=descriptionBundle.get(exerciseNo-1);
                gif="@drawable/gif" + exerciseNo;
                audioLink="audio"+exerciseNo;
                exerciseTimeInMillis=Long.parseLong((durationBundle.get(exerciseNo-1)));
            }

            // Looks the drawable up by name at runtime, so gif resources must follow the gif<n> or
            // premiumgif<n> naming to be found.
            int imageResource = getResources().getIdentifier(gif , null, getPackageName());
            exerciseGif = null;
            try {
                exerciseGif = new GifDrawable(getResources(), imageResource);
            } catch (IOException e) {
                // If the gif cannot be read, exerciseGif stays null and the gif loop sets a null
                // drawable.
                Toast.makeText(getApplicationContext(), "" + e, Toast.LENGTH_SHORT).show();
            }
            //audiocall
            try {
                // The raw clip is addressed by an android.resource URI built from the package name
                // and audioLink.
                Uri uri = Uri.parse("android.resource://"+ getPackageName() +"/raw/" + audioLink);
                // The previous player is released before it is replaced, so only one exercise
                // player is held at a time.
                if (player != null) player.release();
                player= new MediaPlayer();
                player.setDataSource(getApplicationContext(), uri);
                // prepare() is synchronous on the main thread. Failures are only printed, and the
                // loop below still calls start on this player.
                player.prepare();
            } catch (Exception e) {
                System.out.println(e.toString());
            }



            // The new exercise starts from its full duration. The timer starts before the loops
            // are posted.
            mTimeLeftInMillis=exerciseTimeInMillis;
            startTimer();

            //repeatedAudioplayer
            audioRepeat = new Runnable(){
                @Override
                public void run() {
                    // Plays the clip 100 ms after each run and reposts itself every 31 s, so the
                    // clip starts again roughly every 31 s until the handler is cleared.
                    audioHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            player.start();
                            audioHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    player.start();
                                }
                            }, 31000);
                        }
                    }, 100);
                    audioHandler.postDelayed(this,31000);
                }
            };




            if(player!=null) {
                // Each new player starts at full volume, so an active mute must be applied again
                // here.
                if (audio == 1) {
                    player.setVolume(0f, 0f);
                }
            }
            // The same 31 s cycle re-sets the gif drawable on gifHandler. Skip, previous, rest and
            // the exit paths clear both handlers, which is what stops these loops.
            gifRepeat = new Runnable() {
                @Override
                public void run() {
                    gifImageView.setImageDrawable(exerciseGif);
                    gifHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gifImageView.setImageDrawable(exerciseGif);
                            gifHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    gifImageView.setImageDrawable(exerciseGif);
                                }
                            }, 31000);
                        }
                    }, 100);
                    gifHandler.postDelayed(this,31000);
                }
            };
            // Both loops run immediately, so the gif and clip start together with the timer.
            gifRepeat.run();
            audioRepeat.run();
        }

        else if (exerciseIndex== totalExercisesInBundle && focusCondition.equals("focusMode")){
            // Focus-mode completion: it stops the clip, resets the index and hands over to
            // FocusMode, then finishes this screen.
            player.stop();
            player.reset();
            exerciseIndex = 0;
            mTimerRunning=false;

            Intent intent = new Intent(getApplicationContext(), FocusMode.class);
            startActivity(intent);
            Toast.makeText(getApplicationContext(), "Completed", Toast.LENGTH_SHORT).show();
            finish();
            stopPlayback();

        }

        else if(exerciseIndex== totalExercisesInBundle && focusCondition.equals("other")){
            // Regular completion: it records the exercise as done through setExerciseDone before
            // finishSession routes onward.
            exerciseIndex = 0;
            mTimerRunning=false;
            if(player!=null) {
                player.stop();
                player.reset();
            }
            sharedPreference.setExerciseDone(1);
            finishSession();
        }

    }
    catch ( Exception e){
        // Any throw from lookups, parsing or index errors in this method ends here as a toast
        // instead of reaching the caller.
        Toast.makeText(this, "called : " + e, Toast.LENGTH_SHORT).show();

    }
    }

    //Showing BottomSheet
    public void showBottomSheet() {
        // Pauses first, so closing the sheet resumes from mTimeLeftInMillis.
        pauseTimer();

        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.bottomTheme);
        View bottomSheetView = LayoutInflater.from(this).inflate(R.layout.infoosheet
                , findViewById(R.id.infoLayoutView));
        exerciseInfoName = bottomSheetView.findViewById(R.id.exerciseInfoName);
        infoBottomsheet = bottomSheetView.findViewById(R.id.exerciseInfoBottomSheet);
        Button cancelButton = bottomSheetView.findViewById(R.id.buttonCancle);
        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.show();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                // The volume restore and timer restart both sit behind this null check. With no
                // player, closing the sheet leaves the timer paused until the pause button is
                // used.
                if (player != null) {
                    try {

                        if (audio == 0) player.setVolume(1f,1f);
                        startTimer();

                    }
                    catch (Exception e){
                        trackUserEvent("crash_cancelButton_whole");
                    }
                }

            }
        });

        // Filled after show(). The title comes from the on-screen name, and the text comes from
        // exerciseInfo as set by changeExercise.
        exerciseInfoName.setText(exerciseName.getText().toString());
        infoBottomsheet.setText(exerciseInfo);

    }


    @Override
    public void onBackPressed() {
        // The cleanup below still runs after super.onBackPressed, before the explicit finish.
        super.onBackPressed();
        // Static, so it is reset here or the next session would start muted.
        audio =0;
        try {
            updatedList.clear();
            // Detaches both database listeners so their callbacks stop after leaving.
            updateReference.removeEventListener(valueEventListener);
            adsReference.removeEventListener(valueEventListenerAds);
            gifHandler.removeCallbacks(gifRepeat);
            audioHandler.removeCallbacks(audioRepeat);
            gifHandler.removeCallbacksAndMessages(null);
            audioHandler.removeCallbacksAndMessages(null);
            player.stop();
            player.reset();

            mTimerRunning=false;
        }
        catch (Exception e){
            trackUserEvent("crash_onBackPress_Whole");
        }
                // Clears the stored current exercise on this exit path.
                sharedPreference.setCurrentExercise("");


            if (restPause==1){
                mRestTimer.cancel();
            }
            if (restPause==0) {
                if (mCountDownTimer!=null) {
                    mCountDownTimer.cancel();
                }
            }


        if(mAdView != null) {
            mAdView.destroy();
        }
        restPause = 0;
        // Resets the static position and remaining time so a new session starts at its first
        // exercise.
        mTimeLeftInMillis = exerciseTimeInMillis;
        exerciseIndex =0;
        // Back navigation always lands on UserOptionActivity.
        startActivity(new Intent(getApplicationContext(), UserOptionActivity.class));


        finish();

    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            if (player != null) {
                // Silences the clip while the activity is in the background. The pause button or
                // the info sheet restores the volume unless muted.
                player.setVolume(0f, 0f);
            }
        }
        catch (Exception e){
            trackUserEvent("crash_onPause_Whole");
        }

        // Cancels whichever timer is running. The remainder stays in mTimeLeftInMillis or
        // mTimeLeftRestInMillis.
        pauseTimer();


}

    @Override
    protected void onResume() {
        super.onResume();

        // A rest interrupted by onPause restarts from its remainder automatically. An interrupted
        // exercise waits for the pause button.
        if (restPause==1){
            startRestTimer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            updatedList.clear();
            // With no player, the whole block is skipped, including the listener removals and
            // handler clears.
            if(player!=null){
                updateReference.removeEventListener(valueEventListener);
                adsReference.removeEventListener(valueEventListenerAds);
                gifHandler.removeCallbacks(gifRepeat);
                audioHandler.removeCallbacks(audioRepeat);
                gifHandler.removeCallbacksAndMessages(null);
                audioHandler.removeCallbacksAndMessages(null);
                player.stop();
                player.reset();
                mTimerRunning=false;
            }

        }

        catch (Exception e){
            trackUserEvent("crash_onDestroy_Whole");
        }


                sharedPreference.setCurrentExercise("");



            if (restPause==1){
                mRestTimer.cancel();
            }
            if (restPause==0) {
                if (mCountDownTimer!=null) {
                    mCountDownTimer.cancel();
                }
            }


        if(mAdView != null) {
            mAdView.destroy();
        }
        restPause = 0;
        mTimeLeftInMillis = exerciseTimeInMillis;
        // Also resets the rest remainder, so the next session's first rest lasts the full six
        // seconds.
        mTimeLeftRestInMillis = REST_TIME_IN_MILLIS;
        exerciseIndex =0;
        finish();

    }

    /**
     * Resets the session statics, stops the loops and plays the completion sound before routing,
     * then finishes this screen.
     */
    public void finishSession(){

        userFirstTimeOnThisActivity = 0;
        exerciseIndex=0;
        audio =0;
        restPause=0;
        gifHandler.removeCallbacksAndMessages(null);
        audioHandler.removeCallbacksAndMessages(null);
        player.stop();
        completedSound.start();



        // Users whose routine is "lazy eye", "squint eye" or "amblyopia" go to HomeLazyEyes. Every
        // other routine goes to ExerciseCompleted.
        if(sharedPreference.getRoutine().equals("lazy eye") || sharedPreference.getRoutine().equals("squint eye") || sharedPreference.getRoutine().equals("amblyopia")) {

            Intent intent = new Intent(getApplicationContext(), HomeLazyEyes.class);
            startActivity(intent);

        }
        else {
            Intent intent = new Intent(getApplicationContext(), ExerciseCompleted.class);
            intent.putExtra("Exercise List","Hello");
            startActivity(intent);
        }

        finish();
    }


    /**
     * Stops the loops and the clip without touching the static session state. The focus-mode
     * completion branch uses it.
     */
    public void stopPlayback(){


        gifHandler.removeCallbacksAndMessages(null);
        audioHandler.removeCallbacksAndMessages(null);
        player.stop();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only the update flow's result. A result other than RESULT_OK shows its code, for
        // example "Result0" for RESULT_CANCELED.
        if (requestCode == REQUEST_CODE) {

            Toast.makeText(getApplicationContext(), "Start Download", Toast.LENGTH_SHORT).show();


            if (resultCode != RESULT_OK) {
                Toast.makeText(getApplicationContext(), "Result" + resultCode, Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Each call removes the previous listener on adstart/update and adds a new one as
     * valueEventListener, which is removed on exit.
     */
    public void CheckUpdate()
    {
        // Removing the previous listener first keeps exactly one update listener registered,
        // however often resume calls this method.
        if (valueEventListener != null) updateReference.removeEventListener(valueEventListener);
        valueEventListener =new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                adsAndUpdate = snapshot.getValue(AdsAndUpdateClass.class);
                // Stores the update flag. Only the value "start" leads to the Play update check.
                sharedPreference.setPushUpdate(adsAndUpdate.getUpdate());
                if (sharedPreference.getPushUpdate().equals("start")) {
                    appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());

                    appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {

                        // Offers an update only when one is available and the immediate type is
                        // allowed. The result returns to onActivityResult under REQUEST_CODE.
                        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(IMMEDIATE)) {
                            try {
                                appUpdateManager.startUpdateFlowForResult(
                                        appUpdateInfo,
                                        IMMEDIATE,
                                        // The current activity making the update request.
                                        WholeEyeExercise.this,
                                        // Include a request code to later monitor this update request.
                                        REQUEST_CODE);

                            } catch (IntentSender.SendIntentException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }


        };

        updateReference.addValueEventListener(valueEventListener);
    }

    /**
     * Reuses the AdLoader built in onCreate, so its loaded-ad listener binds each new ad to the
     * template.
     */
    private void loadNativeAd() {

        // Load the native ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);

    }

    /**
     * Gson reads a JSON string array from the "shared preferences" file. A missing key gives null
     * JSON, fromJson returns null, and an empty list is used instead.
     */
    private void loadNameBundle() {
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("nameBundle", null);
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        nameBundle = gson.fromJson(json, type);

        if (nameBundle == null) {
            nameBundle = new ArrayList<>();
        }
        // Overwrites the shared count with this list's size. The last loader called in onCreate
        // decides the value until changeExercise recalculates it.
        totalExercisesInBundle=nameBundle.size();
    }

    /**
     * Same pattern as the name loader, for the descriptionBundle key.
     */
    private void loadDescriptionBundle() {
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("descriptionBundle", null);
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        descriptionBundle = gson.fromJson(json, type);

        if (descriptionBundle == null) {
            descriptionBundle = new ArrayList<>();
        }
        totalExercisesInBundle=descriptionBundle.size();
    }

    /**
     * Durations are stored as strings, and changeExercise parses them with Long.parseLong as
     * milliseconds.
     */
    private void loadDurationBundle() {
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("durationBundle", null);
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        durationBundle = gson.fromJson(json, type);

        if (durationBundle == null) {
            durationBundle = new ArrayList<>();
        }
        totalExercisesInBundle=durationBundle.size();
    }



    /**
     * Premium counterpart of the name loader, reading the namePremiumBundle key.
     */
    private void loadPremiumNameBundle() {
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("namePremiumBundle", null);
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        nameBundlePremium = gson.fromJson(json, type);

        if (nameBundlePremium == null) {
            nameBundlePremium = new ArrayList<>();
        }
        totalExercisesInBundle=nameBundlePremium.size();
    }

    private void loadPremiumDescriptionBundle() {
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("descriptionPremiumBundle", null);
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        descriptionBundlePremium = gson.fromJson(json, type);

        if (descriptionBundlePremium == null) {
            descriptionBundlePremium = new ArrayList<>();
        }
        totalExercisesInBundle=descriptionBundlePremium.size();
    }

    private void loadPremiumDurationBundle() {
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("durationPremiumBundle", null);
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        durationBundlePremium = gson.fromJson(json, type);
        totalExercisesInBundle=durationBundle.size();



        if (durationBundlePremium == null) {
            durationBundlePremium = new ArrayList<>();
        }
    }

    /**
     * Requests an interstitial only when the stored interstitial flag is "1". Otherwise nothing is
     * loaded.
     */
    public void loadAd(){
        if(sharedPreference.getAdsForInterstitial().equals("1")) {
            new GoogleInterstitialAdClass(getApplicationContext()).loadAd(getApplicationContext());
        }

    }




}
