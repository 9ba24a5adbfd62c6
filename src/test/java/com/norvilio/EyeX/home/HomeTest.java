/*
 * Robolectric tests drive the home dashboard (UserOptionActivity) through what a user sees. Stored
 * preferences, purchases, permissions and system services decide what the dashboard shows. Each
 * tap is judged by the activity it starts next, or by the dialog, toast or database entry it
 * leaves. Every test starts from the state setUp builds and changes that state before launching
 * home, since the checks rely on the dashboard reading it at launch. Small helpers read a view's
 * text, tap a view and return the next started intent, or reduce that intent to its class name.
 */
package com.norvilio.EyeX.home;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Process;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.google.firebase.database.DataSnapshot;
import com.norvilio.EyeX.AppTestSupport;
import com.norvilio.EyeX.HealthTips;
import com.norvilio.EyeX.Orders.ListOfOrders;
import com.norvilio.EyeX.Profile.UserProfile;
import com.norvilio.EyeX.R;
import com.norvilio.EyeX.RewardCoins.RewardCoinZone;
import com.norvilio.EyeX.TrackActivityPkg.TrackUserDailyActivity;
import com.norvilio.EyeX.cureseecontent.HomeLazyEyes;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.eyeExercise.FocusMode;
import com.norvilio.EyeX.eyeExercise.Instructions.ExercisesInstructions;
import com.norvilio.EyeX.eyeExercise.WholeEyeExercise;
import com.norvilio.EyeX.eyeStore.MainStoreActivity;
import com.norvilio.EyeX.eyeTest.OptionToTestYourEyes;
import com.norvilio.EyeX.games.lazyeyesgames.TheShooter;
import com.norvilio.EyeX.games.lazyeyesgames.gamezone.searchquest.GameSearchQuest;
import com.norvilio.EyeX.permissions.AllowPermission;
import com.norvilio.EyeX.selection.IssueSelectionActivity;
import com.norvilio.EyeX.setting.SettingActivity;
import com.norvilio.EyeX.specialbox.discriptionPkg.BoxDescription;
import com.norvilio.EyeX.subscriptionPkg.AllSubscriptionPurchase;
import com.norvilio.EyeX.subscriptionPkg.LatestSubscriptionActivity;
import com.norvilio.EyeX.subscriptionPkg.lazyeyesubscription;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private Context app;
    /**
     * The app's preference wrapper; tests write to it before launching a screen so the screen
     * reads the new values.
     */
    private SharedPreference prefs;

    /** As after onboarding: the concern picker has stored the values from the data, the concern is chosen. */
    @Before
    public void setUp() throws Exception {
        // Reset runs before anything is launched, so every test begins from the same support
        // state.
        AppTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.launch(IssueSelectionActivity.class);
        prefs = new SharedPreference(app);
        // The routine is stored in lower case; the dashboard test expects it shown as "Dry eyes".
        prefs.setRoutine("dry eyes");
    }

    /**
     * Fails with a null pointer or cast exception if the id is missing from the layout or is not a
     * TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when the tap started nothing; getNextStartedActivity also removes the intent
     * from the queue, so a later call sees only later starts.
     */
    private static Intent tap(Activity activity, int id) {
        AppTestSupport.click(activity, id);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String opened(Activity activity, int id) {
        Intent next = tap(activity, id);
        // A null intent becomes null rather than an exception, so tests can assert that a tap
        // opened nothing.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The store's subscription check (run by the concern picker) sees this Play purchase. */
    private void subscribe(String productId) throws Exception {
        // A purchaseState of 1 in the purchase JSON marks the purchase as completed for the
        // billing library.
        AppTestSupport.setPaidPurchases(Collections.singletonList(
                new Purchase("{\"productId\":\"" + productId + "\",\"purchaseState\":1}", "")));
        // The routine is read before the picker is relaunched and written back after it, so the
        // test's chosen concern stays as it was.
        String routine = prefs.getRoutine();
        AppTestSupport.launch(IssueSelectionActivity.class);
        prefs.setRoutine(routine);
    }

    @Test
    public void dashboardShowsConcernProgressCoinsStreakAndTheCardsFromTheData() {
        // Two completed sessions show as "2/3".
        prefs.setNoOfTimes(2);
        // 150000 ms is 2 min 30 s, which both time fields render as "02:30".
        prefs.setTotalTime(150000L);
        prefs.setTotalRewardCoin("40");
        // The last streak day is set to today's day of the year, so the stored streak of 3 reads
        // as unbroken.
        prefs.setStreaksLastDay("" + Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        prefs.setStreaksTotalDone("3");
        prefs.setStreaksProgress("60");
        Activity home = AppTestSupport.launch(UserOptionActivity.class);

        assertEquals("Dry eyes", text(home, R.id.userSelectedConcern));
        assertEquals("Time Spent : 02:30", text(home, R.id.timeSpent));
        assertEquals("02:30", text(home, R.id.totalTimeSpentOnApp));
        assertEquals("2/3", text(home, R.id.noOfCompletes2));
        assertEquals("Excellent", text(home, R.id.review));
        assertEquals("40", text(home, R.id.totalCoins));
        assertEquals("3", text(home, R.id.totalStreaksNow));
        assertEquals("3 day streak", text(home, R.id.text_view_to_show_day_of_streak));
        assertEquals("Get 10 coins on every 5 days", text(home, R.id.showTotalCoinsWhenStreaksCompleted));
        // The promotional cards come from the data loaded in setUp, so their text is searched
        // across the whole screen rather than by view id.
        String shown = AppTestSupport.texts(home);
        assertTrue(shown.contains("Today only: the diet plan at a special price."));
        assertTrue(shown.contains("Blue-cut lenses"));
        assertTrue(shown.contains("Talk to an eye doctor"));

        // The image inside the first slide opens the subscription screen for the diet-plan product
        // type.
        home.findViewById(R.id.sliderUserOptionActivity1).findViewById(R.id.myimage).performClick();
        Intent slide = shadowOf(home).getNextStartedActivity();
        assertEquals(AllSubscriptionPurchase.class.getName(), slide.getComponent().getClassName());
        assertEquals("dietPlan", slide.getStringExtra("subscriptionType"));
    }

    @Test
    public void buttonsAndBottomNavigationOpenTheirScreens() throws Exception {
        // The two arrays pair by index: each button must open the screen at the same position, and
        // only the first two buttons also carry the exerciseType from exerciseTypes.
        int[] buttons = {R.id.speciallyForYouLayout, R.id.twoMinQuickLayout, R.id.focusMode, R.id.darkcirclecontainer,
                R.id.eyeTestForUser, R.id.submitButtonForPurchase6Month, R.id.layoutToShowTotalCoins, R.id.gifViewToShowGif,
                R.id.userTrackActivity, R.id.settingButton, R.id.ic_helpTips, R.id.ic_focusMode, R.id.ic_shop};
        Class<?>[] screens = {WholeEyeExercise.class, WholeEyeExercise.class, FocusMode.class, ExercisesInstructions.class,
                OptionToTestYourEyes.class, AllSubscriptionPurchase.class, RewardCoinZone.class, BoxDescription.class,
                TrackUserDailyActivity.class, SettingActivity.class, HealthTips.class, FocusMode.class, MainStoreActivity.class};
        String[] exerciseTypes = {"speciallyForYou", "TwoMinExercise"};
        Activity home = AppTestSupport.launch(UserOptionActivity.class);
        for (int i = 0; i < buttons.length; i++) {
            // Some taps finish the home screen, so a fresh one is launched before the next button
            // is tried.
            if (home.isFinishing()) home = AppTestSupport.launch(UserOptionActivity.class);
            Intent next = tap(home, buttons[i]);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (i < exerciseTypes.length) assertEquals(exerciseTypes[i], next.getStringExtra("exerciseType"));
            // Launching the target with the exact intent checks that the screen can start from the
            // extras it was given.
            assertEquals(screens[i], AppTestSupport.launch(screens[i].asSubclass(Activity.class), next).getClass());
        }
    }

    @Test
    public void premiumExercisesOpenForSubscribers_otherwiseThePaywallOfTheConcern() throws Exception {
        // A non-subscriber with the dry-eyes concern from setUp gets the general subscription
        // screen.
        assertEquals(LatestSubscriptionActivity.class.getName(),
                opened(AppTestSupport.launch(UserOptionActivity.class), R.id.premiumExercises));

        // For a lazy-eye concern the device choice decides: with a laptop the lazy-eye home opens
        // without a subscription, while "none_of_these" leads to the lazy-eye paywall, told it
        // came from "main".
        prefs.setRoutine("lazy eye");
        prefs.setWhichDevice("laptop");
        assertEquals(HomeLazyEyes.class.getName(),
                opened(AppTestSupport.launch(UserOptionActivity.class), R.id.premiumExercises));
        prefs.setWhichDevice("none_of_these");
        Intent paywall = tap(AppTestSupport.launch(UserOptionActivity.class), R.id.premiumExercises);
        assertEquals(lazyeyesubscription.class.getName(), paywall.getComponent().getClassName());
        assertEquals("main", paywall.getStringExtra("activity"));

        // The purchase is made while the routine is still lazy eye with no device, so the premium
        // exercises open because of the subscription alone.
        subscribe("2023ue.monthly");
        Activity home = AppTestSupport.launch(UserOptionActivity.class);
        assertEquals("You are now pro user", text(home, R.id.userWrittenTextAsPremium));
        Intent exercises = tap(home, R.id.premiumExercises);
        assertEquals(WholeEyeExercise.class.getName(), exercises.getComponent().getClassName());
        assertEquals("premiumExercises", exercises.getStringExtra("exerciseType"));
    }

    @Test
    public void gamesAllowOneFreeUseADay_thenAskToSubscribe_subscribersPlayFreely() throws Exception {
        prefs.setRoutine("lazy eye");
        prefs.setWhichDevice("laptop");
        Activity home = AppTestSupport.launch(UserOptionActivity.class);
        // Opening the first game uses up the day's single free play.
        assertEquals(TheShooter.class.getName(), opened(home, R.id.lazyEyesGameCard));

        // Clearing recorded dialogs means the latest one can only come from the locked tap below.
        ShadowAlertDialog.reset();
        // A second game on the same day starts nothing and shows the subscribe prompt instead; its
        // positive button leads to the lazy-eye home.
        assertNull(opened(home, R.id.lazyEyesQuestSearch));
        AlertDialog locked = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Subscribe to unlock", shadowOf(locked).getTitle().toString());
        locked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertEquals(HomeLazyEyes.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Moving the stored last-click time 25 hours into the past makes the free play available
        // again.
        app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit()
                .putLong("lastClickTimestamp", System.currentTimeMillis() - 25 * 60 * 60 * 1000L).commit();
        home = AppTestSupport.launch(UserOptionActivity.class);
        assertEquals(GameSearchQuest.class.getName(), opened(home, R.id.lazyEyesQuestSearch));
        // After the quest game uses the free play, the shooter is locked as well, so both games
        // share the one daily use.
        assertNull(opened(home, R.id.lazyEyesGameCard));

        // A lazy-eye subscription lifts the limit, and both games open one after the other.
        subscribe("lazyeyes.monthly");
        home = AppTestSupport.launch(UserOptionActivity.class);
        assertEquals(TheShooter.class.getName(), opened(home, R.id.lazyEyesGameCard));
        assertEquals(GameSearchQuest.class.getName(), opened(home, R.id.lazyEyesQuestSearch));
    }

    @Test
    public void profileOnlyWhenSignedIn_ordersOnlyAfterAnOrder() throws Exception {
        Activity home = AppTestSupport.launch(UserOptionActivity.class);
        // Without a stored uid, the profile tap starts nothing and the order section stays hidden.
        assertNull(opened(home, R.id.profile));
        assertFalse(AppTestSupport.shown(home.findViewById(R.id.yourorderview)));

        // A uid, a name and the order flag together enable the greeting and the orders button;
        // only the first word of the name appears in the greeting.
        prefs.setUid("uid-9876543210");
        prefs.setUsernameForNotification("Asha Rao");
        prefs.setShowViewOrderOrNot("yes");
        home = AppTestSupport.launch(UserOptionActivity.class);
        assertEquals("Hi Asha", text(home, R.id.profile));
        assertTrue(AppTestSupport.shown(home.findViewById(R.id.viewYourOrdersButton)));
        assertEquals(ListOfOrders.class.getName(), opened(home, R.id.viewYourOrdersButton));
        assertEquals(UserProfile.class.getName(), opened(home, R.id.profile));
    }

    @Test
    public void suggestionIsWrittenToTheDatabase() {
        Activity home = AppTestSupport.launch(UserOptionActivity.class);
        // An empty field is refused with a toast, and nothing is written under userSuggestion.
        AppTestSupport.click(home, R.id.submitFeatureImprovement);
        assertEquals("Please write something", ShadowToast.getTextOfLatestToast());
        assertFalse(AppTestSupport.read("userSuggestion").exists());

        EditText suggestion = home.findViewById(R.id.userFeatureOrImprovementSuggestion);
        suggestion.setText("Add a dark theme");
        AppTestSupport.click(home, R.id.submitFeatureImprovement);
        assertEquals("Submitted successfully", ShadowToast.getTextOfLatestToast());
        // The text is stored as the value of a single child, whose key is not checked, and the
        // field is cleared after submitting.
        assertEquals("Add a dark theme", AppTestSupport.read("userSuggestion").getChildren().iterator().next().getValue(String.class));
        assertEquals("", suggestion.getText().toString());
    }

    @Test
    public void uninstallFeedbackIsWrittenThenTheSystemUninstallOpens() {
        Activity home = AppTestSupport.launch(UserOptionActivity.class);
        assertTrue(AppTestSupport.shown(home.findViewById(R.id.clickhereforUninstall)));
        AppTestSupport.click(home, R.id.clickhereforUninstall);
        Dialog feedback = ShadowDialog.getLatestDialog();

        // Submitting with no reason selected is refused.
        feedback.findViewById(R.id.submit).performClick();
        assertEquals("No answer has been selected", ShadowToast.getTextOfLatestToast());
        RadioGroup reasons = feedback.findViewById(R.id.uninstallReasons);
        // The reason is picked by its label, so the order of the radio buttons does not matter.
        for (int i = 0; i < reasons.getChildCount(); i++) {
            RadioButton reason = (RadioButton) reasons.getChildAt(i);
            if (reason.getText().toString().equals("Others")) reason.setChecked(true);
        }
        // "Others" also needs typed text; until it is given, no uninstall screen is started.
        feedback.findViewById(R.id.submit).performClick();
        assertEquals("No answer has been Given", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        ((EditText) feedback.findViewById(R.id.takingUserFeedback)).setText("Too slow on my phone");
        feedback.findViewById(R.id.submit).performClick();
        // Idling lets the database write and the following activity start finish before either is
        // checked.
        AppTestSupport.idle();
        // Entries are grouped under the current date in yyyy-MM-dd form; the first child there is
        // this submission, holding the reason and the typed text.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        DataSnapshot written = AppTestSupport.read("Uninstalls/" + today).getChildren().iterator().next();
        assertEquals("Others", written.child("Reason").getValue(String.class));
        assertEquals("Too slow on my phone", written.child("Others").getValue(String.class));
        // Only after the write does the system uninstall prompt open for the app's own package.
        Intent uninstall = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.norvilio.EyeX", uninstall.getDataString());
    }

    @Test
    public void phoneUsageShowsOnceUsageAccessIsAllowed() {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // With usage access denied, the screen-time text stays hidden and its button leads to the
        // permission screen.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        Activity home = AppTestSupport.launch(UserOptionActivity.class);
        assertFalse(AppTestSupport.shown(home.findViewById(R.id.userTotalTimeSpentOnScreen)));
        assertEquals(AllowPermission.class.getName(), opened(home, R.id.usageStatsAllowPermission));

        // With access allowed, one package's daily stats, stamped within the last two seconds,
        // give 90 minutes in the foreground; these must show as "1hr, 30 min" and the permission
        // button must hide.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        long now = System.currentTimeMillis();
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("com.example.reader")
                        .setFirstTimeStamp(now - 2000).setLastTimeStamp(now - 1000).setTotalTimeInForeground(90 * 60 * 1000L).build());
        home = AppTestSupport.launch(UserOptionActivity.class);
        assertTrue(AppTestSupport.shown(home.findViewById(R.id.userTotalTimeSpentOnScreen)));
        assertEquals("1hr, 30 min", text(home, R.id.userTotalTimeSpentOnScreen));
        assertFalse(AppTestSupport.shown(home.findViewById(R.id.usageStatsAllowPermission)));
    }

    @Test
    public void infoPopupsOpenAndClose() {
        Activity home = AppTestSupport.launch(UserOptionActivity.class);
        AppTestSupport.click(home, R.id.phoneusageData);
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertEquals("This will help you to keep track on how long you are using your phone.",
                ((TextView) info.findViewById(R.id.infotext)).getText().toString());
        info.findViewById(R.id.nextButtonForPay).performClick();
        assertFalse(info.isShowing());

        // Both info buttons reuse one dialog: the same object is shown again with new text, and
        // either its next button or its cross closes it.
        AppTestSupport.click(home, R.id.focusmode);
        assertTrue(info.isShowing());
        assertTrue(((TextView) info.findViewById(R.id.infotext)).getText().toString().startsWith("Help you to know for how many times"));
        info.findViewById(R.id.crossImage).performClick();
        assertFalse(info.isShowing());
    }

    /** On the permission screen, location access is granted; the device was last seen at location, if any. */
    private void grantLocation(Location location) {
        // A null location leaves the app no last known position to read.
        if (location != null) {
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        }
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // Permissions are granted first so the runtime check passes; the screen's request is then
        // checked in order and its result callback is called directly with request code 1.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        Activity permission = AppTestSupport.launch(AllowPermission.class);
        AppTestSupport.click(permission, R.id.allowLocation);
        assertEquals(Arrays.asList(permissions), Arrays.asList(shadowOf(permission).getLastRequestedPermission().requestedPermissions));
        permission.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    }

    private static Location at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    @Test
    public void offlineStoreCardShowsForAPositionNearTheStoreAndOpensMaps_noneWithoutOrFarAway() {
        // Without a position, the store card stays hidden.
        grantLocation(null);
        assertFalse(AppTestSupport.shown(AppTestSupport.launch(UserOptionActivity.class).findViewById(R.id.offlineStore)));

        // A position far from the store also keeps the card hidden.
        grantLocation(at(19.0760, 72.8777));
        assertFalse(AppTestSupport.shown(AppTestSupport.launch(UserOptionActivity.class).findViewById(R.id.offlineStore)));

        // Near the store the card shows, and tapping it opens the maps app at the store's fixed
        // coordinates, not at the device's position.
        grantLocation(at(28.7000, 77.1000));
        Activity home = AppTestSupport.launch(UserOptionActivity.class);
        assertTrue(AppTestSupport.shown(home.findViewById(R.id.offlineStore)));
        Intent maps = tap(home, R.id.offlineStore);
        assertEquals("com.google.android.apps.maps", maps.getPackage());
        assertTrue(maps.getDataString().startsWith("geo:28.710592429556524,77.10466429881146?q="));
    }

    @Test
    public void shareSocialLinksAndContactOpenOutsideApps() {
        Activity home = AppTestSupport.launch(UserOptionActivity.class);
        // Sharing goes through a chooser that wraps a text intent; the text begins with the app's
        // store listing.
        Intent share = tap(home, R.id.shareThisAppToOthers);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://play.google.com/store/apps/details?id=com.norvilio.EyeX"));

        // Each social button opens a view intent whose data is that page's address.
        assertEquals("https://instagram.example/app_official", tap(home, R.id.instagramButton).getDataString());
        assertEquals("https://facebook.example/app-page", tap(home, R.id.facebookButton).getDataString());
        assertEquals("https://twitter.example/app_official", tap(home, R.id.twitterButton).getDataString());

        // Contact is an email send intent with the support recipient first and a fixed subject.
        Intent mail = tap(home, R.id.clickhereforcontactus);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@contact.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Eyex : Chat with eye care expert", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
