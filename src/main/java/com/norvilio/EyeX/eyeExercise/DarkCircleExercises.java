/*
 * Runs a guided session of exercise videos read from Firebase under "gifs/darkcircles". Each video
 * plays for 50 seconds with a countdown, a progress bar, a matching raw audio track, and controls
 * for previous, skip, pause, mute and an info dialog. One main-thread Handler drives two
 * runnables: timerRunnable ticks once a second, and at zero it either posts videoChanger or, on
 * the last video, opens ExerciseCompleted once every index is marked done. videoChanger advances
 * to the next video and reposts itself. onPause and onResume stop and restart both runnables and
 * the players, and ads are shown unless the stored premium string contains "ads".
 */
package com.norvilio.EyeX.eyeExercise;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.norvilio.EyeX.ConnectivityCheck;
import com.norvilio.EyeX.GoogleInterstitialAdClass;
import com.norvilio.EyeX.R;
import com.norvilio.EyeX.complete.ExerciseCompleted;
import com.norvilio.EyeX.database.SharedPreference;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.skydoves.elasticviews.ElasticButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DarkCircleExercises extends AppCompatActivity {

    private VideoView videoView;
    private TextView timerTextView, headingTextView;
    private LinearLayout previousLayout, skipLayout;
    private ElasticButton pauseButton;
    private ProgressBar progressBar;

    /**
     * These three lists run in parallel: the same index refers to the same exercise. Entries are
     * added together, and only when the URL is non-null, so the lists stay the same length, but a
     * name or description may be null.
     */
    private List<String> videoUrls = new ArrayList<>();
    private List<String> exerciseNames = new ArrayList<>();
    private List<String> exerciseDescriptions = new ArrayList<>();
    /**
     * Position in the lists; showNextVideo and showPreviousVideo keep it between 0 and size - 1.
     */
    private int currentIndex = 0;
    /**
     * Created during construction on the main thread, so the runnables it posts run on the UI
     * thread and can update views.
     */
    private Handler handler = new Handler();
    private Runnable videoChanger;
    private Runnable timerRunnable;
    /**
     * Seconds left for the current video; resetTimer sets it back to 50, which matches the 50000
     * ms delays used for videoChanger.
     */
    private int timeRemaining = 50; // 50 seconds for each video
    private boolean isPaused = false;

    private RelativeLayout layoutSound;
    private ImageView unmuteIcon, slashToMakeMute;
    private MediaPlayer mediaPlayer; // For background audio
    /**
     * The mute state outlives each MediaPlayer, because playAudio reads it whenever it creates the
     * player for the next track.
     */
    private boolean isMuted = false;

    LinearLayout adViewLayout;
    TemplateView template;

    private InterstitialAd googleInterstitialAd;
    private AdLoader adLoader;

    /**
     * Holds indices, so an exercise that is visited again still counts once; it is compared by
     * size with videoUrls.
     */
    private Set<Integer> completedExercises = new HashSet<>(); // Track completed exercises
    /**
     * Never reset once set, so a single skip anywhere in the session stops setExerciseDone(1) from
     * being recorded.
     */
    private boolean skippedExercise = false;

    SharedPreference sharedPreference;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dark_circle_exercises);

        videoView = findViewById(R.id.videoView);
        timerTextView = findViewById(R.id.timerTextView);
        headingTextView = findViewById(R.id.headingTextView);
        previousLayout = findViewById(R.id.previousLayout);
        skipLayout = findViewById(R.id.skipLayout);
        pauseButton = findViewById(R.id.buttonPause);
        progressBar = findViewById(R.id.progressbar2);
        layoutSound = findViewById(R.id.layoutSound);
        unmuteIcon = findViewById(R.id.unmuteAudio);
        slashToMakeMute = findViewById(R.id.slashToMakeMute);
        adViewLayout = findViewById(R.id.adView);
        template = findViewById(R.id.my_template);

        sharedPreference = new SharedPreference(getApplicationContext());

        // The session's start time in milliseconds is stored before any video has loaded.
        long startTime = Calendar.getInstance().getTimeInMillis();
        sharedPreference.setStart(startTime);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());

        ImageView infoButton = findViewById(R.id.infoButton);
        infoButton.setOnClickListener(v -> {
            if (exerciseNames.isEmpty()) return; // nothing loaded yet, or offline
            // currentIndex is only read here after the lists have been filled, so it is within
            // range.
            String currentExerciseName = exerciseNames.get(currentIndex);
            String currentExerciseDescription = exerciseDescriptions.get(currentIndex);
            showInfoDialog(currentExerciseName, currentExerciseDescription);
        });



        MobileAds.initialize(getApplicationContext());
        // The native ad unit id comes from preferences. loadAd is called here for every user, and
        // again through loadNativeAd for non-premium users; each loaded ad is put into the same
        // template.
        adLoader = new AdLoader.Builder(getApplicationContext(), sharedPreference.getNativeId())
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    private ColorDrawable background;

                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(background).build();
                        template.setStyles(styles);
                        template.setNativeAd(nativeAd);
                    }
                })
                .build();
        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);

        layoutSound.setOnClickListener(v -> {
            if (isMuted)
                unmuteAudio();
            else
                muteAudio();
        });


        // The fetch is asynchronous, so the lists stay empty and nothing plays until its callback
        // runs.
        fetchVideoUrls();

        previousLayout.setOnClickListener(v -> {
            // Previous and skip need the network because the target video is streamed from its
            // URL.
            if(ConnectivityCheck.isNetworkAvailable(getApplicationContext())) {
                showPreviousVideo();
                // showPreviousVideo cancels the running countdown, so resetTimer restarts it at 50
                // for the video now shown.
                resetTimer();
            }
            else
                Toast.makeText(getApplicationContext(), "Network not available, Please turn on the internet", Toast.LENGTH_SHORT).show();
        });

        skipLayout.setOnClickListener(v -> {
            if(ConnectivityCheck.isNetworkAvailable(getApplicationContext())) {
                // The flag is set before advancing. showNextVideo still marks the skipped index as
                // completed, so a skip counts toward finishing but blocks setExerciseDone.
                skippedExercise = true;  // Mark as skipped
                showNextVideo();
                resetTimer();
            }
            else
                Toast.makeText(getApplicationContext(), "Network not available, Please turn on the internet", Toast.LENGTH_SHORT).show();
        });

        pauseButton.setOnClickListener(v -> {
            if (isPaused) {
                resumeTimer();
            } else {
                pauseTimer();
            }
        });

        // videoChanger is only created when the network is available at startup; otherwise it
        // stays null.
        if(ConnectivityCheck.isNetworkAvailable(getApplicationContext())) {
            videoChanger = new Runnable() {
                @Override
                public void run() {
                    // The changer stops rescheduling at the last video; completion there is
                    // handled by the timer's zero branch instead.
                    if (currentIndex < videoUrls.size() - 1) {
                        showNextVideo();
                        resetTimer();
                        // Both this delayed repost and the timer's zero branch can queue
                        // videoChanger. showNextVideo removes all pending posts of it, so
                        // whichever copy runs first cancels the other.
                        handler.postDelayed(this, 50000);  // 50 seconds
                    }
                }
            };
        }
        else
            Toast.makeText(getApplicationContext(), "Network not available, Please turn on the internet", Toast.LENGTH_SHORT).show();


        timerRunnable = new Runnable() {
            @Override
            public void run() {
                // resetTimer sets 50 and posts at once, so the first run shows 00:49, 00:00
                // appears on the 50th run, and the else branch runs about 50 seconds after the
                // reset. %02d pads single digits, so 5 shows as 00:05.
                if (timeRemaining > 0) {
                    timeRemaining--;
                    timerTextView.setText(String.format("00:%02d", timeRemaining));
                    handler.postDelayed(this, 1000);
                } else { // Timer finished for the current video
                    markExerciseAsCompleted();
                    // On the last video the session ends only if every index is in the set; with 5
                    // videos, indices 0 to 4 must all be marked.
                    if (currentIndex == videoUrls.size() - 1) {

                        if (allExercisesCompleted()) {
                            if (!skippedExercise) {
                                sharedPreference.setExerciseDone(1);
                            }
                            Intent intent = new Intent(getApplicationContext(), ExerciseCompleted.class);
                            intent.putExtra("Exercise List", "Hello");
                            startActivity(intent);
                            // Finishing removes this screen, so back from ExerciseCompleted does
                            // not return to a finished session.
                            finish();
                        }
                    }
                    else {
                        // Posting the changer moves on to the next video and restarts the
                        // countdown.
                        handler.post(videoChanger);
                    }
                }
            }
        };

        // A premium string containing "ads" hides the native template and skips the interstitial.
        if(sharedPreference.getPremium().contains("ads"))
        {
            template.setVisibility(View.INVISIBLE);
        }
        else
        {
           // The interstitial is shown only when the stored flag is "1" and
           // GoogleInterstitialAdClass already holds a loaded ad; otherwise nothing is shown.
           if(sharedPreference.getAdsForInterstitial().equals("1"))
           {
                googleInterstitialAd = GoogleInterstitialAdClass.getGoogleInterstitialAd();
                if (googleInterstitialAd != null) {
                    googleInterstitialAd.show(this);
                    trackUserEvent("ad_loaded_at_start");
               }
           }
        }

        // Non-premium users get the template made visible and a further native ad request.
        if(!sharedPreference.getPremium().contains("ads")) {
            template.setVisibility(View.VISIBLE);
            loadNativeAd();
        }

    }

    /**
     * The dismiss listener is attached after create, because the lambda needs the dialog instance
     * it closes.
     */
    private void showInfoDialog(String exerciseName, String description) {
        AlertDialog.Builder builder = new AlertDialog.Builder(DarkCircleExercises.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_dark_circle_exercise_info, null);
        builder.setView(dialogView);

        TextView dialogTitle = dialogView.findViewById(R.id.dialogTitle);
        TextView dialogDescription = dialogView.findViewById(R.id.dialogDescription);
        Button buttonUnderstood = dialogView.findViewById(R.id.buttonUnderstood);

        dialogTitle.setText(exerciseName);
        dialogDescription.setText(description);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        buttonUnderstood.setOnClickListener(v -> alertDialog.dismiss());
    }

    /**
     * Reads the node once. Each child provides "gif", "name" and "description", and children
     * without a "gif" value are skipped. A failed read or an empty node leaves the lists empty, so
     * no timer starts and the info button does nothing.
     */
    private void fetchVideoUrls() {
        if(ConnectivityCheck.isNetworkAvailable(getApplicationContext())) {
            DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference();
            DatabaseReference gifsRef = mDatabase.child("gifs").child("darkcircles");
            gifsRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        String videoUrl = ds.child("gif").getValue(String.class);
                        String name = ds.child("name").getValue(String.class); // Get the name
                        String description = ds.child("description").getValue(String.class);

                        if (videoUrl != null) {
                            videoUrls.add(videoUrl);
                            exerciseNames.add(name); // Add name to list
                            exerciseDescriptions.add(description);
                        }
                    }
                    if (!videoUrls.isEmpty()) {
                        // With the maximum equal to the video count, the index + 1 progress
                        // reaches full on the last video.
                        progressBar.setMax(videoUrls.size()); // Set progress bar max value
                        // currentIndex is still 0 here, so playback starts with the first
                        // exercise.
                        showVideo(currentIndex);
                        // The first auto-advance and the first timer tick are scheduled only after
                        // at least one URL has loaded, replacing those onResume posted.
                        handler.removeCallbacks(videoChanger);
                        handler.postDelayed(videoChanger, 50000);  // Start the changer with a delay of 50 seconds
                        resetTimer(); // Start the timer
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    Toast.makeText(DarkCircleExercises.this, "Failed to load videos", Toast.LENGTH_SHORT).show();
                }
            });
        } else
            Toast.makeText(getApplicationContext(), "Network not available, Please turn on the internet", Toast.LENGTH_SHORT).show();
    }

    /**
     * Out-of-range indices are ignored. The video is muted and looped, so the only sound comes
     * from the separate audio track started for the same index.
     */
    private void showVideo(int index) {
        if (index >= 0 && index < videoUrls.size()) {
            Uri videoUri = Uri.parse(videoUrls.get(index));
            videoView.setVideoURI(videoUri);
            videoView.setOnPreparedListener(mp -> {
                mp.setVolume(0, 0);  // Mute the video
                videoView.start();
            });
            // Restarting the video when it completes loops short clips until the 50-second timer
            // moves on.
            videoView.setOnCompletionListener(mp -> videoView.start());  // Loop video

            playAudio(index);  // Start playing the corresponding audio

            updateHeading(index);

            // Progress is 1-based: index 2 of 5 videos shows 3 of 5.
            progressBar.setProgress(index + 1);

            previousLayout.setVisibility(index == 0 ? View.INVISIBLE : View.VISIBLE);  // Hide previous button if at first video
            skipLayout.setVisibility(index == videoUrls.size() - 1 ? View.INVISIBLE : View.VISIBLE);  // Hide next button if at last video
        }
    }

    /**
     * Both runnables are cancelled and the audio released before advancing, and the current index
     * is marked complete first. At the last index nothing advances; callers restart the countdown
     * with resetTimer.
     */
    private void showNextVideo() {
        handler.removeCallbacks(videoChanger);
        handler.removeCallbacks(timerRunnable);
        if (mediaPlayer != null) {
            mediaPlayer.release(); // Release the current media player
            mediaPlayer = null;
        }
        if (currentIndex < videoUrls.size() - 1) {
            markExerciseAsCompleted();
            currentIndex++;
            showVideo(currentIndex);
        }
    }

    /**
     * Unlike showNextVideo, this does not mark or unmark anything, so earlier indices stay in the
     * completed set.
     */
    private void showPreviousVideo() {
        handler.removeCallbacks(videoChanger);
        handler.removeCallbacks(timerRunnable);
        if (mediaPlayer != null) {
            mediaPlayer.release(); // Release the current media player
            mediaPlayer = null;
        }
        if (currentIndex > 0) {
            currentIndex--;
            showVideo(currentIndex);
        }
    }

    /**
     * Removing the pending tick first keeps two tick chains from running at once, which would
     * count down two seconds per second.
     */
    private void resetTimer() {
        handler.removeCallbacks(timerRunnable);
        timeRemaining = 50;
        timerTextView.setText(String.format("00:%02d", timeRemaining));
        handler.post(timerRunnable);
    }

    /**
     * Reads the name at currentIndex; every caller of showVideo passes currentIndex, so this
     * matches the index argument.
     */
    private void updateHeading(int index) {
        headingTextView.setText(exerciseNames.get(currentIndex));
    }

    /**
     * timeRemaining is left as it is, so resuming continues from the same second.
     */
    private void pauseTimer() {
        handler.removeCallbacks(timerRunnable);
        handler.removeCallbacks(videoChanger);
        isPaused = true;
        pauseButton.setText("Continue");

        pauseButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.roundbackground));
        pauseButton.setTextColor(getResources().getColor(R.color.skyBlue));
    }

    /**
     * The tick is posted at once and the changer is scheduled for the seconds left; paused with 20
     * seconds left, the changer runs 20000 ms later.
     */
    private void resumeTimer() {
        handler.post(timerRunnable);
        handler.postDelayed(videoChanger, timeRemaining * 1000L);
        isPaused = false;
        pauseButton.setBackground(ContextCompat.getDrawable(this, R.drawable.button));
        pauseButton.setTextColor(ContextCompat.getColor(this, R.color.white));
        pauseButton.setText("Pause");
    }

    /**
     * Only the audio player is silenced, because the video's own sound is already off; the flag
     * carries over to later tracks.
     */
    private void muteAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(0, 0);
        }
        isMuted = true;
        slashToMakeMute.setVisibility(View.VISIBLE);
    }

    private void unmuteAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(1, 1);
        }
        isMuted = false;
        slashToMakeMute.setVisibility(View.GONE);
    }

    /**
     * Audio resources are looked up by name, so index 0 plays raw resource dc1 and index 2 plays
     * dc3.
     */
    private void playAudio(int index) {
        if (mediaPlayer != null) {
            mediaPlayer.release(); // Release the previous media player instance
        }

        // Audio files are named dc1, dc2, etc. and stored in res/raw
        int audioResId = getResources().getIdentifier("dc" + (index + 1), "raw", getPackageName());
        // MediaPlayer.create returns a player that is already prepared, so it can be started
        // directly after the volume is set.
        mediaPlayer = MediaPlayer.create(this, audioResId);

        if (isMuted) {
            mediaPlayer.setVolume(0, 0); // Maintain the muted state
        } else {
            mediaPlayer.setVolume(1, 1); // Set volume to default when not muted
        }

        mediaPlayer.start(); // Start playing the audio
    }

    /**
     * Adding an index that is already present has no effect, so repeated completions count once.
     */
    private void markExerciseAsCompleted() {
        completedExercises.add(currentIndex);
    }

    private boolean allExercisesCompleted() {
        return completedExercises.size() == videoUrls.size();
    }

    /**
     * Removing pending posts keeps the runnables from touching views or starting activities after
     * the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(videoChanger);
        handler.removeCallbacks(timerRunnable);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    // Load Native Ad
    private void loadNativeAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }

    private void trackUserEvent(String eventName) {
        mFirebaseAnalytics.logEvent(eventName, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseAllMedia();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeAllMedia();
    }

    /**
     * Runs on every onPause, including when the interstitial covers the screen, so the countdown
     * and both players stop together.
     */
    private void pauseAllMedia() {
        pauseTimer();  // Pause the timer runnable if it's running
        if (videoView.isPlaying()) {
            videoView.pause();  // Pause the video view if it's playing
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();  // Pause background audio if it's playing
        }
    }

    /**
     * Restarts the tick and reschedules the changer from the remaining seconds, then resumes the
     * video and the audio.
     */
    private void resumeAllMedia() {
        resumeTimer();  // Resume the timer runnable
        videoView.start();  // Start the video view
        if (mediaPlayer != null) {
            mediaPlayer.start();  // Start background audio
        }
    }

}
