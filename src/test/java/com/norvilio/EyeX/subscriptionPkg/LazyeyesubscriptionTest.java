/*
 * Robolectric tests of the lazy-eye paywall (lazyeyesubscription): which plan and currency it
 * shows, what closing or going back does depending on whether it was opened from the home card,
 * and what an unpaid or a paid purchase leaves behind. Every test starts from setUp's state: a
 * lazy-eye routine, device choice none_of_these and the New York time zone, which tearDown puts
 * back. Billing answers every flow as cancelled unless a test first gives it purchases with
 * setPaidPurchases. Purchase records are read back through AllSubscriptionPurchaseTest helpers.
 */
package com.norvilio.EyeX.subscriptionPkg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norvilio.EyeX.AppTestSupport;
import com.norvilio.EyeX.R;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.home.UserOptionActivity;
import com.norvilio.EyeX.selection.IssueSelectionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LazyeyesubscriptionTest {

    /**
     * Captured when the test object is built, before setUp or a test changes the JVM-wide default
     * zone, so tearDown can restore it; a zone left changed would carry into later tests in the
     * same JVM.
     */
    private final TimeZone timeZone = TimeZone.getDefault();
    private SharedPreference prefs;

    /** A lazy-eye user who said in onboarding that none of the devices fits. */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        // New York makes the paywall show dollar prices ($3.99 below); the India test switches to
        // Asia/Calcutta to get rupees.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        AppTestSupport.launch(IssueSelectionActivity.class);
        prefs = new SharedPreference(RuntimeEnvironment.getApplication());
        // The routine picks the plan shown: with "lazy eye" the India price is ₹799, and after
        // switching to "dry eyes" it becomes ₹299; the paid test finds it stored under "Issue
        // Selected ".
        prefs.setRoutine("lazy eye");
        prefs.setWhichDevice("none_of_these");
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(timeZone);
    }

    /**
     * Opens the home screen, clicks its clickHereToShareConcern card and returns the activity that
     * click started, so the paywall is reached the way a user reaches it from home, which changes
     * what close and back do.
     */
    private static Activity openFromHomeDietCard() throws Exception {
        Activity home = AppTestSupport.launch(UserOptionActivity.class);
        AppTestSupport.click(home, R.id.clickHereToShareConcern);
        return AppTestSupport.follow(home);
    }

    @Test
    public void homeDietCardOpensLazyEyePaywall_continueAnsweredUnpaid() throws Exception {
        Activity paywall = openFromHomeDietCard();
        assertEquals(lazyeyesubscription.class, paywall.getClass());
        String shown = AppTestSupport.texts(paywall);
        assertTrue(shown.contains("Get rid of lazy eyes with AI based vision therapy."));
        assertTrue(shown.contains("Unlimited Diet Plan For Lazy Eyes."));
        assertTrue(shown.contains("$3.99"));

        // Choosing the three-month card swaps its before-click layout for its after-click layout.
        AppTestSupport.click(paywall, R.id.cureSeeSubscription3Month);
        assertTrue(AppTestSupport.shown(paywall.findViewById(R.id.layout3monthAfterClick)));
        assertFalse(AppTestSupport.shown(paywall.findViewById(R.id.layout3monthBeforeClick)));
        // Clearing the recorded dialogs means the dialog read below must come from the continue
        // click; it has to exist, or findViewById throws, yet have no nextButtonForPay view.
        ShadowDialog.reset();
        AppTestSupport.click(paywall, R.id.buttonContinueToSubscription);
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.nextButtonForPay));
        // With no paid purchases the billing flow ends as user-cancelled, so premium stays empty
        // and no activity is started.
        assertEquals("", prefs.getPremium());
        assertNull(shadowOf(paywall).getNextStartedActivity());
    }

    @Test
    public void inIndiaLazyEyeConcernsSeeTheLazyEyePlanPricesInRupees() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Calcutta"));
        Activity paywall = AppTestSupport.launch(lazyeyesubscription.class);
        String shown = AppTestSupport.texts(paywall);
        assertTrue(shown.contains("₹799"));
        assertFalse(shown.contains("₹299"));
        // The view with id cureSeeSubscription6Month is the card this test treats as the
        // three-month plan; its original-price view must read ₹1999.
        View threeMonthCard = paywall.findViewById(R.id.cureSeeSubscription6Month);
        assertEquals("₹1999", ((TextView) threeMonthCard.findViewById(R.id.sixMonthOfOriginalPriceAfterClick)).getText().toString());
        assertTrue(shown.contains("3 Months"));

        // Changing the routine and launching a new paywall shows the price follows the stored
        // routine: ₹299 appears and ₹799 does not.
        prefs.setRoutine("dry eyes");
        shown = AppTestSupport.texts(AppTestSupport.launch(lazyeyesubscription.class));
        assertTrue(shown.contains("₹299"));
        assertFalse(shown.contains("₹799"));
    }

    @Test
    public void closeFromHomeGoesHomeAndStillAsks_closeOtherwiseOnlyAsks_backAfterHomePromptReopensHome() throws Exception {
        Activity paywall = openFromHomeDietCard();
        // Opened from home, close both starts the home screen and finishes the paywall, yet the
        // alert with the one-week results title is still shown.
        AppTestSupport.click(paywall, R.id.close_button);
        assertEquals(UserOptionActivity.class.getName(), shadowOf(paywall).getNextStartedActivity().getComponent().getClassName());
        assertTrue(paywall.isFinishing());
        assertEquals("95% of Premium users are able to see results within 1 week.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Launched directly, close only shows the alert; the paywall stays open until the negative
        // button, after which it finishes without starting anything.
        paywall = AppTestSupport.launch(lazyeyesubscription.class);
        AppTestSupport.click(paywall, R.id.close_button);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertFalse(paywall.isFinishing());
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the tasks queued on the main looper so the effects of the button click have
        // happened before they are checked.
        AppTestSupport.idle();
        assertNull(shadowOf(paywall).getNextStartedActivity());
        assertTrue(paywall.isFinishing());

        paywall = openFromHomeDietCard();
        // Opening from home stores this marker; back then starts the home screen with the extra
        // dialogShow set to "yes".
        assertEquals("subscription_purchase_MainActivity", prefs.getCheckwhenuserpurchasesubscription());
        paywall.onBackPressed();
        Intent home = shadowOf(paywall).getNextStartedActivity();
        assertEquals(UserOptionActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("yes", home.getStringExtra("dialogShow"));
    }

    @Test
    public void paidPurchaseOfTheLazyEyePlanUnlocksEverything_thenAsksContactDetails() throws Exception {
        // Gives the billing store a purchase of lazyeyes20243m, so the next billing flow answers
        // OK with it instead of cancelling.
        AppTestSupport.setPaidPurchases(Collections.singletonList(AllSubscriptionPurchaseTest.purchase("lazyeyes20243m")));
        Activity paywall = openFromHomeDietCard();
        AppTestSupport.click(paywall, R.id.cureSeeSubscription6Month);
        AppTestSupport.click(paywall, R.id.buttonContinueToSubscription);

        // Premium holds the purchase JSON followed by the list of unlocked features, all the way
        // to "ads".
        assertTrue(prefs.getPremium().contains("\"productId\":\"lazyeyes20243m\""));
        assertTrue(prefs.getPremium().endsWith("all, 2023ue, 2023pe, bundle.morehealthtipsnonrenew, plan.diet, ads"));
        assertEquals("lazyeyes20243m", AllSubscriptionPurchaseTest.record("Premium/trackPurchases").child("Subscription").getValue(String.class));
        Dialog contact = ShadowDialog.getLatestDialog();
        // The contact dialog cannot be cancelled, so it stays until it is filled in.
        assertFalse(shadowOf(contact).isCancelable());

        // Filling the form writes the latest purchase record, including the routine, and starts
        // the home screen.
        AllSubscriptionPurchaseTest.fillContact(contact, "9876543210", "asha@example.com", null);
        assertEquals("lazy eye", AllSubscriptionPurchaseTest.record("LatestSubscriptionPurchased").child("Issue Selected ").getValue(String.class));
        assertEquals(UserOptionActivity.class.getName(), shadowOf(paywall).getNextStartedActivity().getComponent().getClassName());
    }
}
