/*
 * Robolectric test of GameSearchQuest, a 36-cell grid of O letters with one Q. Tapping a wrong
 * cell gives a Try again toast and keeps the score. Tapping the Q scores a point and deals a new
 * grid, and back returns home.
 */
package com.norvilio.EyeX.games.lazyeyesgames.gamezone.searchquest;

import android.view.ViewGroup;
import android.widget.TextView;

import com.norvilio.EyeX.AppTestSupport;
import com.norvilio.EyeX.R;
import com.norvilio.EyeX.home.UserOptionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameSearchQuestTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    /** Index of the one "Q" among the "O"s, checking there is exactly one. */
    private static int oddCell(ViewGroup grid) {
        // Fails the test on any letter other than O or Q, on a second Q, or when no Q is found; -1
        // marks none found yet.
        int odd = -1;
        for (int i = 0; i < grid.getChildCount(); i++) {
            String letter = ((TextView) grid.getChildAt(i)).getText().toString();
            if (letter.equals("Q")) {
                assertEquals(-1, odd);
                odd = i;
            } else {
                assertEquals("O", letter);
            }
        }
        assertTrue(odd >= 0);
        return odd;
    }

    @Test
    public void wrongCellSaysTryAgain_oddCellScoresAndDealsANewGrid_backGoesHome() {
        GameSearchQuest game = AppTestSupport.launch(GameSearchQuest.class);
        ViewGroup grid = game.findViewById(R.id.searchQuestGrid);
        assertEquals(36, grid.getChildCount());
        assertTrue(AppTestSupport.texts(game).contains("Score: 0"));
        int odd = oddCell(grid);

        // Picks a cell other than the Q: cell 1 when the Q is at 0, otherwise cell 0.
        grid.getChildAt(odd == 0 ? 1 : 0).performClick();
        AppTestSupport.idle();
        assertEquals("Try again", ShadowToast.getTextOfLatestToast());
        assertTrue(AppTestSupport.texts(game).contains("Score: 0"));

        grid.getChildAt(odd).performClick();
        AppTestSupport.idle();
        assertTrue(AppTestSupport.texts(game).contains("Score: 1"));
        // The new grid's Q must sit at a different index, showing a new grid was dealt rather than
        // the old one kept.
        assertNotEquals(odd, oddCell(grid));

        game.onBackPressed();
        assertEquals(UserOptionActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }
}
