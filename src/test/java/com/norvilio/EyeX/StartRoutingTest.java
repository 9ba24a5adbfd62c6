/*
 * Checks, under Robolectric, the splash screen's routing. A first start opens the concern picker
 * and stores a 10-character install value. A second start, with that value present, opens home.
 */
package com.norvilio.EyeX;

import android.app.Activity;

import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.home.UserOptionActivity;
import com.norvilio.EyeX.selection.IssueSelectionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartRoutingTest {

    @Before
    public void setUp() throws Exception {
        // Clears preferences so the first launch below really is a first start.
        AppTestSupport.reset();
    }

    @Test
    public void firstStartStoresInstallDateAndOpensConcernPicker_laterStartsOpenHome() throws Exception {
        Activity first = AppTestSupport.follow(AppTestSupport.launch(Splashscreen.class));
        assertEquals(IssueSelectionActivity.class, first.getClass());
        assertTrue(AppTestSupport.texts(first).contains("lazy eye"));
        SharedPreference prefs = new SharedPreference(RuntimeEnvironment.getApplication());
        // Only the length is checked: ten characters are expected after the first start.
        assertEquals(10, prefs.getUserInstallFirstTimeToShowSlider().length());

        // The second launch reads the value the first stored and opens home, which must not be
        // finishing.
        Activity second = AppTestSupport.follow(AppTestSupport.launch(Splashscreen.class));
        assertEquals(UserOptionActivity.class, second.getClass());
        assertFalse(second.isFinishing());
    }
}
