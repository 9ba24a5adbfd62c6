/*
 * Robolectric test of TheShooter, a 30-second round in which each tap on the target adds a point.
 * When the clock runs out the target hides and a play-again button appears, which restarts the
 * round at score 0 with 30 seconds. Back leaves the game for the home screen.
 */
package com.norvilio.EyeX.games.lazyeyesgames;

import android.os.Looper;
import android.view.View;

import com.norvilio.EyeX.AppTestSupport;
import com.norvilio.EyeX.R;
import com.norvilio.EyeX.home.UserOptionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TheShooterTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    @Test
    public void tapsOnTheTargetScore_roundEndsAfter30Seconds_playAgainStartsOver_backGoesHome() {
        TheShooter game = AppTestSupport.launch(TheShooter.class);
        assertTrue(AppTestSupport.texts(game).contains("Score: 0\n  Time left: 30\n"));

        for (int i = 0; i < 3; i++) AppTestSupport.click(game, R.id.shooterTarget);
        assertTrue(AppTestSupport.texts(game).contains("Score: 3"));

        // Advancing the main looper 30 seconds runs the whole countdown to 0, ending the round
        // with the score of 3 still shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        String end = AppTestSupport.texts(game);
        assertTrue(end, end.contains("Time left: 0\n  Time's up! Your score: 3\n  Play again\n"));
        assertFalse(AppTestSupport.shown(game.findViewById(R.id.shooterTarget)));

        AppTestSupport.click(game, R.id.shooterPlayAgain);
        assertTrue(AppTestSupport.texts(game).contains("Score: 0\n  Time left: 30\n"));
        assertFalse(AppTestSupport.texts(game).contains("Play again"));
        // A tap after the restart counts from 0 again, giving 1, so the old score is not carried
        // over.
        View target = game.findViewById(R.id.shooterTarget);
        assertTrue(AppTestSupport.shown(target));
        AppTestSupport.click(game, R.id.shooterTarget);
        assertTrue(AppTestSupport.texts(game).contains("Score: 1"));

        game.onBackPressed();
        assertEquals(UserOptionActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }
}
