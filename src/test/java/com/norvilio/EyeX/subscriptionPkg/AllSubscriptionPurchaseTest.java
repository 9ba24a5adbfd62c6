/*
 * Robolectric tests of AllSubscriptionPurchase, the plan list opened from home. A plan tap opens a
 * contact dialog, and submitting it moves on to a purchase. AppTestSupport stubs the purchase
 * result: unpaid by default, paid through setPaidPurchases for Play Billing or setRazorpayPaid for
 * the path used when the SIM country is India. The static helpers record, purchase and fillContact
 * are also used by LatestSubscriptionActivityTest. Each test checks what ends up in prefs, in the
 * "before-Subscription-purchased-data" and "Premium/trackPurchases" nodes, and which activity
 * opens next.
 */
package com.norvilio.EyeX.subscriptionPkg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.google.firebase.database.DataSnapshot;
import com.norvilio.EyeX.AppTestSupport;
import com.norvilio.EyeX.R;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.dietPlanPkg.ShowUserDietPlan;
import com.norvilio.EyeX.home.UserOptionActivity;
import com.norvilio.EyeX.selection.IssueSelectionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AllSubscriptionPurchaseTest {

    private SharedPreference prefs;

    /** Onboarding has loaded the coin costs and the diet-plan price from the data. */
    @Before
    public void setUp() throws Exception {
        // Reset runs first so that the onboarding launch after it loads its data into a clean
        // state.
        AppTestSupport.reset();
        AppTestSupport.launch(IssueSelectionActivity.class);
        prefs = new SharedPreference(RuntimeEnvironment.getApplication());
        // A routine is set so the purchase screens have one to work with.
        prefs.setRoutine("dry eyes");
    }

    /** The one record written under path (keyed by date, then time); null when none. */
    static DataSnapshot record(String path) {
        // Walks down through the first child at each level until it finds a node with a
        // "Subscription" child. This only finds the right record when a single one exists under
        // the path.
        DataSnapshot node = AppTestSupport.read(path);
        while (node.exists() && !node.child("Subscription").exists()) {
            node = node.getChildren().iterator().next();
        }
        return node.exists() ? node : null;
    }

    /**
     * Builds a billing Purchase from its JSON form, with a fixed order id, a token derived from
     * the product id, and a dummy signature. The constructor parses the JSON and can throw, hence
     * throws Exception.
     */
    static Purchase purchase(String productId) throws Exception {
        return new Purchase("{\"orderId\":\"GPA.3344-5566\",\"productId\":\"" + productId
                + "\",\"purchaseToken\":\"token-" + productId + "\",\"purchaseState\":0,\"acknowledged\":true}", "sig");
    }

    static void fillContact(Dialog dialog, String phone, String email, String duration) {
        ((EditText) dialog.findViewById(R.id.userPhoneNumberForConcern)).setText(phone);
        ((EditText) dialog.findViewById(R.id.supportUserEmailForConcern)).setText(email);
        // A null duration leaves that field alone; LatestSubscriptionActivityTest passes null for
        // its own contact dialog.
        if (duration != null) ((EditText) dialog.findViewById(R.id.howLongUserUsingThisApp)).setText(duration);
        dialog.findViewById(R.id.nextButtonForPay).performClick();
        AppTestSupport.idle();
    }

    private static Activity openFromHome() throws Exception {
        Activity home = AppTestSupport.launch(UserOptionActivity.class);
        AppTestSupport.click(home, R.id.submitButtonForPurchase6Month);
        return AppTestSupport.follow(home);
    }

    private static Dialog tapPlan(Activity plans, int position) {
        // Reset first so that a tap that opens no dialog returns null instead of an earlier
        // dialog.
        ShadowDialog.reset();
        RecyclerView list = plans.findViewById(R.id.recyclerViewForSubscriptionContent);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppTestSupport.idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void inIndia() {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // A SIM country of "in" sends the diet plan through the India payment path. Tests that
        // skip this use Play Billing.
        shadowOf(telephony).setSimCountryIso("in");
    }

    @Test
    public void homeSubscribeCardListsPlansAndReviews_contactThenPlayPurchaseAnsweredUnpaid_nothingUnlocked() throws Exception {
        Activity plans = openFromHome();
        assertEquals(AllSubscriptionPurchase.class, plans.getClass());
        String shown = AppTestSupport.texts(plans);
        // The list shows plan prices from the data loaded in setUp, along with user reviews.
        assertTrue(shown.contains("Complete package 1 month"));
        assertTrue(shown.contains("$29.99 / year"));
        assertTrue(shown.contains("Diet plan"));
        assertTrue(shown.contains("My eyes feel less tired after a week."));
        assertTrue(shown.contains("Good routine for every day."));

        // Position 0 is recorded as "complete package 1 month subscription" before payment. An
        // unpaid answer leaves premium empty, writes no tracking record and stays on the screen.
        fillContact(tapPlan(plans, 0), "9876543210", "asha@example.com", "2 weeks");
        assertEquals("asha@example.com", prefs.getUserEmail());
        assertEquals("9876543210", prefs.getUserPhone());
        assertEquals("complete package 1 month subscription",
                record("before-Subscription-purchased-data").child("Subscription").getValue(String.class));
        assertEquals("", prefs.getPremium());
        assertNull(record("Premium/trackPurchases"));
        assertNull(shadowOf(plans).getNextStartedActivity());
        assertFalse(plans.isFinishing());
    }

    @Test
    public void premiumExercisePlansRecordTheirOwnNames() throws Exception {
        String[] names = {"Premium Exercises 1 month subscription", "Premium Exercises 12 month subscription"};
        for (int plan = 2; plan <= 3; plan++) {
            // Reset on every pass so record() finds only this pass's single entry. Positions 2 and
            // 3 map to the two Premium Exercises names.
            AppTestSupport.reset();
            Activity plans = AppTestSupport.launch(AllSubscriptionPurchase.class);
            fillContact(tapPlan(plans, plan), "9876543210", "asha@example.com", "2 weeks");
            assertEquals(names[plan - 2], record("before-Subscription-purchased-data").child("Subscription").getValue(String.class));
        }
    }

    @Test
    public void contactDialogRefusesEmptyPhoneEmptyOrMalformedEmailAndEmptyDuration() throws Exception {
        Activity plans = AppTestSupport.launch(AllSubscriptionPurchase.class);
        Dialog contact = tapPlan(plans, 1);
        // Each row holds phone, email, duration and the expected toast. The two bad emails lack a
        // dot after the @ or lack the @.
        String[][] inputs = {
                {"", "asha@example.com", "2 weeks", "Empty phone no"},
                {"9876543210", "", "2 weeks", "Empty mail"},
                {"9876543210", "asha@example", "2 weeks", "Invalid email address"},
                {"9876543210", "asha example.com", "2 weeks", "Invalid email address"},
                {"9876543210", "asha@example.com", "", "Empty Duration"},
        };
        for (String[] input : inputs) {
            fillContact(contact, input[0], input[1], input[2]);
            assertEquals(input[3], ShadowToast.getTextOfLatestToast());
            assertTrue(contact.isShowing());
        }
        // No invalid attempt saves the email or writes a pre-purchase record.
        assertEquals("", prefs.getUserEmail());
        assertNull(record("before-Subscription-purchased-data"));
    }

    @Test
    public void useCoinsSwitchesToCoinPlansAndBack_andNeedsEnoughCoins() throws Exception {
        Activity plans = AppTestSupport.launch(AllSubscriptionPurchase.class);
        TextView toggle = plans.findViewById(R.id.buttonForUseRewardCoins);
        // The toggle label shows the 40-coin cost. Switching replaces the regular plans with coin
        // plans, so "More health tips" disappears.
        assertEquals("15% Discount with 40coins", toggle.getText().toString());

        AppTestSupport.click(plans, R.id.buttonForUseRewardCoins);
        assertEquals("Don't use coins", toggle.getText().toString());
        String shown = AppTestSupport.texts(plans);
        assertTrue(shown.contains("$4.24 / month"));
        assertFalse(shown.contains("More health tips"));

        prefs.setTotalRewardCoin("39");
        // 39 coins is one short, so no dialog opens and a toast explains why. Exactly 40 is
        // enough.
        assertNull(tapPlan(plans, 0));
        assertEquals("Not enough coins", ShadowToast.getTextOfLatestToast());
        prefs.setTotalRewardCoin("40");
        assertTrue(tapPlan(plans, 0).isShowing());

        AppTestSupport.click(plans, R.id.buttonForUseRewardCoins);
        assertEquals("15% Discount with 40coins", toggle.getText().toString());
        shown = AppTestSupport.texts(plans);
        assertTrue(shown.contains("More health tips"));
        assertFalse(shown.contains("$4.24 / month"));
    }

    @Test
    public void dietPlanInIndiaGoesThroughRazorpay_answeredUnpaid() throws Exception {
        inIndia();
        Activity plans = AppTestSupport.launch(AllSubscriptionPurchase.class);
        // Position 5 is the diet plan. On the India path an unpaid answer stores nothing, and
        // unlike the Play path it writes no pre-purchase record either.
        fillContact(tapPlan(plans, 5), "9876543210", "asha@example.com", "2 weeks");
        assertEquals("Payment failed", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs.getDietPlanPurchased());
        assertNull(record("before-Subscription-purchased-data"));
        assertNull(shadowOf(plans).getNextStartedActivity());
    }

    @Test
    public void paidPlayPurchaseOfTheCompletePackageUnlocksEverythingAndOpensHome() throws Exception {
        Purchase bought = purchase("2023ue12m");
        AppTestSupport.setPaidPurchases(Collections.singletonList(bought));
        Activity plans = AppTestSupport.launch(AllSubscriptionPurchase.class);
        fillContact(tapPlan(plans, 1), "9876543210", "asha@example.com", "2 weeks");

        // Premium holds the purchase's raw JSON followed directly by the list of unlocked ids.
        assertEquals(bought.getOriginalJson() + "2023ue, 2023pe, bundle.morehealthtipsnonrenew, plan.diet, ads", prefs.getPremium());
        DataSnapshot tracked = record("Premium/trackPurchases");
        // The tracking record takes the order id from the purchase JSON and the plan name from
        // position 1.
        assertEquals("GPA.3344-5566", tracked.child("Order Id").getValue(String.class));
        assertEquals("complete package 12 month subscription", tracked.child("Subscription").getValue(String.class));
        // A paid complete package opens home and finishes the plan screen.
        assertEquals(UserOptionActivity.class.getName(), shadowOf(plans).getNextStartedActivity().getComponent().getClassName());
        assertTrue(plans.isFinishing());
    }

    @Test
    public void paidPlayDietPlanOutsideIndiaUnlocksThePlanAndOpensIt() throws Exception {
        AppTestSupport.setPaidPurchases(Collections.singletonList(purchase("plan.diet")));
        Activity plans = AppTestSupport.launch(AllSubscriptionPurchase.class);
        fillContact(tapPlan(plans, 5), "9876543210", "asha@example.com", "2 weeks");

        assertEquals("Diet Plan unlocked", ShadowToast.getTextOfLatestToast());
        assertEquals("Diet plan subscription", record("Premium/trackPurchases").child("Subscription").getValue(String.class));
        // A paid diet plan opens the diet plan screen instead of home.
        assertEquals(ShowUserDietPlan.class.getName(), shadowOf(plans).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paidRazorpayDietPlanInIndiaUnlocksThePlanAndOpensIt() throws Exception {
        inIndia();
        AppTestSupport.setRazorpayPaid("pay_test_1");
        Activity plans = AppTestSupport.launch(AllSubscriptionPurchase.class);
        fillContact(tapPlan(plans, 5), "9876543210", "asha@example.com", "2 weeks");

        // The India path marks the diet plan in its own pref and shows a different toast from the
        // Play path.
        assertEquals("plan.diet", prefs.getDietPlanPurchased());
        assertEquals("Diet plan subscription", record("Premium/trackPurchases").child("Subscription").getValue(String.class));
        assertEquals("Diet plan purchased", ShadowToast.getTextOfLatestToast());
        assertEquals(ShowUserDietPlan.class.getName(), shadowOf(plans).getNextStartedActivity().getComponent().getClassName());
    }
}
