package com.norvilio.EyeX.games.lazyeyesgames;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvilio.EyeX.R;
import com.norvilio.EyeX.home.UserOptionActivity;

import java.util.Random;

/**
 * The Shooter, a lazy-eye game. A round lasts 30 seconds: a target sits at a random place in the
 * play area, and each tap on it scores one and moves it elsewhere. The score and the seconds left
 * show on top; when time runs out the target goes away and the final score shows with
 * "Play again", which starts a new round.
 */
public class TheShooter extends AppCompatActivity {

    private static final long ROUND_MILLIS = 30000;

    private final Random random = new Random();
    private FrameLayout playArea;
    private View target, roundOver;
    private TextView scoreText, timeLeftText, finalScoreText;
    private CountDownTimer timer;
    private int score;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_the_shooter);

        playArea = findViewById(R.id.shooterPlayArea);
        target = findViewById(R.id.shooterTarget);
        roundOver = findViewById(R.id.shooterRoundOver);
        scoreText = findViewById(R.id.shooterScore);
        timeLeftText = findViewById(R.id.shooterTimeLeft);
        finalScoreText = findViewById(R.id.shooterFinalScore);

        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                score++;
                scoreText.setText("Score: " + score);
                moveTarget();
            }
        });

        findViewById(R.id.shooterPlayAgain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRound();
            }
        });

        startRound();
    }

    private void startRound() {
        score = 0;
        scoreText.setText("Score: 0");
        timeLeftText.setText("Time left: " + ROUND_MILLIS / 1000);
        roundOver.setVisibility(View.GONE);
        target.setVisibility(View.VISIBLE);
        // Posted so that the play area has been measured when the target is first placed.
        playArea.post(new Runnable() {
            @Override
            public void run() {
                moveTarget();
            }
        });

        if (timer != null) timer.cancel();
        timer = new CountDownTimer(ROUND_MILLIS, 1000) {
            @Override
            public void onTick(long millisLeft) {
                timeLeftText.setText("Time left: " + (millisLeft + 999) / 1000);
            }

            @Override
            public void onFinish() {
                timeLeftText.setText("Time left: 0");
                target.setVisibility(View.GONE);
                finalScoreText.setText("Time's up! Your score: " + score);
                roundOver.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    // Puts the target at a random spot that keeps it wholly inside the play area.
    private void moveTarget() {
        int maxX = Math.max(0, playArea.getWidth() - target.getWidth());
        int maxY = Math.max(0, playArea.getHeight() - target.getHeight());
        target.setX(random.nextInt(maxX + 1));
        target.setY(random.nextInt(maxY + 1));
    }

    @Override
    protected void onDestroy() {
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(getApplicationContext(), UserOptionActivity.class);
        startActivity(i);
        finish();
    }
}
