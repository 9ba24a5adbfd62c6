/*
 * Checks, under Robolectric, that the tips list reached from home or from the completed screen
 * shows the tips for the stored routine and opens a tapped tip in full. It also checks that the
 * tips screen's bottom bar starts the right screens and that a tip change made while offline
 * toasts once. The Fortesting tests cover coins, streaks and a first star rating. Every test
 * starts from AppTestSupport.reset() and a fresh SharedPreference, writes the preferences a case
 * needs before launching its screen, and moves between screens by clicking views and following the
 * activity each click started.
 */
package com.norvilio.EyeX;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.norvilio.EyeX.complete.ExerciseCompleted;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.eyeExercise.FocusMode;
import com.norvilio.EyeX.eyeStore.MainStoreActivity;
import com.norvilio.EyeX.home.UserOptionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen height gives the list room to lay out several rows, so
 * findViewHolderForAdapterPosition can return a holder for positions 1 and 2; a row that was never
 * laid out would give null and the click in tapTip would throw.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class HealthTipsTest {

    /**
     * Rebuilt in setUp over the application context, so each test writes preferences through a
     * fresh instance after the reset.
     */
    private SharedPreference prefs;

    @Before
    public void setUp() throws Exception {
        // Runs first so state from an earlier test cannot leak into this one.
        AppTestSupport.reset();
        prefs = new SharedPreference(RuntimeEnvironment.getApplication());
    }

    /**
     * Stores the routine before the home screen exists, then taps the tips item on home and
     * returns the activity that tap started.
     */
    private Activity openTipsFromHome(String routine) throws Exception {
        // Which tips appear depends on this value: "dry eyes" lists the 20-20-20 tips, while
        // "amblyopia" lists the lazy-eye ones.
        prefs.setRoutine(routine);
        Activity home = AppTestSupport.launch(UserOptionActivity.class);
        AppTestSupport.click(home, R.id.ic_helpTips);
        return AppTestSupport.follow(home);
    }

    /**
     * Position is the adapter position, so 1 is the second tip; the holder must already be bound,
     * or the chained call throws a NullPointerException.
     */
    private Activity tapTip(Activity tips, int position) throws Exception {
        RecyclerView list = tips.findViewById(R.id.recylerView);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Lets the click's queued work run before the started activity is looked up.
        AppTestSupport.idle();
        return AppTestSupport.follow(tips);
    }

    @Test
    public void homeTipsTabListsTheTipsAndOpensOneInFull() throws Exception {
        Activity tips = openTipsFromHome("dry eyes");
        assertEquals(HealthTips.class, tips.getClass());
        String shown = AppTestSupport.texts(tips);
        assertTrue(shown.contains("Follow the 20-20-20 rule"));
        assertTrue(shown.contains("Every 20 minutes, look at something 20 feet away for 20 seconds."));
        assertTrue(shown.contains("Blink more often"));
        assertTrue(shown.contains("Mind the light"));
        // The progress bar is expected hidden once the tips have loaded, with nothing left
        // spinning.
        assertFalse(AppTestSupport.shown(tips.findViewById(R.id.healthTipsProgressBar)));

        // Position 1 in the general list is "Blink more often", and its full screen must repeat
        // the title and show the whole text.
        Activity full = tapTip(tips, 1);
        assertEquals(FullDetailsHealthTips.class, full.getClass());
        String detail = AppTestSupport.texts(full);
        assertTrue(detail.contains("Blink more often"));
        assertTrue(detail.contains("Screens make us blink less. Blink on purpose to keep your eyes moist."));
    }

    @Test
    public void lazyEyeConcernsReadTheLazyEyeTipsInTheListAndInFull() throws Exception {
        Activity tips = openTipsFromHome("amblyopia");
        String shown = AppTestSupport.texts(tips);
        assertTrue(shown.contains("Keep to the therapy plan"));
        // The lazy-eye list replaces the general tips rather than adding to them.
        assertFalse(shown.contains("Follow the 20-20-20 rule"));

        // Position 2 in the lazy-eye list is the doctor tip.
        String detail = AppTestSupport.texts(tapTip(tips, 2));
        assertTrue(detail.contains("See your eye doctor"));
        assertTrue(detail.contains("Check progress with your eye doctor regularly."));
    }

    @Test
    public void completedScreenListsTheGeneralTips_aLazyEyeUserOpensTheTipTapped() throws Exception {
        // The routine is set to lazy eye, yet the tapped tip at position 1 is a general one, so
        // the completed screen ignores the routine for its list.
        prefs.setRoutine("amblyopia");
        // ExerciseCompleted is given an "Exercise List" extra, as the screen expects one when it
        // starts.
        Activity done = AppTestSupport.launch(ExerciseCompleted.class, new Intent().putExtra("Exercise List", "Hello"));
        String detail = AppTestSupport.texts(tapTip(done, 1));
        assertTrue(detail.contains("Blink more often"));
        assertTrue(detail.contains("Screens make us blink less. Blink on purpose to keep your eyes moist."));
    }

    @Test
    public void bottomNavigationReachesHomeFocusModeAndStore() throws Exception {
        Activity tips = AppTestSupport.launch(HealthTips.class);
        // The two arrays pair up by index; null for the tips item itself means tapping the current
        // tab must start nothing.
        int[] items = {R.id.ic_home, R.id.ic_focusMode, R.id.ic_shop, R.id.ic_helpTips};
        Class<?>[] opened = {UserOptionActivity.class, FocusMode.class, MainStoreActivity.class, null};
        for (int i = 0; i < items.length; i++) {
            AppTestSupport.click(tips, items[i]);
            Intent next = shadowOf(tips).getNextStartedActivity();
            // Compares class names, mapping a missing intent to null, so both "started the wrong
            // screen" and "started something when it should not" fail.
            assertEquals(opened[i] == null ? null : opened[i].getName(),
                    next == null ? null : next.getComponent().getClassName());
        }
    }

    @Test
    public void tipsShownAgainAfterLeavingWarnOnceWhenTheTipsChangeOffline() {
        prefs.setRoutine("dry eyes");
        org.robolectric.android.controller.ActivityController<HealthTips> tips =
                org.robolectric.Robolectric.buildActivity(HealthTips.class).setup();
        AppTestSupport.idle();
        // Takes the screen through a full leave-and-return cycle, so any listener it adds again on
        // resume is active alongside the first.
        tips.pause().stop().restart().resume();
        AppTestSupport.idle();

        // A null active network makes the app see no connection.
        shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Clears earlier toasts so the count below covers only the database change.
        org.robolectric.shadows.ShadowToast.reset();
        // Writing one premium tip's title makes the tips listener fire while offline; exactly one
        // "Network error" toast must follow, not one per registration made across the restart.
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference("HealthTipsForPremium/tip3/title")
                .setValue("Mind the light at night");
        AppTestSupport.idle();
        assertEquals(1, org.robolectric.shadows.ShadowToast.shownToastCount());
        assertEquals("Network error", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fortesting_rotatingAddsNoSecondCoinButShowsTheTotal_andThePayCardOpensThePlans() {
        // With feedback marked as given and 10 coins stored, one launch must leave 11 coins, so
        // each start of the screen adds one coin.
        prefs.setGivenFeedback("yes");
        prefs.setTotalRewardCoin("10");
        org.robolectric.android.controller.ActivityController<Fortesting> screen =
                org.robolectric.Robolectric.buildActivity(Fortesting.class).setup();
        AppTestSupport.idle();
        assertEquals("11", prefs.getTotalRewardCoin());

        // Recreating the activity, as a rotation does, must not add a second coin; the total stays
        // 11 and is still shown.
        screen.recreate();
        AppTestSupport.idle();
        assertEquals("11", prefs.getTotalRewardCoin());
        assertEquals("11", ((android.widget.TextView) screen.get().findViewById(R.id.totalCoins)).getText().toString());

        // The card with this id opens the subscription plans screen.
        AppTestSupport.click(screen.get(), R.id.clickHereToShareConcern);
        Intent next = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(com.norvilio.EyeX.subscriptionPkg.LatestSubscriptionActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void fortesting_aLastStreakDayFromLastYearRestartsTheStreak() {
        prefs.setGivenFeedback("yes");
        // Going back 364 days lands on the day of the year after today's number when last year had
        // 365 days, e.g. today day 100 stores 101. The stored day is therefore not yesterday, and
        // a 3-day streak must restart at 1.
        java.util.Calendar lastYear = java.util.Calendar.getInstance();
        lastYear.add(java.util.Calendar.DATE, -364);
        prefs.setStreaksLastDay(String.valueOf(lastYear.get(java.util.Calendar.DAY_OF_YEAR)));
        prefs.setStreaksTotalDone("3");
        Activity done = AppTestSupport.launch(Fortesting.class);
        assertEquals("1 day streak", ((android.widget.TextView) done.findViewById(R.id.text_view_to_show_day_of_streak)).getText().toString());
        // The last streak day is rewritten to today's day of the year.
        assertEquals(String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_YEAR)), prefs.getStreakLastDay());
    }

    @Test
    public void fortesting_ratingAStarLevelNobodyRatedYetCountsTheFirstUser() {
        // Clearing the 2-star node makes this the first rating at that level.
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference("userReviews/2star").setValue(null);
        AppTestSupport.launch(Fortesting.class);
        // No feedback flag is set in this test, and the review dialog shown on launch is the
        // latest dialog.
        android.app.Dialog review = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.RatingBar) review.findViewById(R.id.rating_bar)).setRating(2);
        AppTestSupport.idle();
        ((android.widget.EditText) review.findViewById(R.id.takingUserFeedback)).setText("Too few exercises");
        review.findViewById(R.id.sendReview).performClick();
        AppTestSupport.idle();
        // With no earlier count at 2 stars, sending the review must store "1" as the user total.
        assertEquals("1", AppTestSupport.read("userReviews/2star/Total_users").getValue());
    }
}
