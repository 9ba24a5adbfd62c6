/*
 * Shows a sliding set of review images read from Firebase Realtime Database, then sends the user
 * on to a next screen. The database node and the next screen both depend on the routine string
 * stored in SharedPreference. Four eye-condition values pick the lazy-eye node and
 * DeviceOptionForLazyEyes; any other value picks the general node and StaticActivityTwo. onStart
 * attaches a value listener that refills the shared list and rebuilds the slider, and onStop
 * detaches it, so data flows only while the screen is visible.
 */
package com.norvilio.EyeX.reviews;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.norvilio.EyeX.R;
import com.norvilio.EyeX.Store.SliderAdapter;
import com.norvilio.EyeX.Store.SliderData;
import com.norvilio.EyeX.cureseecontent.DeviceOptionForLazyEyes;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.home.userOptionActivityDailyOfferandFeatureCard.OfferAndFeaturePOJO;
import com.norvilio.EyeX.staticsactivities.StaticActivityTwo;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;

public class UserReviews extends AppCompatActivity {
    SharedPreference sharedPreference;
    /**
     * Holds the POJOs from the latest snapshot. It is recreated on each onStart and cleared before
     * each refill, so later updates replace the earlier entries rather than add to them.
     */
    ArrayList<OfferAndFeaturePOJO> offerAndFeaturePOJOArrayList;
    SliderView imageSlider;
    Button continueButton;
    /**
     * Kept together with reviewListener so that onStop detaches exactly the listener that onStart
     * attached to the node it chose.
     */
    DatabaseReference reviewReference;
    ValueEventListener reviewListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_reviews);
        sharedPreference=new SharedPreference(getApplicationContext());

        imageSlider=findViewById(R.id.sliderToShowUserReviews);
        continueButton=findViewById(R.id.reviewActivityContinueButton);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is an exact, case-sensitive match against the same four values that onStart
                // uses, so the next screen always matches the review node shown. finish() removes
                // this screen, so pressing Back does not return to it.
                if(sharedPreference.getRoutine().equals("lazy eye") || sharedPreference.getRoutine().equals("squint eye")
                        || sharedPreference.getRoutine().equals("amblyopia") || sharedPreference.getRoutine().equals("extropia")){
                    Intent intent=new Intent(getApplicationContext(), DeviceOptionForLazyEyes.class);
                    startActivity(intent);
                    finish();
                }else{
                    Intent intent=new Intent(getApplicationContext(), StaticActivityTwo.class);
                    startActivity(intent);
                    finish();
                }
            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
        offerAndFeaturePOJOArrayList=new ArrayList<>();
        DatabaseReference databaseReference=null;
        // For example, a routine of "amblyopia" reads ShowReviewToUserForLazyeyes, while any other
        // value reads ShowReviewToUser.
        if(sharedPreference.getRoutine().equals("lazy eye") || sharedPreference.getRoutine().equals("squint eye")
                || sharedPreference.getRoutine().equals("amblyopia") || sharedPreference.getRoutine().equals("extropia")){
             databaseReference=FirebaseDatabase.getInstance().getReference("ShowReviewToUserForLazyeyes");
        }else {
            databaseReference=FirebaseDatabase.getInstance().getReference("ShowReviewToUser");
        }
        if(databaseReference!=null){
            // A value listener fires once with the current data and again on every later change
            // under the node, until onStop removes it.
            reviewReference=databaseReference;
            reviewListener=databaseReference.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // If the node is missing, the list and the slider stay as they were, so on
                    // first load the slider stays empty.
                    if(snapshot.exists()){
                        offerAndFeaturePOJOArrayList.clear();
                        for(DataSnapshot dataSnapshot:snapshot.getChildren()){
                            OfferAndFeaturePOJO offerAndFeaturePOJO=dataSnapshot.getValue(OfferAndFeaturePOJO.class);
                            offerAndFeaturePOJOArrayList.add(offerAndFeaturePOJO);
                        }
                        addDataInSliderView();

                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    // A cancelled read, such as one refused by database rules, only shows the
                    // error text, and the slider keeps its last content.
                    Toast.makeText(getApplicationContext(),error.getMessage(),Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    @Override
    protected void onStop() {
        // reviewListener is null if onStart never attached a listener. Once the listener is
        // removed, no more onDataChange calls arrive until the next onStart adds a fresh one.
        if(reviewListener!=null){
            reviewReference.removeEventListener(reviewListener);
        }
        super.onStop();
    }

    /**
     * Turns each POJO into a SliderData of its image, with its type as the title, and installs a
     * new adapter each time, replacing the old slides. The slides cycle to the right every 3
     * seconds and ignore taps.
     */
    void addDataInSliderView(){
        imageSlider=findViewById(R.id.sliderToShowUserReviews);
        ArrayList<SliderData> sliderDataArrayList=new ArrayList<>();

        for(OfferAndFeaturePOJO offerAndFeaturePOJO:offerAndFeaturePOJOArrayList){
            String image= offerAndFeaturePOJO.getImage();
            String title= offerAndFeaturePOJO.getType();
            sliderDataArrayList.add(new SliderData(image,title));
        }
        SliderAdapter sliderAdapter=new SliderAdapter(getApplicationContext(),sliderDataArrayList);
        imageSlider.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_RIGHT);
        imageSlider.setSliderAdapter(sliderAdapter);
        imageSlider.setClickable(false);
        imageSlider.setScrollTimeInSec(3);
        imageSlider.setAutoCycle(true);
        imageSlider.startAutoCycle();

    }
}
