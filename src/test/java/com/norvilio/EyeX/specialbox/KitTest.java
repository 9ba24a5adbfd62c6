/*
 * Robolectric tests of the eye-care kit screen, BoxDescription, reached from the store's gif view.
 * The kit's contents are kept as Gson JSON under "kitProductList" in the "shared preferences"
 * file. storeKit writes that file directly and the tests read it back. addToKit walks the product
 * list and detail screens and returns the new kit activity, so callers must reassign their kit
 * reference. The tests cover prices and payment, which stored lists are kept, coupon redemption
 * against the Firebase "redeemCoupon" node, and an add-to-kit tap made before the product has
 * loaded.
 */
package com.norvilio.EyeX.specialbox;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.norvilio.EyeX.AppTestSupport;
import com.norvilio.EyeX.R;
import com.norvilio.EyeX.Store.FullDetailOfProduct;
import com.norvilio.EyeX.Store.UserAddress;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.eyeStore.MainStoreActivity;
import com.norvilio.EyeX.home.UserOptionActivity;
import com.norvilio.EyeX.specialbox.discriptionPkg.BoxDescription;
import com.norvilio.EyeX.specialbox.pojo.KitProductDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KitTest {

    /**
     * Recreated after reset in setUp, and used to check the stored total, product type and premium
     * flag.
     */
    private SharedPreference prefs;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        prefs = new SharedPreference(RuntimeEnvironment.getApplication());
    }

    /**
     * Counts the adapter items in the kit's product list, not the number of views currently laid
     * out.
     */
    private static int items(Activity kit) {
        return ((RecyclerView) kit.findViewById(R.id.recyclerViewToShowKitProducts)).getAdapter().getItemCount();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** From the kit: opens the product list, picks the product at position, adds it and returns to the kit. */
    private static Activity addToKit(Activity kit, int button, int position) throws Exception {
        // The button id decides which slot is filled, either sunglasses or blue-cut, and position
        // selects a row in the product list that opens.
        AppTestSupport.click(kit, button);
        Activity list = AppTestSupport.follow(kit);
        RecyclerView products = list.findViewById(R.id.productRecyclerView);
        // Measuring and laying out forces the RecyclerView to create its child views. Without this
        // getChildAt returns null, and only rows that fit in 1000x2000 can be picked.
        products.measure(0, 0);
        products.layout(0, 0, 1000, 2000);
        products.getChildAt(position).performClick();
        AppTestSupport.idle();
        Activity product = AppTestSupport.follow(list);
        // When opened from the kit, the product detail shows the add-to-kit panel and hides the
        // feedback layout.
        assertTrue(AppTestSupport.shown(product.findViewById(R.id.addToKitLayout)));
        assertFalse(AppTestSupport.shown(product.findViewById(R.id.feedback_Linear)));
        AppTestSupport.click(product, R.id.buttonAddToKit);
        // Adding returns to a new BoxDescription, and the old kit activity must not be used after
        // this.
        Activity back = AppTestSupport.follow(product);
        assertEquals(BoxDescription.class, back.getClass());
        return back;
    }

    /**
     * Writes the list straight to prefs without using the UI. commit() is synchronous, so the next
     * launch reads it.
     */
    private static void storeKit(KitProductDetail... items) {
        RuntimeEnvironment.getApplication().getSharedPreferences("shared preferences", 0).edit()
                .putString("kitProductList", new Gson().toJson(Arrays.asList(items))).commit();
    }

    private static void redeem(Activity kit, String code) {
        // The contactSubscription button opens the coupon dialog, which must be the latest dialog
        // when the code is typed.
        AppTestSupport.click(kit, R.id.contactSubscription);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.redeemCodeToUnlockSubscription)).setText(code);
        dialog.findViewById(R.id.unlockSubscriptionButton).performClick();
        AppTestSupport.idle();
    }

    @Test
    public void kitTakesSunglassesAndBlueCutBesideTheDataItemsAndIsPaidWhenComplete() throws Exception {
        Activity store = AppTestSupport.launch(MainStoreActivity.class);
        AppTestSupport.click(store, R.id.gifViewToShowGif);
        Activity kit = AppTestSupport.follow(store);
        // A fresh kit starts with three data items, and paying is blocked with a toast until both
        // optional slots are filled.
        assertEquals(3, ((RecyclerView) kit.findViewById(R.id.eyeCareKitRecyclerView)).getAdapter().getItemCount());
        assertEquals(3, items(kit));
        assertEquals("Add more Items", text(kit, R.id.realAmountOfKitShow));
        AppTestSupport.click(kit, R.id.layoutToPayEyeKit);
        assertEquals("Box is incomplete.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(kit).getNextStartedActivity());

        kit = addToKit(kit, R.id.addSunglassesInKit, 0);
        assertEquals("Change Sunglasses", text(kit, R.id.textToAddSunglasses));
        // Adding blue-cut raises the total by 1199 (1746 to 2945) and the count from 3 to 5.
        assertEquals("1746", text(kit, R.id.realAmountOfKitShow));
        kit = addToKit(kit, R.id.addBlueCutLenseInKit, 0);
        assertEquals("Change Bluecut", text(kit, R.id.textToAddBluecut));
        assertEquals(5, items(kit));
        assertEquals("2945", text(kit, R.id.realAmountOfKitShow));
        // Picking a different pair of sunglasses replaces the first: the count stays 5 and the
        // total drops by 200 to 2745.
        kit = addToKit(kit, R.id.addSunglassesInKit, 1);
        assertEquals(5, items(kit));
        assertEquals("2745", text(kit, R.id.realAmountOfKitShow));

        AppTestSupport.click(kit, R.id.layoutToPayEyeKit);
        assertEquals(UserAddress.class, AppTestSupport.follow(kit).getClass());
        // After paying, the stored amount is "2999" even though the screen showed 2745. Product
        // type "eyexkit" marks a kit order.
        assertEquals("2999", prefs.getTotalAmount());
        assertEquals("eyexkit", prefs.getProductType());
    }

    @Test
    public void kitWithFewerThanThreeStoredItemsShowsTheDataItems_threeStoredItemsStay() throws Exception {
        KitProductDetail sunglasses = new KitProductDetail("SunGlasses", "img", "Classic Aviator", "999", "SG101");
        KitProductDetail blueCut = new KitProductDetail("BlueCut", "img", "Screen Guard Round", "1199", "BC201");
        KitProductDetail drops = new KitProductDetail("EyeDrops", "img", "Lubricating eye drops.", "199", "KD101");

        // A stored list with fewer than three entries is thrown away and replaced by the data
        // items, so EyeMask is present and SunGlasses is gone.
        storeKit(sunglasses, blueCut);
        Activity kit = AppTestSupport.launch(BoxDescription.class);
        assertEquals(3, items(kit));
        String kept = RuntimeEnvironment.getApplication().getSharedPreferences("shared preferences", 0).getString("kitProductList", "");
        assertTrue(kept.contains("EyeMask"));
        assertFalse(kept.contains("SunGlasses"));

        // Three stored entries are kept as they are, and the sunglasses and blue-cut slots show
        // their "Change" labels.
        storeKit(sunglasses, blueCut, drops);
        kit = AppTestSupport.launch(BoxDescription.class);
        assertEquals(3, items(kit));
        assertEquals("Change Sunglasses", text(kit, R.id.textToAddSunglasses));
        assertEquals("Change Bluecut", text(kit, R.id.textToAddBluecut));
    }

    @Test
    public void couponCodes_shippedDataHasNone_unknownIsRefused_listedUnlocksAndRecordsItsDates_expiredRemovesPremium() throws Exception {
        // The expected end date is six months ahead less one day, so a code redeemed on the 15th
        // ends on the 14th six months later.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Calendar end = Calendar.getInstance();
        String today = day.format(end.getTime());
        end.add(Calendar.MONTH, 6);
        end.add(Calendar.DAY_OF_MONTH, -1);

        Activity kit = AppTestSupport.launch(BoxDescription.class);
        // Before any coupon data exists, every code is refused and premium stays empty.
        redeem(kit, "EYEX");
        assertEquals("Invalid coupon", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs.getPremium());

        DatabaseReference coupons = FirebaseDatabase.getInstance().getReference("redeemCoupon");
        // allCoupon is a comma-separated list. Only listed codes are accepted, and a per-code
        // endDate decides between "unlocked again" and "expired".
        coupons.child("allCoupon").setValue("EYEXFREE2099,EYEXOLD2020,EYEXNEW");
        coupons.child("EYEXFREE2099/endDate").setValue("2099-12-31");
        coupons.child("EYEXOLD2020/endDate").setValue("2020-06-30");
        kit = AppTestSupport.launch(BoxDescription.class);
        redeem(kit, "NOPE");
        assertEquals("Invalid coupon", ShadowToast.getTextOfLatestToast());

        // A listed code with no dates unlocks premium, records today's startDate and the computed
        // endDate, and opens home.
        redeem(kit, "EYEXNEW");
        assertEquals("Subscription unlocked", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getPremium().contains("2023ue"));
        assertEquals(today, AppTestSupport.read("redeemCoupon/EYEXNEW/startDate").getValue(String.class));
        assertEquals(day.format(end.getTime()), AppTestSupport.read("redeemCoupon/EYEXNEW/endDate").getValue(String.class));
        assertEquals(UserOptionActivity.class, AppTestSupport.follow(kit).getClass());

        // Premium is cleared first so the next assertion proves this second redemption wrote it.
        prefs.setPremium("");
        kit = AppTestSupport.launch(BoxDescription.class);
        redeem(kit, "EYEXFREE2099");
        assertEquals("Subscription Unlocked again", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getPremium().contains("2023ue"));
        // Redeeming a listed code whose endDate is still ahead sets its startDate to today again.
        assertEquals(today, AppTestSupport.read("redeemCoupon/EYEXFREE2099/startDate").getValue(String.class));

        kit = AppTestSupport.launch(BoxDescription.class);
        // A listed code whose endDate has passed clears premium and still navigates home.
        redeem(kit, "EYEXOLD2020");
        assertEquals("Subscription expired.", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs.getPremium());
        assertEquals(UserOptionActivity.class, AppTestSupport.follow(kit).getClass());
    }

    @Test
    public void addToKitTappedBeforeTheProductLoadsWaitsForIt() throws Exception {
        // Storing a single entry puts the kit back on its data items, as in the test above.
        storeKit(new KitProductDetail("EyeDrops", "img", "Lubricating eye drops.", "199", "KD101"));
        Activity store = AppTestSupport.launch(MainStoreActivity.class);
        AppTestSupport.click(store, R.id.gifViewToShowGif);
        Activity kit = AppTestSupport.follow(store);
        AppTestSupport.click(kit, R.id.addSunglassesInKit);
        Activity list = AppTestSupport.follow(kit);
        RecyclerView products = list.findViewById(R.id.productRecyclerView);
        products.measure(0, 0);
        products.layout(0, 0, 1000, 2000);
        products.getChildAt(0).performClick();
        AppTestSupport.idle();

        // the product document has not arrived yet
        Activity product = Robolectric.buildActivity(FullDetailOfProduct.class, shadowOf(list).getNextStartedActivity()).create().start().resume().get();
        // The product is built by hand from the started intent instead of through follow, so this
        // first tap happens before its data arrives and must start nothing.
        product.findViewById(R.id.buttonAddToKit).performClick();
        AppTestSupport.idle();
        assertNull(shadowOf(product).getNextStartedActivity());

        // The second tap goes through AppTestSupport.click and must add the product and return to
        // the kit.
        AppTestSupport.click(product, R.id.buttonAddToKit);
        assertEquals(BoxDescription.class, AppTestSupport.follow(product).getClass());
        String kept = RuntimeEnvironment.getApplication().getSharedPreferences("shared preferences", 0).getString("kitProductList", "");
        assertTrue(kept.contains("Classic Aviator"));
        // The stored entry must carry the product's name and no field saved as "null".
        assertFalse(kept.contains("null"));
    }
}
