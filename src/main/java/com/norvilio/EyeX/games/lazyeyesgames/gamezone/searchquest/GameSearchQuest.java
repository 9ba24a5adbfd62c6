package com.norvilio.EyeX.games.lazyeyesgames.gamezone.searchquest;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norvilio.EyeX.R;
import com.norvilio.EyeX.home.UserOptionActivity;

import java.util.Random;

/**
 * Search Quest, a lazy-eye game. A 6x6 grid shows the letter "O" everywhere but one cell, which
 * holds a "Q". Tapping the "Q" scores one and deals a new grid with the "Q" somewhere else; tapping
 * any other cell says "Try again". The score shows above the grid.
 */
public class GameSearchQuest extends AppCompatActivity {

    private static final int CELLS = 36;

    private final Random random = new Random();
    private GridLayout grid;
    private TextView scoreText;
    private int score;
    private int oddCell = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_search_quest);

        grid = findViewById(R.id.searchQuestGrid);
        scoreText = findViewById(R.id.searchQuestScore);
        scoreText.setText("Score: 0");

        View.OnClickListener onCell = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (grid.indexOfChild(v) == oddCell) {
                    score++;
                    scoreText.setText("Score: " + score);
                    deal();
                } else {
                    Toast.makeText(getApplicationContext(), "Try again", Toast.LENGTH_SHORT).show();
                }
            }
        };

        int size = (int) (48 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < CELLS; i++) {
            TextView cell = new TextView(this);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(24);
            cell.setOnClickListener(onCell);
            grid.addView(cell, size, size);
        }
        deal();
    }

    // Moves the odd letter to a new random cell, never the one it was just found in.
    private void deal() {
        int next;
        do {
            next = random.nextInt(CELLS);
        } while (next == oddCell);
        oddCell = next;
        for (int i = 0; i < CELLS; i++) {
            ((TextView) grid.getChildAt(i)).setText(i == oddCell ? "Q" : "O");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(getApplicationContext(), UserOptionActivity.class);
        startActivity(i);
        finish();
    }
}
