package com.norvilio.EyeX.games.lazyeyesgames;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norvilio.EyeX.R;

/**
 * The Shooter, a lazy-eye game. Its play is not part of this build: the screen shows the game's
 * title and says so.
 */
public class TheShooter extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_the_shooter);
    }
}
