/*
 * Robolectric tests of the LatestSubscriptionActivity paywall. The currency follows the default
 * time zone and the price tier follows the registration date in "MyPrefs". The tests also cover
 * card selection, the close prompt, back navigation, and a paid purchase followed by a contact
 * dialog that writes to "LatestSubscriptionPurchased". setUp pins the JVM-wide default zone and
 * tearDown restores it, so other tests are not affected.
 */
package com.norvilio.EyeX.subscriptionPkg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Spinner;

import com.google.firebase.database.DataSnapshot;
import com.norvilio.EyeX.AppTestSupport;
import com.norvilio.EyeX.R;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.home.UserOptionActivity;
import com.norvilio.EyeX.permissions.AllowPermission;
import com.norvilio.EyeX.selection.IssueSelectionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LatestSubscriptionActivityTest {

    /**
     * Captured when the test object is built, before setUp changes the default zone.
     */
    private final TimeZone timeZone = TimeZone.getDefault();
    private SharedPreference prefs;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        // A non-Indian zone gives dollar prices.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        AppTestSupport.launch(IssueSelectionActivity.class);
        prefs = new SharedPreference(RuntimeEnvironment.getApplication());
        prefs.setRoutine("dry eyes");
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(timeZone);
    }

    static void registeredDaysAgo(int days) {
        // The long literal keeps the product from overflowing: 25 days is 2,160,000,000 ms, which
        // is more than an int can hold.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - days * 86_400_000L));
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                .edit().putString("registration_date", date).commit();
    }

    /**
     * Takes the next started activity off the queue, so a second call sees only later starts.
     * Returns null when nothing was started.
     */
    static String opened(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void homeDietCardOpensPaywallWithNewUserPrices_cardSelects_continueAnsweredUnpaid() throws Exception {
        Activity home = AppTestSupport.launch(UserOptionActivity.class);
        AppTestSupport.click(home, R.id.clickHereToShareConcern);
        Activity paywall = AppTestSupport.follow(home);
        assertEquals(LatestSubscriptionActivity.class, paywall.getClass());
        String shown = AppTestSupport.texts(paywall);
        // With no registration date set, the new-user prices are shown.
        assertTrue(shown.contains("$3.99"));
        assertTrue(shown.contains("$23.99"));
        assertTrue(shown.contains("$14.99"));

        AppTestSupport.click(paywall, R.id.cureSeeSubscription1Month);
        // Selecting the 1-month card shows its selected layout and puts the 6-month card back in
        // its unselected state.
        assertTrue(AppTestSupport.shown(paywall.findViewById(R.id.layout1monthAfterClick)));
        assertFalse(AppTestSupport.shown(paywall.findViewById(R.id.layout1monthBeforeClick)));
        assertFalse(AppTestSupport.shown(paywall.findViewById(R.id.layout6monthAfterClick)));
        assertTrue(AppTestSupport.shown(paywall.findViewById(R.id.layout6monthBeforeClick)));

        ShadowDialog.reset();
        AppTestSupport.click(paywall, R.id.buttonContinueToSubscription);
        // An unpaid continue leaves only a loading dialog with no contact fields, and unlocks,
        // records and opens nothing.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertNull(loading.findViewById(R.id.nextButtonForPay));
        assertEquals("", prefs.getPremium());
        assertNull(AllSubscriptionPurchaseTest.record("Premium/trackPurchases"));
        assertNull(opened(paywall));
    }

    @Test
    public void pricesInRupeesInIndianTimeZone_andRegularPricesFromTheSecondDay() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        String shown = AppTestSupport.texts(AppTestSupport.launch(LatestSubscriptionActivity.class));
        // In the Indian zone, prices are in rupees with no dollar sign at all.
        assertTrue(shown.contains("₹299"));
        assertTrue(shown.contains("₹1899"));
        assertFalse(shown.contains("$"));

        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        // Registration two days ago moves any non-Indian zone to the regular dollar prices.
        registeredDaysAgo(2);
        shown = AppTestSupport.texts(AppTestSupport.launch(LatestSubscriptionActivity.class));
        assertTrue(shown.contains("$4.99"));
        assertTrue(shown.contains("$29.99"));
        assertTrue(shown.contains("$19.99"));
    }

    @Test
    public void closeFirstAsksToStayThenLeaves_laterClosesGoHome_backAfterHomePromptReopensHome() throws Exception {
        Activity paywall = AppTestSupport.launch(LatestSubscriptionActivity.class);
        AppTestSupport.click(paywall, R.id.close_button);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("95% of Premium users reach there goal in 4 weeks", shadowOf(alert).getTitle().toString());
        // The first close asks the user to stay, and the positive answer keeps the paywall open. A
        // second close then goes home.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertFalse(paywall.isFinishing());
        AppTestSupport.click(paywall, R.id.close_button);
        assertEquals(UserOptionActivity.class.getName(), opened(paywall));

        paywall = AppTestSupport.launch(LatestSubscriptionActivity.class);
        // With "first_time" removed, the negative answer opens AllowPermission and finishes the
        // paywall.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().remove("first_time").commit();
        AppTestSupport.click(paywall, R.id.close_button);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTestSupport.idle();
        assertEquals(AllowPermission.class.getName(), opened(paywall));
        assertTrue(paywall.isFinishing());

        paywall = AppTestSupport.launch(LatestSubscriptionActivity.class);
        // Back does nothing until the purchase-source flag is set. With it set, back opens home
        // with dialogShow "yes".
        paywall.onBackPressed();
        assertNull(opened(paywall));
        prefs.setCheckwhenuserpurchasesubscription("subscription_purchase_MainActivity");
        paywall = AppTestSupport.launch(LatestSubscriptionActivity.class);
        paywall.onBackPressed();
        Intent home = shadowOf(paywall).getNextStartedActivity();
        assertEquals(UserOptionActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("yes", home.getStringExtra("dialogShow"));
    }

    @Test
    public void paidPurchaseUnlocksEverything_thenAsksContactDetailsAndRecordsThem() throws Exception {
        AppTestSupport.setPaidPurchases(Collections.singletonList(AllSubscriptionPurchaseTest.purchase("2023ue1mlb3d")));
        prefs.setWhichSourceToBuy("diet_plan_on_homePage");
        Activity paywall = AppTestSupport.launch(LatestSubscriptionActivity.class);
        AppTestSupport.click(paywall, R.id.cureSeeSubscription1Month);
        AppTestSupport.click(paywall, R.id.buttonContinueToSubscription);

        // Premium ends with the purchase JSON followed by the unlocked ids, here led by "all". The
        // tracking record stores the raw product id rather than a plan name.
        assertTrue(prefs.getPremium().endsWith("\"purchaseToken\":\"token-2023ue1mlb3d\",\"purchaseState\":0,\"acknowledged\":true}"
                + "all, 2023ue, 2023pe, bundle.morehealthtipsnonrenew, plan.diet, ads"));
        assertEquals("2023ue1mlb3d", AllSubscriptionPurchaseTest.record("Premium/trackPurchases").child("Subscription").getValue(String.class));
        Dialog contact = ShadowDialog.getLatestDialog();
        assertTrue(contact.isShowing());
        // The contact dialog cannot be cancelled, so contact details are required after a paid
        // purchase.
        assertFalse(shadowOf(contact).isCancelable());
        ((Spinner) contact.findViewById(R.id.spinner1)).setSelection(3);

        // An empty phone keeps the dialog open. The duration field is left unfilled, and "0" is
        // recorded for it below.
        AllSubscriptionPurchaseTest.fillContact(contact, "", "asha@example.com", null);
        assertTrue(contact.isShowing());
        AllSubscriptionPurchaseTest.fillContact(contact, "9876543210", "asha@example.com", null);
        DataSnapshot recorded = AllSubscriptionPurchaseTest.record("LatestSubscriptionPurchased");
        assertEquals("asha@example.com", recorded.child("user email").getValue(String.class));
        assertEquals("0", recorded.child("How long user").getValue(String.class));
        // The purchase source set earlier and spinner position 3 ("Friends") are both written to
        // the record, and home opens afterwards.
        assertEquals("diet_plan_on_homePage", recorded.child("Which location to buy").getValue(String.class));
        assertEquals("Friends", recorded.child("How user know about us").getValue(String.class));
        assertEquals(UserOptionActivity.class.getName(), opened(paywall));
    }
}
