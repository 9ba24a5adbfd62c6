/*
 * Covers the diet plan card on home and on the completed screen: its label, where a tap leads, and
 * how paying with coins unlocks it. Each test runs onboarding first and sets the routine to dry
 * eyes. The card's label and target follow the purchase and premium preferences read at launch,
 * which is why tests relaunch home after changing them. Coin payment runs from the coin layout to
 * a contact dialog, and the answer to its Next button decides whether the plan is stored, coins
 * are taken and the plan opens.
 */
package com.norvilio.EyeX.dietPlanPkg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.norvilio.EyeX.AppTestSupport;
import com.norvilio.EyeX.R;
import com.norvilio.EyeX.complete.ExerciseCompleted;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.home.UserOptionActivity;
import com.norvilio.EyeX.selection.IssueSelectionActivity;
import com.norvilio.EyeX.subscriptionPkg.LatestSubscriptionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DietPlanTest {

    private SharedPreference prefs;

    /** Onboarding has loaded the diet-plan price, message and coin cost from the data. */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        // Must run before any screen launch in a test.
        AppTestSupport.launch(IssueSelectionActivity.class);
        prefs = new SharedPreference(RuntimeEnvironment.getApplication());
        prefs.setRoutine("dry eyes");
    }

    private static String cardLabel(Activity screen) {
        return ((TextView) screen.findViewById(R.id.amountTextNumber)).getText().toString();
    }

    private static Intent tapDietCard(Activity screen) {
        AppTestSupport.click(screen, R.id.clickHereToShareConcern);
        return shadowOf(screen).getNextStartedActivity();
    }

    private static Activity completedScreen() {
        return AppTestSupport.launch(ExerciseCompleted.class, new Intent().putExtra("Exercise List", "Hello"));
    }

    private static Dialog payWithCoins(Activity home) {
        // Resetting first makes getLatestDialog return null when the click opens nothing, which
        // the too-few-coins case relies on.
        ShadowDialog.reset();
        AppTestSupport.click(home, R.id.layoutOfRewardCoinPayment);
        return ShadowDialog.getLatestDialog();
    }

    private static void submitContact(Dialog dialog) {
        ((EditText) dialog.findViewById(R.id.userPhoneNumberForConcern)).setText("9876543210");
        ((EditText) dialog.findViewById(R.id.supportUserEmailForConcern)).setText("asha@example.com");
        ((EditText) dialog.findViewById(R.id.howLongUserUsingThisApp)).setText("2 weeks");
        // Next starts the payment. Idling lets its outcome arrive before the assertions run.
        dialog.findViewById(R.id.nextButtonForPay).performClick();
        AppTestSupport.idle();
    }

    @Test
    public void buyingWithCoinsIsAnsweredUnpaid_planStaysLocked_onceBoughtTheCardOpensThePlan() throws Exception {
        // 50 coins covers the 30-coin cost the card shows.
        prefs.setTotalRewardCoin("50");
        Activity home = AppTestSupport.launch(UserOptionActivity.class);
        assertEquals("View Diet Plan", cardLabel(home));
        assertTrue(AppTestSupport.texts(home).contains("use 30 coins, pay Rs : 159"));

        submitContact(payWithCoins(home));
        // An unpaid answer leaves the purchase empty, keeps all 50 coins and starts no screen.
        assertEquals("Payment failed", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs.getDietPlanPurchased());
        assertEquals("50", prefs.getTotalRewardCoin());
        assertNull(shadowOf(home).getNextStartedActivity());

        // Storing plan.diet switches the label to Check, and the card then opens the plan screen
        // with dry-eye content.
        prefs.setDietPlanPurchased("plan.diet");
        home = AppTestSupport.launch(UserOptionActivity.class);
        assertEquals("Check Diet Plan", cardLabel(home));
        AppTestSupport.click(home, R.id.clickHereToShareConcern);
        Activity plan = AppTestSupport.follow(home);
        assertEquals(ShowUserDietPlan.class, plan.getClass());
        String shown = AppTestSupport.texts(plan);
        assertTrue(shown.contains("Thank you for buying the diet plan.\nFollow it daily for the best results."));
        assertTrue(shown.contains("Carrots"));
        assertTrue(shown.contains("Omega-3 fats help against dry eyes."));
        assertTrue(shown.contains("Drink enough water"));
        assertTrue(shown.contains("Steady blood sugar is good for the small vessels of the eye."));
    }

    @Test
    public void gate_premiumValueUnlocksOnHomeAndCompletedScreen_otherwiseBuying() throws Exception {
        Activity home = AppTestSupport.launch(UserOptionActivity.class);
        // Without a purchase or premium, the card on both screens leads to the subscription screen
        // and never reads Check.
        assertEquals(LatestSubscriptionActivity.class.getName(), tapDietCard(home).getComponent().getClassName());
        Activity completed = completedScreen();
        assertFalse("Check Diet Plan".equals(cardLabel(completed)));
        assertEquals(LatestSubscriptionActivity.class.getName(), tapDietCard(completed).getComponent().getClassName());

        // A premium value that lists plan.diet unlocks the card on both screens without a separate
        // purchase.
        prefs.setPremium("{\"productId\":\"2023ue1m\"}2023ue, 2023pe, bundle.morehealthtipsnonrenew, plan.diet, ads");
        home = AppTestSupport.launch(UserOptionActivity.class);
        assertEquals("Check Diet Plan", cardLabel(home));
        assertEquals(ShowUserDietPlan.class.getName(), tapDietCard(home).getComponent().getClassName());
        completed = completedScreen();
        assertEquals("Check Diet Plan", cardLabel(completed));
        assertEquals(ShowUserDietPlan.class.getName(), tapDietCard(completed).getComponent().getClassName());
    }

    @Test
    public void coinPaymentNeedsMoreThanFiveCoinsToShow_andAtLeastTheDietCostToStart() throws Exception {
        // At 5 coins the option is hidden. At 29 it shows but falls below the 30 cost, so a toast
        // appears and no dialog opens. At 30 the contact dialog opens.
        prefs.setTotalRewardCoin("5");
        Activity home = AppTestSupport.launch(UserOptionActivity.class);
        assertFalse(AppTestSupport.shown(home.findViewById(R.id.layoutOfRewardCoinPayment)));

        prefs.setTotalRewardCoin("29");
        home = AppTestSupport.launch(UserOptionActivity.class);
        assertTrue(AppTestSupport.shown(home.findViewById(R.id.layoutOfRewardCoinPayment)));
        assertNull(payWithCoins(home));
        assertEquals("Not enough coins, do exercise to earn coins", ShadowToast.getTextOfLatestToast());

        prefs.setTotalRewardCoin("30");
        home = AppTestSupport.launch(UserOptionActivity.class);
        Dialog contact = payWithCoins(home);
        assertTrue(contact.isShowing());
        assertNotNull(contact.findViewById(R.id.nextButtonForPay));
    }

    @Test
    public void paidCoinPaymentUnlocksThePlan_takesTheCoins_andOpensIt() throws Exception {
        // The payment stub answers paid, so Next stores plan.diet and takes 30 coins (50 - 30 =
        // 20). It also relabels the card without a relaunch and opens the plan.
        AppTestSupport.setRazorpayPaid("pay_test_1");
        prefs.setTotalRewardCoin("50");
        Activity home = AppTestSupport.launch(UserOptionActivity.class);

        submitContact(payWithCoins(home));
        assertEquals("plan.diet", prefs.getDietPlanPurchased());
        assertEquals("20", prefs.getTotalRewardCoin());
        assertEquals("Check Diet Plan", cardLabel(home));
        assertEquals(ShowUserDietPlan.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Diet plan purchased", ShadowToast.getTextOfLatestToast());
    }
}
