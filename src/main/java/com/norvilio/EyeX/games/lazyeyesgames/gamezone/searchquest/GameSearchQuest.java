package com.norvilio.EyeX.games.lazyeyesgames.gamezone.searchquest;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norvilio.EyeX.R;

/**
 * Search Quest, a lazy-eye game. Its play is not part of this build: the screen shows the game's
 * title and says so.
 */
public class GameSearchQuest extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_search_quest);
    }
}
