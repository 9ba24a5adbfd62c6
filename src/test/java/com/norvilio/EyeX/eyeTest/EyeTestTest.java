/*
 * Robolectric tests of the visual acuity test. Home leads to the test list, then to a description
 * screen, then to the chart in EyeTestZoneActivity, where each Next shows a further row and Stop
 * opens a result dialog. The dialog's score depends on how many rows were passed, and its back
 * button finishes the chart and returns to the description. resultAfter launches the chart
 * directly with the extras the description would pass, to check the scores at both ends of the
 * chart.
 */
package com.norvilio.EyeX.eyeTest;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.norvilio.EyeX.AppTestSupport;
import com.norvilio.EyeX.R;
import com.norvilio.EyeX.eyeTest.eyeTestArea.EyeTestZoneActivity;
import com.norvilio.EyeX.home.UserOptionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EyeTestTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads a TextView in the most recently shown dialog, which is where the chart puts its result
     * and summary.
     */
    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void visualAcuityFromHome_threeNextsThenStopGives2060_andTheResultLeadsBackToTheDescription() throws Exception {
        Activity home = AppTestSupport.launch(UserOptionActivity.class);
        AppTestSupport.click(home, R.id.eyeTestForUser);
        Activity list = AppTestSupport.follow(home);
        assertEquals(OptionToTestYourEyes.class, list.getClass());
        AppTestSupport.click(list, R.id.SecondEyeTest);
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());

        AppTestSupport.click(list, R.id.firstEyeTest);
        Activity description = AppTestSupport.follow(list);
        assertEquals("Visual Acuity", text(description, R.id.headingTextName));
        assertEquals("Test the sharpness and clarity of your vision", text(description, R.id.subheadingTextName));

        AppTestSupport.click(description, R.id.rightEyeTestButton);
        Activity chart = AppTestSupport.follow(description);
        // The chart opens on row "A B"; three Nexts bring it to the fourth row, drawn at 20 sp, so
        // its pixel size is 20 times the scaled density.
        assertEquals("A B", text(chart, R.id.showTextToUserForTest));
        for (int k = 0; k < 3; k++) AppTestSupport.click(chart, R.id.nextButtonForTest);
        assertEquals("Q\tR\tS\tT\tU", text(chart, R.id.showTextToUserForTest));
        assertEquals(20f * chart.getResources().getDisplayMetrics().scaledDensity,
                ((TextView) chart.findViewById(R.id.showTextToUserForTest)).getTextSize(), 0.01f);

        // Stopping on that fourth row scores 20/60, a result whose summary advises a doctor's
        // visit.
        AppTestSupport.click(chart, R.id.stopButtonForTest);
        assertEquals("20/60", dialogText(R.id.showResultToUser));
        assertTrue(dialogText(R.id.showResultSummary).contains("visit an eye doctor"));

        // The dialog's back button finishes the chart and starts the description again with the
        // same heading.
        ShadowDialog.getLatestDialog().findViewById(R.id.backButtonToDescription).performClick();
        AppTestSupport.idle();
        Activity back = AppTestSupport.follow(chart);
        assertEquals(TestDescriptionActivity.class, back.getClass());
        assertEquals("Visual Acuity", text(back, R.id.headingTextName));
        assertTrue(chart.isFinishing());
    }

    /** Taps Next n times on a fresh chart, then Stop while it is shown; returns the result and summary. */
    private static String[] resultAfter(int nexts) {
        // The heading, subheading and eye come in as extras; the eye's name appears in the
        // summary, as the eight-Next check shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EyeTestZoneActivity.class)
                .putExtra("heading", "Visual Acuity")
                .putExtra("subheading", "Test the sharpness and clarity of your vision")
                .putExtra("eyeType", "Left eye");
        Activity chart = AppTestSupport.launch(EyeTestZoneActivity.class, intent);
        for (int k = 0; k < nexts; k++) AppTestSupport.click(chart, R.id.nextButtonForTest);
        // Stop is tapped only while it is visible; when it is hidden, the dialog read next is one
        // the Next taps opened.
        if (chart.findViewById(R.id.stopButtonForTest).isShown()) AppTestSupport.click(chart, R.id.stopButtonForTest);
        return new String[]{dialogText(R.id.showResultToUser), dialogText(R.id.showResultSummary), text(chart, R.id.showTextToUserForTest)};
    }

    @Test
    public void rowToResultAtTheEdges() {
        // Scores by number of Nexts: 0 gives 20/200, 3 gives 20/60 and 7 gives 20/30, all advising
        // a doctor; 8 gives 20/25 and names the eye without that advice; 9 reaches the last row at
        // 20/20; 10 goes past the end for 20/15.
        String[] first = resultAfter(0);
        assertEquals("20/200", first[0]);
        assertTrue(first[1].contains("visit an eye doctor"));

        String[] row7 = resultAfter(7);
        assertEquals("20/30", row7[0]);
        assertTrue(row7[1].contains("visit an eye doctor"));

        String[] row8 = resultAfter(8);
        assertEquals("20/25", row8[0]);
        assertTrue(row8[1].contains("Left eye"));
        assertFalse(row8[1].contains("doctor"));

        String[] last = resultAfter(9);
        assertEquals("20/20", last[0]);
        assertEquals("A\t\tS\t\tB\t\tE\t\tR\t\tS\t\tS\t\tK", last[2]);

        String[] beyond = resultAfter(10);
        assertEquals("20/15", beyond[0]);
        assertTrue(beyond[1].contains("your Left eye is superb"));
    }
}
