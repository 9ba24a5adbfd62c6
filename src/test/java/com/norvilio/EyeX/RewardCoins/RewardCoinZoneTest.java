/*
 * Opens the coin zone from the total-coins area on home and checks, under Robolectric, that it
 * shows the stored total and a grid of four rewards with their coin prices. Back from the zone
 * must start home.
 */
package com.norvilio.EyeX.RewardCoins;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.norvilio.EyeX.AppTestSupport;
import com.norvilio.EyeX.R;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.home.UserOptionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RewardCoinZoneTest {

    @Before
    public void setUp() throws Exception {
        // Clears stored preferences and data so the coin total comes only from this test.
        AppTestSupport.reset();
    }

    @Test
    public void coinZoneShowsTheCoinTotalAndTheRewardGrid_backGoesHome() throws Exception {
        // 35 coins is below the 50-coin reward and above the 20-coin one.
        new SharedPreference(RuntimeEnvironment.getApplication()).setTotalRewardCoin("35");
        Activity home = AppTestSupport.launch(UserOptionActivity.class);
        AppTestSupport.click(home, R.id.layoutToShowTotalCoins);
        Activity zone = AppTestSupport.follow(home);
        assertEquals(RewardCoinZone.class, zone.getClass());

        String shown = AppTestSupport.texts(zone);
        // The texts helper joins shown texts with line breaks, so the total's own break and indent
        // form part of the match.
        assertTrue(shown.contains("Your coins: \n  35\n"));
        // Four rewards are expected, whatever the coin total is.
        assertEquals(4, ((RecyclerView) zone.findViewById(R.id.recyclerViewToShowRewardPontsProgress)).getAdapter().getItemCount());
        assertTrue(shown.contains("Eye cups\n  20 coins\n"));
        assertTrue(shown.contains("Sunglasses\n  50 coins\n"));

        // Back from the zone starts home instead of only finishing.
        zone.onBackPressed();
        assertEquals(UserOptionActivity.class.getName(), shadowOf(zone).getNextStartedActivity().getComponent().getClassName());
    }
}
