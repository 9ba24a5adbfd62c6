/*
 * Shows the user's diet plan: it reads a saved message from SharedPreference and fetches two
 * Firebase nodes, "dietplan/healthyFoods" and "dietplan/healthtips", once each. Each node's
 * children are mapped to objects, shown in their own single-column RecyclerView and cached as JSON
 * in private preferences. The two reads are independent, so either list may appear first, and a
 * missing node leaves its list empty with a toast. Pressing back also starts UserOptionActivity.
 */
package com.norvilio.EyeX.dietPlanPkg;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvilio.EyeX.R;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.dietPlanPkg.healthTips.HealthTipsAdapter;
import com.norvilio.EyeX.dietPlanPkg.healthTips.HealthTipsPOJO;
import com.norvilio.EyeX.dietPlanPkg.healthyFoods.FoodDetailAdapter;
import com.norvilio.EyeX.dietPlanPkg.healthyFoods.FoodDetailPOJO;
import com.norvilio.EyeX.home.UserOptionActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ShowUserDietPlan extends AppCompatActivity {

    String issue, hours;
    SharedPreference sharedPreference;
    DatabaseReference referenceToGetDietDetail, referenceToGetHealthDetails;
    ArrayList<FoodDetailPOJO> list;
    ArrayList<HealthTipsPOJO> listHealthTips;
    RecyclerView recyclerViewForHealthTips, recyclerViewForHealthyFoods;
    TextView textViewToShowMsgToUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_user_diet_plan);
        sharedPreference = new SharedPreference(getApplicationContext());
        issue = sharedPreference.getRoutine();
        hours = sharedPreference.getHours();

        referenceToGetDietDetail = FirebaseDatabase.getInstance().getReference("dietplan/healthyFoods");
        referenceToGetHealthDetails = FirebaseDatabase.getInstance().getReference("dietplan/healthtips");

        recyclerViewForHealthTips = findViewById(R.id.exercisesAndTipsRecyclerView);
        recyclerViewForHealthyFoods = findViewById(R.id.healthyFoodsRecyclerView);

        // A GridLayoutManager with a span count of 1 lays items out as a plain vertical list.
        GridLayoutManager gridLayoutManagerForHealthyFoods = new GridLayoutManager(getApplicationContext(),1);
        recyclerViewForHealthyFoods.setLayoutManager(gridLayoutManagerForHealthyFoods);
        // Fixed size tells the RecyclerView that its own dimensions do not change when the
        // adapter's contents change, so a data change does not trigger a relayout of the view
        // itself.
        recyclerViewForHealthyFoods.setHasFixedSize(true);

        GridLayoutManager gridLayoutManagerForHealthTips = new GridLayoutManager(getApplicationContext(), 1);
        recyclerViewForHealthTips.setLayoutManager(gridLayoutManagerForHealthTips);
        recyclerViewForHealthTips.setHasFixedSize(true);

        // used to load data(list of objects) from firebase
        loadFromFirebase();

        textViewToShowMsgToUser = findViewById(R.id.userMsgFromFirebase);

        // The stored message marks line breaks with the literal "-n", so "Eat greens-nDrink water"
        // is shown on two lines.
        String userMsg = sharedPreference.getUserMsgOnDietPlan().replace("-n","\n");

        //getting user msg saved in shared preference and showing it to user
        textViewToShowMsgToUser.setText(userMsg);
    }

   /**
    * Each reference gets a single-value listener, so the data is read once and later server
    * changes are not pushed here. Firebase delivers these callbacks on the main thread, which is
    * why the adapters can be set directly inside them.
    */
   void loadFromFirebase(){
       if (referenceToGetDietDetail != null) {
           referenceToGetDietDetail.addListenerForSingleValueEvent(new ValueEventListener() {
               @Override
               public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                   if (dataSnapshot.exists()) {
                       // A new list is built on each callback, so results replace earlier ones
                       // rather than being appended to them.
                       list = new ArrayList<>();

                       for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                           // getValue maps each child's fields onto the object's properties by
                           // name, so one element is added per child node.
                           list.add(snapshot.getValue(FoodDetailPOJO.class));
                       }

                       FoodDetailAdapter adapter = new FoodDetailAdapter(list);
                       recyclerViewForHealthyFoods.setAdapter(adapter);

                       // Save the list as JSON in SharedPreferences
                       saveListToSharedPreferences("dietPlanFoods", list);
                   } else {
                       // When the node does not exist, no adapter is set and the food list stays
                       // blank.
                       Toast.makeText(ShowUserDietPlan.this, "No data available", Toast.LENGTH_SHORT).show();
                   }
               }

               @Override
               public void onCancelled(@NonNull DatabaseError databaseError) {
                   Toast.makeText(ShowUserDietPlan.this, "Failed to load data: " + databaseError.getMessage(), Toast.LENGTH_SHORT).show();
               }
           });
       }

       if (referenceToGetHealthDetails != null) {
           referenceToGetHealthDetails.addListenerForSingleValueEvent(new ValueEventListener() {
               @Override
               public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                   if (dataSnapshot.exists()) {
                       listHealthTips = new ArrayList<>();

                       for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                           listHealthTips.add(snapshot.getValue(HealthTipsPOJO.class));
                       }

                       HealthTipsAdapter adapterHealthTips = new HealthTipsAdapter(listHealthTips);
                       recyclerViewForHealthTips.setAdapter(adapterHealthTips);

                       // Save the listHealthTips as JSON in SharedPreferences
                       saveListToSharedPreferences("healthTips", listHealthTips);
                   } else {
                       Toast.makeText(ShowUserDietPlan.this, "No data available", Toast.LENGTH_SHORT).show();
                   }
               }

               @Override
               public void onCancelled(@NonNull DatabaseError databaseError) {
                   Toast.makeText(ShowUserDietPlan.this, "Failed to load data: " + databaseError.getMessage(), Toast.LENGTH_SHORT).show();
               }
           });
       }
   }

    // Method to save the ArrayList as a JSON in SharedPreferences
    private void saveListToSharedPreferences(String key, ArrayList<?> list) {
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list); // Convert the ArrayList to JSON string
        editor.putString(key, json); // Save JSON string to SharedPreferences
        // apply commits to disk in the background and reports no result; readers in this process
        // see the new value at once.
        editor.apply(); // Asynchronously save data
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling finishes this screen, UserOptionActivity is started
        // explicitly, so the user lands on it whatever the back stack holds.
        startActivity(new Intent(getApplicationContext(), UserOptionActivity.class));
    }
}
