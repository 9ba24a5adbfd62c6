/*
 * Robolectric test that the home screen's shop tab opens MainStoreActivity and that each store
 * card starts its own screen, checked by class and by a text that screen shows.
 */
package com.norvilio.EyeX.eyeStore;

import android.app.Activity;

import com.norvilio.EyeX.AppTestSupport;
import com.norvilio.EyeX.R;
import com.norvilio.EyeX.Store.FullDetailOfProduct;
import com.norvilio.EyeX.Store.ListOfProduct;
import com.norvilio.EyeX.home.UserOptionActivity;
import com.norvilio.EyeX.specialbox.discriptionPkg.BoxDescription;
import com.norvilio.EyeX.subscriptionPkg.AllSubscriptionPurchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    /**
     * The same store instance is tapped for each card in turn, and follow is read right after each
     * tap, so every check sees the screen that tap opened.
     */
    private static Activity open(Activity from, int id) throws Exception {
        AppTestSupport.click(from, id);
        return AppTestSupport.follow(from);
    }

    @Test
    public void storeTabOpensTheStoreWhoseCardsLeadToTheirScreens() throws Exception {
        Activity home = AppTestSupport.launch(UserOptionActivity.class);
        Activity store = open(home, R.id.ic_shop);
        assertEquals(MainStoreActivity.class, store.getClass());

        Activity sunglasses = open(store, R.id.showTrendingSunglasses);
        assertEquals(ListOfProduct.class, sunglasses.getClass());
        assertTrue(AppTestSupport.texts(sunglasses).contains("Classic Aviator"));

        Activity blueCut = open(store, R.id.showTrendingBlueCut);
        assertEquals(ListOfProduct.class, blueCut.getClass());
        assertTrue(AppTestSupport.texts(blueCut).contains("Screen Guard Round"));

        // The eye cups card skips the list and opens the product detail screen directly, unlike
        // the two trending cards above.
        Activity eyeCups = open(store, R.id.showTrendingEyeCups);
        assertEquals(FullDetailOfProduct.class, eyeCups.getClass());
        assertTrue(AppTestSupport.texts(eyeCups).contains("Eye cups\n"));

        Activity plans = open(store, R.id.showTrendingSubscription);
        assertEquals(AllSubscriptionPurchase.class, plans.getClass());
        assertTrue(AppTestSupport.texts(plans).contains("Complete package 1 month"));

        // The gif view is itself clickable and leads to BoxDescription.
        Activity kit = open(store, R.id.gifViewToShowGif);
        assertEquals(BoxDescription.class, kit.getClass());
        assertTrue(AppTestSupport.texts(kit).contains("EyeCups"));
    }
}
