/*
 * Drives the end-of-session screen under Robolectric with preset preferences and checks what it
 * shows and stores: time spent, completion count, day streak, coins, the rating dialog with its
 * database writes, and the buttons that open plan and help screens. Each test writes preference
 * values first and then launches the screen through complete(), so a value only affects the
 * launches that come after it. Several tests launch the screen more than once in one method, and
 * each launch reads what the one before it wrote back, such as the streak's last day and the
 * completion count.
 */
package com.norvilio.EyeX.complete;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.firebase.database.FirebaseDatabase;
import com.norvilio.EyeX.AppTestSupport;
import com.norvilio.EyeX.R;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.subscriptionPkg.AllSubscriptionPurchase;
import com.norvilio.EyeX.subscriptionPkg.LatestSubscriptionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExerciseCompletedTest {

    /**
     * Preferences handle that tests write before a launch and read afterwards to see what the
     * screen stored.
     */
    private SharedPreference prefs;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        prefs = new SharedPreference(RuntimeEnvironment.getApplication());
    }

    /** Opens the screen as the end of a session does. */
    private static Activity complete() {
        // Every launch carries the "Exercise List" extra; no test checks its value.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseCompleted.class).putExtra("Exercise List", "Hello");
        return AppTestSupport.launch(ExerciseCompleted.class, intent);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String started(Activity activity) {
        // Robolectric returns null when nothing was started, so this throws unless the preceding
        // click navigated.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Returns the day of the year, offset by the given days, as a string, the same form the
     * streak's last-day preference holds. It carries no year, so day(-1) on the first of January
     * gives 365 or 366.
     */
    private static String day(int daysFromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, daysFromToday);
        return String.valueOf(calendar.get(Calendar.DAY_OF_YEAR));
    }

    @Test
    public void afterASession_showsTimeCountStreakCoinsRewardsAndTips_andItsBoxAndCardsWork() throws Exception {
        // The session began 90 s ago and 60 s were already stored, so the screen should read 02:30
        // and the stored total about 60000 + 90000 = 150000 ms; the upper bound of 160000 allows
        // for the time the test itself takes.
        prefs.setStart(Calendar.getInstance().getTimeInMillis() - 90000);
        prefs.setTotalTime(60000);
        prefs.setExerciseDone(1);
        // Feedback already marked given keeps the rating dialog from appearing on this launch.
        prefs.setGivenFeedback("yes");
        prefs.setTotalRewardCoin("0");

        Activity done = complete();
        assertTrue(text(done, R.id.timeSpent2).startsWith("02:3"));
        assertTrue(prefs.getTotalTime() >= 150000 && prefs.getTotalTime() < 160000);
        assertEquals("1/3", text(done, R.id.noOfCompletes));
        assertEquals("1 day streak", text(done, R.id.text_view_to_show_day_of_streak));
        // Starting from 0 coins, one finished session brings the total to 1.
        assertEquals("1", text(done, R.id.totalCoins));
        String shown = AppTestSupport.texts(done);
        assertTrue(shown.contains("Eye cups") && shown.contains("50 coins"));
        assertTrue(shown.contains("Follow the 20-20-20 rule"));

        ((EditText) done.findViewById(R.id.userFeatureOrImprovementSuggestion)).setText("Add a night mode");
        // The suggestion goes under the userSuggestion node, and a toast confirms it.
        AppTestSupport.click(done, R.id.submitFeatureImprovement);
        assertEquals("Submitted successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(AppTestSupport.read("userSuggestion").getValue().toString().contains("Add a night mode"));

        // The six-month button opens the plan list with subscriptionType set to moreExercises,
        // while the share-concern card opens the subscription screen.
        AppTestSupport.click(done, R.id.submitButtonForPurchase6Month);
        Intent plans = shadowOf(done).getNextStartedActivity();
        assertEquals(AllSubscriptionPurchase.class.getName(), plans.getComponent().getClassName());
        assertEquals("moreExercises", plans.getStringExtra("subscriptionType"));
        AppTestSupport.click(done, R.id.clickHereToShareConcern);
        assertEquals(LatestSubscriptionActivity.class.getName(), started(done));
    }

    @Test
    public void ratingPrompt_fiveStarsOpenTheStore_fewerAskForTextAndWriteTheReview_notNowArmsTheReminder() throws Exception {
        // Feedback is not yet given, so the rating dialog shows. Setting five stars opens the
        // store page without any button press and marks feedback as given.
        complete();
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.rating_bar)).setRating(5);
        // The store intent is read from the application's started activities, not the screen's.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id=com.norvilio.EyeX"));
        assertEquals("yes", prefs.getGivenFeedback());

        // Clearing the flag brings the dialog back on the next launch.
        prefs.setGivenFeedback("");
        complete();
        Dialog review = ShadowDialog.getLatestDialog();
        ((RatingBar) review.findViewById(R.id.rating_bar)).setRating(3);
        // Below five stars the dialog reveals a text box. Idling lets the change settle before
        // visibility is checked.
        AppTestSupport.idle();
        assertTrue(review.findViewById(R.id.takingUserFeedback).isShown());
        ((EditText) review.findViewById(R.id.takingUserFeedback)).setText("More exercises please");
        review.findViewById(R.id.sendReview).performClick();
        AppTestSupport.idle();
        // The 3-star node keeps a running user count, expected to read 5 after this review. The
        // text is stored under a key for today's date in yyyy-MM-dd form.
        assertEquals("5", AppTestSupport.read("userReviews/3star/Total_users").getValue());
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        assertTrue(AppTestSupport.read("userReviews/3star/usersFeedback/" + today).getValue().toString().contains("More exercises please"));

        prefs.setGivenFeedback("");
        complete();
        long now = Calendar.getInstance().getTimeInMillis();
        // Not now schedules a FeedbackDismissReciver alarm one day (86400000 ms) ahead, checked to
        // within 61 s of the time taken before the click. It also sets feedback to yes.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelReview).performClick();
        ScheduledAlarm reminder = AppTestSupport.alarmFor(FeedbackDismissReciver.class);
        assertNotNull(reminder);
        assertTrue(Math.abs(reminder.triggerAtTime - (now + 86400000L)) < 61000);
        assertEquals("yes", prefs.getGivenFeedback());

        // With feedback set to yes, a new launch adds no dialog, so the latest dialog is still
        // this one.
        Dialog last = ShadowDialog.getLatestDialog();
        complete();
        assertEquals(last, ShadowDialog.getLatestDialog());

        // A showRating value of "0" in the database also suppresses the dialog, even with the
        // feedback flag cleared.
        FirebaseDatabase.getInstance().getReference("Permission/showRating").setValue("0");
        prefs.setGivenFeedback("");
        complete();
        assertEquals(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void completionCount_countsOnlyADoneSession_firstThreeAsNOf3_laterAsNPlus() {
        // Without the exercise-done flag, a launch leaves the count at 0.
        complete();
        assertEquals(0, prefs.getNoOfTimes());

        // With the flag set, the count becomes 1 and shows as 1/3, and the circular bar reads 34
        // for one third. The flag is cleared afterwards, so the next launch counts only if a new
        // session sets it again.
        prefs.setExerciseDone(1);
        Activity first = complete();
        assertEquals("1/3", text(first, R.id.noOfCompletes));
        assertEquals(34, ((ProgressBar) first.findViewById(R.id.progressBarCircular)).getProgress());
        assertEquals(0, prefs.getExerciseDone());

        // From a count of 2, one more session shows 3/3. Past three the label becomes 4+, while
        // the stored count still rises to 4.
        prefs.setNoOfTimes(2);
        prefs.setExerciseDone(1);
        assertEquals("3/3", text(complete(), R.id.noOfCompletes));

        prefs.setExerciseDone(1);
        assertEquals("4+", text(complete(), R.id.noOfCompletes));
        assertEquals(4, prefs.getNoOfTimes());
    }

    @Test
    public void streak_yesterdayExtends_twoDaysAgoRestarts_sameDayKeeps_fifthDayAddsTheStreakCoins() {
        // A first launch with no streak stored starts a one-day streak on today.
        complete();
        assertEquals(day(0), prefs.getStreakLastDay());
        assertEquals("1", prefs.getStreaksTotalDone());

        // A last day of yesterday extends the streak to 2. The five-day bar shows 40 for two days
        // and 100 for five.
        prefs.setStreaksLastDay(day(-1));
        Activity second = complete();
        assertEquals("2 day streak", text(second, R.id.text_view_to_show_day_of_streak));
        assertEquals(40, ((NumberProgressBar) second.findViewById(R.id.number_progress_bar_to_show_streak_progress)).getProgress());

        // A last day two days back breaks the streak, and it restarts at 1.
        prefs.setStreaksLastDay(day(-2));
        assertEquals("1 day streak", text(complete(), R.id.text_view_to_show_day_of_streak));

        // The launch above already set the last day to today, so a second session on the same day
        // leaves the count at 3.
        prefs.setStreaksTotalDone("3");
        complete();
        assertEquals("3", prefs.getStreaksTotalDone());
        assertEquals(day(0), prefs.getStreakLastDay());

        // Day five of a cycle fills the bar and resets the start day to 1. The coins become 10 + 1
        // session coin + 10 streak coins = 21.
        prefs.setStreaksLastDay(day(-1));
        prefs.setStreaksTotalDone("4");
        prefs.setStreaksStartDay("4");
        prefs.setStreaksProgress("80");
        prefs.setTotalRewardCoin("10");
        Activity fifth = complete();
        assertEquals("5 day streak", text(fifth, R.id.text_view_to_show_day_of_streak));
        assertEquals(100, ((NumberProgressBar) fifth.findViewById(R.id.number_progress_bar_to_show_streak_progress)).getProgress());
        assertEquals("1", prefs.getStreaksStartDay());
        assertEquals("Get 10 coins on every 5 days", text(fifth, R.id.showTotalCoinsWhenStreaksCompleted));
        assertEquals("21", prefs.getTotalRewardCoin());
    }

    @Test
    public void rotatingTheScreen_addsNoSecondCoin_andStillShowsTheTotal() {
        // Feedback marked given keeps the dialog away, so only the coin logic is exercised.
        prefs.setGivenFeedback("yes");
        prefs.setTotalRewardCoin("10");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseCompleted.class).putExtra("Exercise List", "Hello");
        // Builds the controller directly instead of using complete(), so the same screen can be
        // recreated as a rotation would.
        ActivityController<ExerciseCompleted> screen = Robolectric.buildActivity(ExerciseCompleted.class, intent).setup();
        AppTestSupport.idle();
        assertEquals("11", prefs.getTotalRewardCoin());

        // Recreation must not award the session coin again: the total stays 11 and the new
        // instance still shows it.
        screen.recreate();
        AppTestSupport.idle();
        assertEquals("11", prefs.getTotalRewardCoin());
        assertEquals("11", text(screen.get(), R.id.totalCoins));
    }

    @Test
    public void streak_threeDaysAwayOrALastDayFromLastYearRestarts_theDayAfterAFifthDayShows40() {
        // A last day three days back also restarts the streak at 1 and moves the last day to
        // today.
        prefs.setStreaksLastDay(day(-3));
        prefs.setStreaksTotalDone("3");
        Activity back = complete();
        assertEquals("1 day streak", text(back, R.id.text_view_to_show_day_of_streak));
        assertEquals(day(0), prefs.getStreakLastDay());

        // 364 days back gives a day-of-year just past today's. It must not be treated as
        // yesterday, so the streak restarts.
        prefs.setStreaksLastDay(day(-364));
        prefs.setStreaksTotalDone("3");
        assertEquals("1 day streak", text(complete(), R.id.text_view_to_show_day_of_streak));
        assertEquals(day(0), prefs.getStreakLastDay());

        // The day after a completed fifth day shows 6 days, and both the bar and the stored
        // progress read 40.
        prefs.setStreaksLastDay(day(-1));
        prefs.setStreaksTotalDone("5");
        prefs.setStreaksStartDay("1");
        prefs.setStreaksProgress("100");
        Activity sixth = complete();
        assertEquals("6 day streak", text(sixth, R.id.text_view_to_show_day_of_streak));
        assertEquals(40, ((NumberProgressBar) sixth.findViewById(R.id.number_progress_bar_to_show_streak_progress)).getProgress());
        assertEquals("40", prefs.getStreaksProgress());
    }

    @Test
    public void ratingAStarLevelNobodyRatedYet_countsTheFirstUser() {
        // Removing the 2-star node checks that a missing count starts at 1 when the first review
        // arrives.
        FirebaseDatabase.getInstance().getReference("userReviews/2star").setValue(null);
        complete();
        Dialog review = ShadowDialog.getLatestDialog();
        ((RatingBar) review.findViewById(R.id.rating_bar)).setRating(2);
        AppTestSupport.idle();
        ((EditText) review.findViewById(R.id.takingUserFeedback)).setText("Too few exercises");
        review.findViewById(R.id.sendReview).performClick();
        AppTestSupport.idle();
        assertEquals("1", AppTestSupport.read("userReviews/2star/Total_users").getValue());
    }
}
