/*
 * Robolectric tests walk the onboarding path from the splash screen to the home dashboard. The
 * path runs through the concern picker, the hours screen, the plan-preparation screen, reviews and
 * the info screen, and each step is checked for what it stores and which screen it opens next.
 * Helpers pick a concern by its label, wait for the preparation screen to move on, and enter at
 * the reviews screen with a chosen routine. The branches covered are the lazy-eye device question,
 * the skip button, a next tap without a pick, and a deferred deep link that selects a routine.
 */
package com.norvilio.EyeX.selection;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.norvilio.EyeX.AppTestSupport;
import com.norvilio.EyeX.R;
import com.norvilio.EyeX.Splashscreen;
import com.norvilio.EyeX.cureseecontent.DeviceOptionForLazyEyes;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.home.TimeActivity;
import com.norvilio.EyeX.home.UserOptionActivity;
import com.norvilio.EyeX.processingData.DownloadingDataFromServer;
import com.norvilio.EyeX.reviews.UserReviews;
import com.norvilio.EyeX.staticsactivities.StaticActivityTwo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    private SharedPreference prefs;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        prefs = new SharedPreference(RuntimeEnvironment.getApplication());
    }

    private static void tapConcern(Activity picker, String name) {
        // Only item views currently attached to the list are searched, so the concern must be laid
        // out; an unknown label fails the test.
        RecyclerView list = picker.findViewById(R.id.userConcernRecyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (name.equals(((TextView) item.findViewById(R.id.selectionName)).getText().toString())) {
                item.performClick();
                AppTestSupport.idle();
                return;
            }
        }
        throw new AssertionError("concern not listed: " + name);
    }

    /** "Preparing your plan" fills its bar from a background thread; waits (at most 30 s) for the screen it opens. */
    private static Activity nextWhenPrepared(Activity preparing) throws Exception {
        // 300 rounds with a 100 ms sleep make the 30 s limit; the sleep gives real time to the
        // background thread, while idle runs whatever that thread posted to the main thread.
        for (int i = 0; i < 300; i++) {
            AppTestSupport.idle();
            Activity next = AppTestSupport.follow(preparing);
            if (next != null) return next;
            Thread.sleep(100);
        }
        throw new AssertionError("the plan was never prepared");
    }

    private static Activity continueFromReviews(String routine, SharedPreference prefs) throws Exception {
        // The routine is stored before launch because the continue button on the reviews screen
        // picks the next screen from it.
        prefs.setRoutine(routine);
        Activity reviews = AppTestSupport.launch(UserReviews.class);
        AppTestSupport.click(reviews, R.id.reviewActivityContinueButton);
        return AppTestSupport.follow(reviews);
    }

    @Test
    public void newUserPicksConcernAndHours_planIsPrepared_homeShowsTheConcern() throws Exception {
        Activity picker = AppTestSupport.follow(AppTestSupport.launch(Splashscreen.class));
        // The picker lists eight concerns.
        assertEquals(8, ((RecyclerView) picker.findViewById(R.id.userConcernRecyclerView)).getAdapter().getItemCount());
        tapConcern(picker, "dry eyes");
        AppTestSupport.click(picker, R.id.buttonNextForTime);

        Activity hours = AppTestSupport.follow(picker);
        assertEquals(TimeActivity.class, hours.getClass());
        AppTestSupport.click(hours, R.id.between4To8Hrs);

        Activity preparing = AppTestSupport.follow(hours);
        assertEquals(DownloadingDataFromServer.class, preparing.getClass());
        Activity reviews = nextWhenPrepared(preparing);
        assertEquals(UserReviews.class, reviews.getClass());
        // Once the next screen opens, the preparation bar must be at 100 and the hours must be
        // stored as "4_to_8_hrs". The exercise list must also be stored as a JSON array that
        // begins with Palming and Blinking.
        assertEquals(100, ((NumberProgressBar) preparing.findViewById(R.id.number_progress_bar)).getProgress());
        assertEquals("4_to_8_hrs", prefs.getHours());
        String exercises = RuntimeEnvironment.getApplication()
                .getSharedPreferences("shared preferences", Context.MODE_PRIVATE).getString("nameBundle", "");
        assertTrue(exercises.startsWith("[\"Palming\",\"Blinking\""));

        AppTestSupport.click(reviews, R.id.reviewActivityContinueButton);
        Activity info = AppTestSupport.follow(reviews);
        assertEquals(StaticActivityTwo.class, info.getClass());
        AppTestSupport.click(info, R.id.staticContinueButton);

        Activity home = AppTestSupport.follow(info);
        assertEquals(UserOptionActivity.class, home.getClass());
        assertEquals("Dry eyes", ((TextView) home.findViewById(R.id.userSelectedConcern)).getText().toString());
    }

    @Test
    public void nextNeedsAFreshPick_skipPicksImproveVision() throws Exception {
        // A routine already in preferences does not count as a pick, so next is refused until an
        // item is tapped.
        prefs.setRoutine("gaming");
        Activity picker = AppTestSupport.launch(IssueSelectionActivity.class);
        AppTestSupport.click(picker, R.id.buttonNextForTime);
        assertEquals("Please select any", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());

        // Skip moves on without a pick and stores "improve vision".
        AppTestSupport.click(picker, R.id.buttonSkip);
        assertEquals(TimeActivity.class, AppTestSupport.follow(picker).getClass());
        assertEquals("improve vision", prefs.getRoutine());
    }

    @Test
    public void lazyEyeConcernsAskForTheDevice_otherConcernsGoStraightToTheInfoScreen() throws Exception {
        // Each of these four lazy-eye routines leads from reviews to the device question.
        for (String lazy : new String[]{"lazy eye", "squint eye", "amblyopia", "extropia"}) {
            assertEquals(lazy, DeviceOptionForLazyEyes.class, continueFromReviews(lazy, prefs).getClass());
        }
        Activity device = continueFromReviews("amblyopia", prefs);
        // Choosing no device is stored as "none_of_these", and onboarding still continues to the
        // info screen.
        AppTestSupport.click(device, R.id.deviceNoneOfThese);
        assertEquals(StaticActivityTwo.class, AppTestSupport.follow(device).getClass());
        assertEquals("none_of_these", prefs.getWhichDevice());

        assertEquals(StaticActivityTwo.class, continueFromReviews("gaming", prefs).getClass());
    }

    @Test
    public void deepLinkIsFollowedAfterReturningToThePicker_linkWithoutARoutineIsIgnored() throws Exception {
        // Pausing, stopping and restarting the picker brings it back to the foreground as a
        // returning user would.
        ActivityController<IssueSelectionActivity> controller = Robolectric.buildActivity(IssueSelectionActivity.class).setup();
        controller.pause().stop().restart().start().resume();
        AppTestSupport.idle();
        Activity picker = controller.get();
        // The deferred deep link is read from this named preferences file under the key
        // "deeplink".
        SharedPreferences links = picker.getSharedPreferences("google.analytics.deferred.deeplink.prefs", Context.MODE_PRIVATE);

        // A link whose id is just "promo" names no routine, so nothing opens after 200 ms of
        // main-looper time.
        links.edit().putString("deeplink", "https://example.com/open?id=promo").commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(shadowOf(picker).getNextStartedActivity());

        // With the id "promo_dry eyes", the stored routine becomes "dry eyes" and the picker moves
        // on to the hours screen.
        links.edit().putString("deeplink", "https://example.com/open?id=promo_dry eyes").commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(TimeActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        assertEquals("dry eyes", prefs.getRoutine());
    }
}
