/*
 * Checks that, with the routine set to squint eye, the home card opens the lazy-eye content page.
 * That page loads an embedded promo video, lists four testimonials and a story line, sends both of
 * its buttons to the same prefilled chat link, and starts home again on back.
 */
package com.norvilio.EyeX.cureseecontent;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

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
public class HomeLazyEyesTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        // The routine decides where the home card leads. DietPlanTest sets dry eyes, and the same
        // card id opens the diet plan flow instead.
        SharedPreference prefs = new SharedPreference(RuntimeEnvironment.getApplication());
        prefs.setRoutine("squint eye");
        prefs.setWhichDevice("laptop");
    }

    @Test
    public void homeDietCardOpensCureSeePage_promoTestimonialsAndWhatsAppButtons() throws Exception {
        Activity home = AppTestSupport.launch(UserOptionActivity.class);
        AppTestSupport.click(home, R.id.clickHereToShareConcern);
        Activity page = AppTestSupport.follow(home);
        assertEquals(HomeLazyEyes.class, page.getClass());

        WebView promo = page.findViewById(R.id.homepromo);
        // The promo is loaded as HTML data that embeds the video, so the check searches the loaded
        // data rather than a page URL.
        assertTrue(shadowOf(promo).getLastLoadData().data.contains("https://www.youtube.com/embed/D2tnI5_t7W4"));
        RecyclerView testimonials = page.findViewById(R.id.horizontalRv);
        assertEquals(4, testimonials.getAdapter().getItemCount());
        assertTrue(AppTestSupport.texts(page).contains("Listen to a detailed success story by a little boxer from Haryana"));

        // Support and buy are checked in one loop because both must produce the same view intent
        // with the same prefilled message.
        for (int button : new int[]{R.id.whatsAppButtonSupport, R.id.buyNowCureSeeSubscription}) {
            AppTestSupport.click(page, button);
            Intent chat = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, chat.getAction());
            assertEquals("https://wa.me/+15550100000/?text=Hello Eyex, I am looking to buy CureSee Subscription and would appreciate if you could help me",
                    chat.getData().toString());
        }

        // Back explicitly starts the home screen, so a started intent is expected.
        page.onBackPressed();
        assertEquals(UserOptionActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
