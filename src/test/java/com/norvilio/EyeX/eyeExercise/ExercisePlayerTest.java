/*
 * Robolectric tests driving the exercise player, WholeEyeExercise, through the app's screens while
 * advancing the main looper by whole seconds to watch its clock, rests, names and sounds. Most
 * tests call onboard first so the stored exercise texts and purchases exist, then open the player
 * from a home card. Each MediaPlayer created is recorded in a shared static list that sound
 * searches. The player's static session fields are reset by reflection before each test.
 */
package com.norvilio.EyeX.eyeExercise;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.norvilio.EyeX.AppTestSupport;
import com.norvilio.EyeX.R;
import com.norvilio.EyeX.complete.ExerciseCompleted;
import com.norvilio.EyeX.cureseecontent.HomeLazyEyes;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.home.TimeActivity;
import com.norvilio.EyeX.home.UserOptionActivity;
import com.norvilio.EyeX.subscriptionPkg.LatestSubscriptionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExercisePlayerTest {

    /**
     * Filled in creation order by the create listener and cleared in setUp, so a player from an
     * earlier test can't match a sound.
     */
    private static final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** Fresh data, a record of the players made, and the player's session statics back at their start. */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // The session position and rest clock are statics of WholeEyeExercise and would otherwise
        // carry over from the previous test; the rest is reset to 6000 ms, which is why the first
        // test waits run(6) to leave the rest.
        setStatic("exerciseIndex", 0);
        setStatic("audio", 0);
        setStatic("restPause", 0);
        setStatic("mTimeLeftRestInMillis", 6000L);
    }

    /**
     * A null receiver works because the field is static; a wrong name throws NoSuchFieldException
     * and fails setUp.
     */
    private static void setStatic(String name, Object value) throws Exception {
        Field field = WholeEyeExercise.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The onboarding's last steps: the hours choice opens the loader, which stores the exercise texts and the purchases. */
    static void onboard() throws Exception {
        Activity time = AppTestSupport.launch(TimeActivity.class);
        AppTestSupport.click(time, R.id.lessThen4Hrs);
        Activity loader = AppTestSupport.follow(time);
        loader.onBackPressed();
        AppTestSupport.idle();
        // getNextStartedActivity removes the intent it returns, so this empty loop drains every
        // screen the loader started.
        while (shadowOf(loader).getNextStartedActivity() != null) {
            // drop the screens the onboarding opened
        }
    }

    /**
     * Runs every main-thread task that falls due within this many seconds, so the player's
     * countdowns behave as if that time had passed.
     */
    static void run(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static SharedPreference prefs() {
        return new SharedPreference(RuntimeEnvironment.getApplication());
    }

    /** The latest player of the raw sound with this name. */
    static ShadowMediaPlayer sound(String name) {
        // Searching from the end makes the newest player win when a sound was played more than
        // once; players without a source URI are skipped.
        for (int k = players.size() - 1; k >= 0; k--) {
            ShadowMediaPlayer p = players.get(k);
            if (p.getSourceUri() != null && p.getSourceUri().toString().endsWith("/raw/" + name)) return p;
        }
        throw new AssertionError("no player for " + name);
    }

    static Activity openFromHome(int card) throws Exception {
        Activity home = AppTestSupport.launch(UserOptionActivity.class);
        AppTestSupport.click(home, card);
        return AppTestSupport.follow(home);
    }

    @Test
    public void speciallyForYou_playsTheStoredExercisesWithRestsBetween_andEndsOnTheCompletedScreen() throws Exception {
        onboard();
        Activity player = openFromHome(R.id.speciallyForYouLayout);
        assertEquals(WholeEyeExercise.class, player.getClass());
        assertEquals("Palming", text(player, R.id.exerciseNameView));
        assertNotNull(((ImageView) player.findViewById(R.id.gifImageView)).getDrawable());
        // Five seconds in, the clock reads 00:14 and audio1 has already played through.
        run(5);
        assertEquals("00:14", text(player, R.id.timer));
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, sound("audio1").getState());

        // Sixteen more seconds, 21 in all, carry past the first exercise into a rest, where the
        // gif is hidden and stored feedback is shown.
        run(16);
        assertTrue(player.findViewById(R.id.restLayout).isShown());
        assertFalse(player.findViewById(R.id.gifImageView).isShown());
        assertEquals("Asha", text(player, R.id.userNameTextFeedbackRest));
        assertEquals("My eyes feel less tired after a week.", text(player, R.id.userWrittenFeedbackRest));

        run(6);
        assertEquals("Blinking", text(player, R.id.exerciseNameView));
        run(1);
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, sound("audio2").getState());

        // 290 further seconds run out the session, after which the player starts ExerciseCompleted
        // with its counter at 1/3.
        run(290);
        Activity done = AppTestSupport.follow(player);
        assertEquals(ExerciseCompleted.class, done.getClass());
        assertEquals("1/3", text(done, R.id.noOfCompletes));
    }

    @Test
    public void controls_pauseContinueSkipPreviousMuteAndInfo() throws Exception {
        onboard();
        Activity player = openFromHome(R.id.speciallyForYouLayout);

        // Pause freezes the clock at 00:19 for five seconds; a second tap resumes it, so it reads
        // 00:14 five seconds later.
        AppTestSupport.click(player, R.id.buttonPause);
        assertEquals("Continue", text(player, R.id.buttonPause));
        run(5);
        assertEquals("00:19", text(player, R.id.timer));
        AppTestSupport.click(player, R.id.buttonPause);
        assertEquals("| | PAUSE", text(player, R.id.buttonPause));
        run(5);
        assertEquals("00:14", text(player, R.id.timer));

        // Muting shows the slash and sets the current player's volume to 0; a second tap hides the
        // slash.
        AppTestSupport.click(player, R.id.layoutSound);
        assertTrue(player.findViewById(R.id.slashViewAudio).isShown());
        assertEquals(0f, sound("audio1").getLeftVolume(), 0f);
        AppTestSupport.click(player, R.id.layoutSound);
        assertFalse(player.findViewById(R.id.slashViewAudio).isShown());

        // Skip moves to the second exercise, whose clock reads 00:18 two seconds later; Previous
        // returns to Palming.
        AppTestSupport.click(player, R.id.skipLayout);
        assertEquals("Blinking", text(player, R.id.exerciseNameView));
        run(2);
        assertEquals("00:18", text(player, R.id.timer));
        AppTestSupport.click(player, R.id.previousLayout);
        assertEquals("Palming", text(player, R.id.exerciseNameView));

        // While the info dialog is open the clock holds still; after Cancel it counts again and
        // reads 00:16 three seconds later.
        AppTestSupport.click(player, R.id.infoButton);
        TextView name = ShadowDialog.getLatestDialog().findViewById(R.id.exerciseInfoName);
        TextView description = ShadowDialog.getLatestDialog().findViewById(R.id.exerciseInfoBottomSheet);
        assertEquals("Palming", name.getText().toString());
        assertEquals("Rub your palms until warm and cup them over closed eyes. Breathe slowly.", description.getText().toString());
        String shown = text(player, R.id.timer);
        run(3);
        assertEquals(shown, text(player, R.id.timer));
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonCancle).performClick();
        run(3);
        assertEquals("00:16", text(player, R.id.timer));

        AppTestSupport.click(player, R.id.noGlassesImageButton);
        assertEquals("Please remove your glasses before workout", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void premiumExercisesOpenOnlyForAFullUnlock() throws Exception {
        onboard();
        // With no purchase the premium card opens the paywall, but under the lazy eye routine it
        // opens HomeLazyEyes; the routine is then set back.
        Activity unpaid = openFromHome(R.id.premiumExercises);
        assertEquals(LatestSubscriptionActivity.class, unpaid.getClass());

        prefs().setRoutine("lazy eye");
        assertEquals(HomeLazyEyes.class, openFromHome(R.id.premiumExercises).getClass());
        prefs().setRoutine("improve vision");

        // onboard runs again so the loader stores the new purchase; bundle.12 is recorded as
        // premium yet still leads to the paywall, while 2023ue1m below opens the player.
        AppTestSupport.setPaidPurchases(Collections.singletonList(new Purchase(
                "{\"productId\":\"bundle.12\",\"purchaseToken\":\"tok\",\"orderId\":\"GPA.1\",\"purchaseState\":0}", "")));
        onboard();
        assertTrue(prefs().getPremium().contains("bundle.12"));
        assertEquals(LatestSubscriptionActivity.class, openFromHome(R.id.premiumExercises).getClass());

        AppTestSupport.setPaidPurchases(Collections.singletonList(new Purchase(
                "{\"productId\":\"2023ue1m\",\"purchaseToken\":\"tok\",\"orderId\":\"GPA.2\",\"purchaseState\":0}", "")));
        onboard();
        Activity player = openFromHome(R.id.premiumExercises);
        assertEquals(WholeEyeExercise.class, player.getClass());
        assertEquals("Brock String", text(player, R.id.exerciseNameView));
        run(1);
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, sound("premiumaudio1").getState());
    }

    @Test
    public void theEndOfASession_lazyEyeGoesToCureSee_focusModeGoesBackUncounted() throws Exception {
        onboard();
        // Under the lazy eye routine, 100 seconds finish the quick session, which then opens
        // HomeLazyEyes and adds one to the done count.
        prefs().setRoutine("lazy eye");
        Activity quick = openFromHome(R.id.twoMinQuickLayout);
        run(100);
        assertEquals(HomeLazyEyes.class, AppTestSupport.follow(quick).getClass());
        assertEquals(1, prefs().getExerciseDone());

        prefs().setExerciseDone(0);
        prefs().setRoutine("improve vision");
        // Premium "all" lets FocusMode's start button open the player; a session begun there
        // returns to FocusMode, starts nothing else and leaves the count at 0.
        prefs().setPremium("all");
        Activity focus = AppTestSupport.launch(FocusMode.class);
        AppTestSupport.click(focus, R.id.startExercise);
        Activity fromFocus = AppTestSupport.follow(focus);
        assertEquals(WholeEyeExercise.class, fromFocus.getClass());
        run(100);
        assertEquals(FocusMode.class, AppTestSupport.follow(fromFocus).getClass());
        assertEquals(null, shadowOf(fromFocus).getNextStartedActivity());
        assertEquals("Completed", ShadowToast.getTextOfLatestToast());
        assertEquals(0, prefs().getExerciseDone());
    }
}
