/*
 * Shows the user's reward coin total from SharedPreference and a two-column grid of reward
 * progress cards read live from the Realtime Database path
 * rewardCoinZone/images/imagesForProgress. showRewardCardProgress attaches a value listener and
 * keeps its handle in a field, and onDestroy uses that field to detach it. onDestroy therefore
 * relies on onCreate having called showRewardCardProgress first. Pressing back leaves for the main
 * options screen.
 */
package com.norvilio.EyeX.RewardCoins;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvilio.EyeX.R;
import com.norvilio.EyeX.complete.rewardprogress.RewardAdapter;
import com.norvilio.EyeX.complete.rewardprogress.RewardProgressPOJO;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.home.UserOptionActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class RewardCoinZone extends AppCompatActivity {
    TextView totalCoins;
    SharedPreference sharedPreference;
    TextView viewOfEyeCups,viewOfSunglasses,viewOfDietPlan,viewOfSubscription,viewOfBlueCutLens;

    /**
     * Kept as fields because onDestroy needs both the reference and the listener to detach it.
     */
    DatabaseReference databaseReferenceForReward;
    RecyclerView recyclerViewToShowRewardProgress;
    List<RewardProgressPOJO> list;
    ValueEventListener rewardProgressListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_coin_zone);
        sharedPreference = new SharedPreference(getApplicationContext());
        totalCoins = findViewById(R.id.totalCoinsInCoinZone);
        // The total is read once at creation and is not refreshed while the screen stays open.
        totalCoins.setText(sharedPreference.getTotalRewardCoin());
        showRewardCardProgress();

    }


    public void showRewardCardProgress()
    {
        recyclerViewToShowRewardProgress = findViewById(R.id.recyclerViewToShowRewardPontsProgress);
        // A span count of 2 fills rows of two cards, e.g. five entries give three rows with the
        // last one half full.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerViewToShowRewardProgress.setLayoutManager(gridLayoutManager);



        databaseReferenceForReward = FirebaseDatabase.getInstance().getReference("rewardCoinZone/images/imagesForProgress");
        // This listener stays attached until onDestroy and fires on every change under the path.
        // Each time, the list and adapter are rebuilt from scratch.
        rewardProgressListener = databaseReferenceForReward.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // When the path holds no data nothing changes: the previous adapter stays on
                // screen, or the grid stays empty on first load.
                if (snapshot.exists())
                {
                    list = new ArrayList<>();
                    // Children are added in snapshot order, and getValue maps each child's fields
                    // onto RewardProgressPOJO by name.
                    for(DataSnapshot dataSnapshot : snapshot.getChildren())
                    {
                        RewardProgressPOJO rewardProgressPOJO = dataSnapshot.getValue(RewardProgressPOJO.class);
                        list.add(rewardProgressPOJO);

                    }

                    // Each change builds a new adapter that replaces the previous one instead of
                    // updating it.
                    RewardAdapter rewardAdapter = new RewardAdapter(list);
                    recyclerViewToShowRewardProgress.setAdapter(rewardAdapter);

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // Reports the error as a toast; the grid keeps whatever it last showed.
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Detaching stops callbacks from reaching this activity's views after it is destroyed.
        databaseReferenceForReward.removeEventListener(rewardProgressListener);
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // The default back handling already finishes this activity, so the options screen is
        // started afterwards and the later finish call has no further effect.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), UserOptionActivity.class));
        finish();
    }
}
