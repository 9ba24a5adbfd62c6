/*
 * Runs the dark-circle session from the home card through the instructions screen into the player.
 * The player steps through three listed videos, each with its own sound, a countdown and a
 * progress bar, then opens the completed screen. A create listener records every media player, so
 * the newest one can be checked for its sound and volume. Time is advanced with run() from
 * ExercisePlayerTest. The tests also cover pause, mute, info, skip, the rule that a skipped
 * session is not counted, and the network check before start.
 */
package com.norvilio.EyeX.eyeExercise;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.norvilio.EyeX.AppTestSupport;
import com.norvilio.EyeX.R;
import com.norvilio.EyeX.complete.ExerciseCompleted;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.eyeExercise.Instructions.ExercisesInstructions;
import com.norvilio.EyeX.home.UserOptionActivity;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.norvilio.EyeX.eyeExercise.ExercisePlayerTest.run;
import static com.norvilio.EyeX.eyeExercise.ExercisePlayerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DarkCircleTest {

    /**
     * Filled by the create listener in creation order, so the last entry is the current exercise's
     * sound.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private ShadowMediaPlayer lastSound() {
        return players.get(players.size() - 1);
    }

    private static String video(Activity activity) {
        return shadowOf((VideoView) activity.findViewById(R.id.videoView)).getVideoURIString();
    }

    private static int seconds(Activity activity) {
        // Drops the first three characters of the timer text and parses the rest as seconds, so
        // the timer must keep that fixed-width prefix.
        return Integer.parseInt(text(activity, R.id.timerTextView).substring(3));
    }

    private static Activity openSession() throws Exception {
        Activity home = AppTestSupport.launch(UserOptionActivity.class);
        AppTestSupport.click(home, R.id.darkcirclecontainer);
        Activity instructions = AppTestSupport.follow(home);
        AppTestSupport.click(instructions, R.id.startExercisesButton);
        return AppTestSupport.follow(instructions);
    }

    @Test
    public void fromHome_theListedVideosPlayInTurnWithTimerAndAudio_thenTheCompletedScreen() throws Exception {
        Activity session = openSession();
        assertEquals(DarkCircleExercises.class, session.getClass());
        assertEquals("Cold press", text(session, R.id.headingTextView));
        assertEquals("https://example.com/video/darkcircles1.mp4", video(session));
        assertEquals(R.raw.dc1, lastSound().getSourceResId());
        assertTrue(lastSound().isReallyPlaying());
        ProgressBar progress = session.findViewById(R.id.progressbar2);
        // Progress counts from 1 for the first of 3 videos.
        assertEquals(1, progress.getProgress());
        assertEquals(3, progress.getMax());

        // run(50) moves to the second video. The timer check below shows that run(10) takes ten
        // seconds off the countdown.
        run(50);
        assertEquals("Under-eye tapping", text(session, R.id.headingTextView));
        assertEquals("https://example.com/video/darkcircles2.mp4", video(session));
        assertEquals(R.raw.dc2, lastSound().getSourceResId());
        assertEquals(2, progress.getProgress());
        int left = seconds(session);
        run(10);
        assertEquals(left - 10, seconds(session));

        // 150 more finish the list. The player starts the completed screen, which counts the
        // session as 1/3, and then finishes itself.
        run(150);
        Activity done = AppTestSupport.follow(session);
        assertEquals(ExerciseCompleted.class, done.getClass());
        assertEquals("1/3", text(done, R.id.noOfCompletes));
        assertTrue(session.isFinishing());
    }

    @Test
    public void aLaterChangeOfTheListLeavesTheSessionAlone_andInfoBeforeAnyDataDoesNothing() throws Exception {
        Activity session = openSession();
        run(10);
        int left = seconds(session);
        // The list is read when the session starts, so a later name change in the database alters
        // neither the bar's max nor the timer.
        FirebaseDatabase.getInstance().getReference("gifs/darkcircles/exercise1/name").setValue("Cool press");
        AppTestSupport.idle();
        assertEquals(3, ((ProgressBar) session.findViewById(R.id.progressbar2)).getMax());
        assertEquals(left, seconds(session));

        // Offline and launched directly with no data loaded, the info button leaves the screen
        // open.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity offline = AppTestSupport.launch(DarkCircleExercises.class);
        AppTestSupport.click(offline, R.id.infoButton);
        assertFalse(offline.isFinishing());
    }

    @Test
    public void controls_pauseMuteInfoAndSkip_aSkippedSessionIsNotCounted_andStartNeedsANetwork() throws Exception {
        Activity session = openSession();
        run(50);
        // Pause stops the countdown for 5 run units and relabels the button to Continue. Pressing
        // it again restores Pause.
        AppTestSupport.click(session, R.id.buttonPause);
        assertEquals("Continue", text(session, R.id.buttonPause));
        int left = seconds(session);
        run(5);
        assertEquals(left, seconds(session));
        AppTestSupport.click(session, R.id.buttonPause);
        assertEquals("Pause", text(session, R.id.buttonPause));

        // Mute shows the slash and sets the current sound's volume to 0.
        AppTestSupport.click(session, R.id.layoutSound);
        assertTrue(session.findViewById(R.id.slashToMakeMute).isShown());
        assertEquals(0f, lastSound().getLeftVolume(), 0f);

        // Info shows the current exercise's title and description.
        AppTestSupport.click(session, R.id.infoButton);
        assertEquals("Under-eye tapping", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogTitle)).getText().toString());
        assertEquals("Tap lightly along the bone under your eyes.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogDescription)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonUnderstood).performClick();

        // Skip jumps to the third and last video, keeps the new sound muted, and hides skip on the
        // last exercise. The session then completes, but the count stays 0.
        AppTestSupport.click(session, R.id.skipLayout);
        assertEquals("Eye squeeze", text(session, R.id.headingTextView));
        assertEquals(0f, lastSound().getLeftVolume(), 0f);
        assertFalse(session.findViewById(R.id.skipLayout).isShown());
        run(60);
        Activity done = AppTestSupport.follow(session);
        assertEquals(ExerciseCompleted.class, done.getClass());
        assertEquals(0, new SharedPreference(RuntimeEnvironment.getApplication()).getNoOfTimes());

        // Without a network, Start shows a toast and opens nothing.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity instructions = AppTestSupport.launch(ExercisesInstructions.class);
        AppTestSupport.click(instructions, R.id.startExercisesButton);
        assertEquals("Network not available, Please turn on the internet", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(instructions).getNextStartedActivity());
    }
}
