/*
 * Shows the exercise instructions screen, whose start button opens DarkCircleExercises only when
 * ConnectivityCheck reports an available network; otherwise it shows a short toast and the user
 * stays on this screen.
 */
package com.norvilio.EyeX.eyeExercise.Instructions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norvilio.EyeX.ConnectivityCheck;
import com.norvilio.EyeX.R;
import com.norvilio.EyeX.eyeExercise.DarkCircleExercises;

public class ExercisesInstructions extends AppCompatActivity {
    private Button startButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercises_instructions);

        // The id must exist in activity_exercises_instructions, because the lookup runs after
        // setContentView has inflated that layout.
        startButton=findViewById(R.id.startExercisesButton);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check runs on each tap, so a user who turns the network on can
                // simply press start again.
                if (ConnectivityCheck.isNetworkAvailable(getApplicationContext())) {
                    Intent intent = new Intent(getApplicationContext(), DarkCircleExercises.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "Network not available, Please turn on the internet", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
