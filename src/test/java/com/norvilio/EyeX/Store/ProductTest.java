/*
 * Walks the eye store under Robolectric. tapItem lays out a RecyclerView and taps a row,
 * openProduct goes from a store card to that card's first product, and stored reads a product back
 * from Firestore. The tests cover the product page, the guest route to login, the home info cards,
 * lens pricing, the coin discount and its carry-over to the address step. The last test checks
 * that Select waits until the default lens has been priced.
 */
package com.norvilio.EyeX.Store;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.norvilio.EyeX.AppTestSupport;
import com.norvilio.EyeX.HelperClasses.ProductDataHelperClass;
import com.norvilio.EyeX.Login.Login;
import com.norvilio.EyeX.ProductPackage.ProductionDescription;
import com.norvilio.EyeX.R;
import com.norvilio.EyeX.Splashscreen;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.eyeStore.MainStoreActivity;
import com.norvilio.EyeX.home.UserOptionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductTest {

    /**
     * Created after the reset; tests write uid, coins and the screen a product was opened from
     * through it.
     */
    private SharedPreference prefs;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        prefs = new SharedPreference(RuntimeEnvironment.getApplication());
    }

    /** Taps the list's item at position and opens the screen it starts. */
    static Activity tapItem(Activity activity, int listId, int position) throws Exception {
        // Measuring and laying out at 4000 by 4000 gives the list size, so its rows exist as
        // children before one is tapped.
        RecyclerView list = activity.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 4000, 4000);
        AppTestSupport.idle();
        // getChildAt uses the child index; this matches the adapter position only while the list
        // starts at its first row, as it does right after layout.
        list.getChildAt(position).performClick();
        AppTestSupport.idle();
        return AppTestSupport.follow(activity);
    }

    /**
     * Store card, then the product list it opens, then the first product in that list.
     */
    private static Activity openProduct(int card) throws Exception {
        Activity store = AppTestSupport.launch(MainStoreActivity.class);
        AppTestSupport.click(store, card);
        return tapItem(AppTestSupport.follow(store), R.id.productRecyclerView, 0);
    }

    /**
     * Reads a product from Firestore; the one-element array carries the listener's result out, and
     * idle() runs the listener first.
     */
    private static ProductDataHelperClass stored(String category, String id) {
        ProductDataHelperClass[] out = new ProductDataHelperClass[1];
        FirebaseFirestore.getInstance().collection(category).document(id).get()
                .addOnSuccessListener(snapshot -> out[0] = snapshot.toObject(ProductDataHelperClass.class));
        AppTestSupport.idle();
        return out[0];
    }

    @Test
    public void productPageShowsTheProductCountsTheViewAndSendsAGuestBuyerToLogin() throws Exception {
        // The arrow button is tapped before the texts are read, and the texts then include the
        // full multi-line description.
        Activity product = openProduct(R.id.showTrendingSunglasses);
        AppTestSupport.click(product, R.id.arrow_button);
        String shown = AppTestSupport.texts(product);
        assertTrue(shown.contains("Classic Aviator"));
        assertTrue(shown.contains("₹999"));
        assertTrue(shown.contains("Polarised lenses with full UV protection.\nLight metal frame."));
        assertTrue(shown.contains("Good quality, fits well."));
        // Opening the product page counts one view on its Firestore record.
        assertEquals(1, stored("SunGlasses", "SG101").getNoOfViews());

        // The chat button starts an ACTION_VIEW intent to wa.me whose text names the product.
        AppTestSupport.click(product, R.id.connectOnWhatsApp);
        Intent chat = shadowOf(product).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertTrue(chat.getDataString().startsWith("https://wa.me/"));
        assertTrue(chat.getData().getQueryParameter("text").contains("Product name : Classic Aviator\n"));

        // With no uid stored, the address step sends a guest on to Login.
        AppTestSupport.click(product, R.id.selectLens);
        Activity address = AppTestSupport.follow(product);
        assertEquals(UserAddress.class, address.getClass());
        assertEquals(Login.class, AppTestSupport.follow(address).getClass());
    }

    @Test
    public void homeInfoCardsLeadToTheProductListOrPage_aSignedInBookingGoesToTheAddressStep() throws Exception {
        // The splash runs once first, so the home launched next is not a first start.
        AppTestSupport.follow(AppTestSupport.launch(Splashscreen.class));
        Activity home = AppTestSupport.launch(UserOptionActivity.class);

        // The first info card opens a description page, and its button opens a product list that
        // includes "Screen Guard Round".
        Activity blueCutCard = tapItem(home, R.id.recyclerViewForCards, 0);
        assertEquals(ProductionDescription.class, blueCutCard.getClass());
        assertTrue(AppTestSupport.texts(blueCutCard).contains("Lenses that filter blue light from screens.\nLess strain in long sessions."));
        AppTestSupport.click(blueCutCard, R.id.buttonPurchaseOrVisit);
        assertTrue(AppTestSupport.texts(AppTestSupport.follow(blueCutCard)).contains("Screen Guard Round"));

        // The first operation-and-offer card leads to a product page whose buy button reads "Book
        // Appointment".
        Activity doctorCard = tapItem(home, R.id.recyclerViewForOperationAndOffer, 0);
        AppTestSupport.click(doctorCard, R.id.buttonPurchaseOrVisit);
        Activity appointment = AppTestSupport.follow(doctorCard);
        assertEquals(FullDetailOfProduct.class, appointment.getClass());
        assertTrue(AppTestSupport.texts(appointment).contains("Eye doctor appointment"));
        assertEquals("Book Appointment", ((TextView) appointment.findViewById(R.id.selectLens)).getText().toString());

        // A stored uid counts as signed in, so booking goes straight to the address step with the
        // ₹999 amount.
        prefs.setUid("uid-1");
        AppTestSupport.click(appointment, R.id.selectLens);
        Activity address = AppTestSupport.follow(appointment);
        assertEquals(UserAddress.class, address.getClass());
        assertTrue(AppTestSupport.texts(address).contains("Amount : ₹999"));
    }

    @Test
    public void blueCutPriceAddsTheLens_itsLensListTotalsThePickedLens() throws Exception {
        Activity product = openProduct(R.id.showTrendingBlueCut);
        // The blue-cut price shown already adds the default lens, ₹2198 in this data.
        assertTrue(AppTestSupport.texts(product).contains("₹2198"));

        AppTestSupport.click(product, R.id.selectLens);
        // Picking zero-power glasses in the dialog opens the lens list, starting at Rs 2198.
        ShadowDialog.getLatestDialog().findViewById(R.id.zeroPowerEyeGlasses).performClick();
        Activity lenses = AppTestSupport.follow(product);
        assertEquals(TypeOfLens.class, lenses.getClass());
        RecyclerView list = lenses.findViewById(R.id.recylerView);
        TextView total = lenses.findViewById(R.id.totalAmount);
        assertEquals("Rs 2198", total.getText().toString());

        // Tapping the lens at index 1 raises the total by 500, from Rs 2198 to Rs 2698.
        tapItem(lenses, R.id.recylerView, 1);
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(AppTestSupport.texts(lenses).contains("Blue Shield"));
        assertEquals("Rs 2698", total.getText().toString());

        AppTestSupport.click(lenses, R.id.selectButton);
        // Without a uid, Select goes to Login but first stores the 2698 total and the picked lens
        // id "b".
        assertEquals(Login.class, AppTestSupport.follow(lenses).getClass());
        assertEquals("2698", prefs.getTotalAmount());
        assertEquals("b", prefs.getLensTypeDataId());
    }

    @Test
    public void coinDiscountTogglesOnlyWithEnoughCoins() throws Exception {
        Activity store = AppTestSupport.launch(MainStoreActivity.class);
        AppTestSupport.click(store, R.id.showTrendingBlueCut);
        Activity list = AppTestSupport.follow(store);
        // The source is set after the list opens but before the product opens, so the product page
        // shows the coin toggle.
        prefs.setFromWhichActivity("coins");

        // 49 coins is one below what the discount needs: the toggle stays "Add" and a toast
        // refuses it.
        prefs.setTotalRewardCoin("49");
        Activity product = tapItem(list, R.id.productRecyclerView, 0);
        TextView toggle = product.findViewById(R.id.addRewardCoinOffer);
        assertTrue(AppTestSupport.shown(toggle));
        AppTestSupport.click(product, R.id.addRewardCoinOffer);
        assertEquals("Not enough coins", ShadowToast.getTextOfLatestToast());
        assertEquals("Add", toggle.getText().toString());

        // 50 coins is enough. The expected price is 10 percent off, rounded: 2198 becomes 1978.
        // The toggle then reads "Removed" and the coin-use flag becomes "yes".
        prefs.setTotalRewardCoin("50");
        product = tapItem(list, R.id.productRecyclerView, 0);
        toggle = product.findViewById(R.id.addRewardCoinOffer);
        AppTestSupport.click(product, R.id.addRewardCoinOffer);
        assertEquals("Removed", toggle.getText().toString());
        assertTrue(AppTestSupport.texts(product).contains("Your price after discount :1978"));
        assertEquals("yes", prefs.getUserUsedCoinForPurchase());

        // Tapping again takes the discount off, setting the toggle back to "Add" and the flag to
        // "no".
        AppTestSupport.click(product, R.id.addRewardCoinOffer);
        assertEquals("Add", toggle.getText().toString());
        assertEquals("no", prefs.getUserUsedCoinForPurchase());
    }

    @Test
    public void coinDiscountIsWhatTheAddressStepCharges() throws Exception {
        prefs.setUid("uid-1");
        prefs.setTotalRewardCoin("50");
        Activity store = AppTestSupport.launch(MainStoreActivity.class);
        prefs.setFromWhichActivity("coins");
        AppTestSupport.click(store, R.id.showTrendingSunglasses);
        Activity sunglasses = tapItem(AppTestSupport.follow(store), R.id.productRecyclerView, 0);
        AppTestSupport.click(sunglasses, R.id.addRewardCoinOffer);
        // 10 percent off 999, rounded, gives the expected 899, and the address step must charge
        // that discounted amount.
        assertTrue(AppTestSupport.texts(sunglasses).contains("Your price after discount :899"));
        AppTestSupport.click(sunglasses, R.id.selectLens);
        Activity address = AppTestSupport.follow(sunglasses);
        assertEquals(UserAddress.class, address.getClass());
        assertTrue(AppTestSupport.texts(address).contains("Amount : ₹899"));

        // The eye-cups card opens a product page directly rather than a list; with the discount
        // on, its address step charges ₹269.
        AppTestSupport.click(store, R.id.showTrendingEyeCups);
        Activity eyeCups = AppTestSupport.follow(store);
        AppTestSupport.click(eyeCups, R.id.addRewardCoinOffer);
        AppTestSupport.click(eyeCups, R.id.selectLens);
        assertTrue(AppTestSupport.texts(AppTestSupport.follow(eyeCups)).contains("Amount : ₹269"));
    }

    @Test
    public void selectWithNoLensTappedStartsTheNextStepOnceTheDefaultLensIsPriced() throws Exception {
        prefs.setUid("uid-1");
        Activity product = openProduct(R.id.showTrendingBlueCut);
        AppTestSupport.click(product, R.id.selectLens);
        ShadowDialog.getLatestDialog().findViewById(R.id.zeroPowerEyeGlasses).performClick();
        Activity lenses = AppTestSupport.follow(product);
        assertEquals("Rs 2198", ((TextView) lenses.findViewById(R.id.totalAmount)).getText().toString());

        // the database has not answered yet, so no next step may start on the old total
        lenses.findViewById(R.id.selectButton).performClick();
        // No activity may start until the lens data has arrived.
        assertNull(shadowOf(lenses).getNextStartedActivity());
        // Once the database answers, the pending Select starts the address step at ₹2198 and
        // stores the default lens id "a".
        AppTestSupport.idle();
        Activity address = AppTestSupport.follow(lenses);
        assertEquals(UserAddress.class, address.getClass());
        assertTrue(AppTestSupport.texts(address).contains("Amount : ₹2198"));
        assertEquals("a", prefs.getLensTypeDataId());
    }
}
