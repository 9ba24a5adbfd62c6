/*
 * Opens one health tip in full. onCreate binds the three views and builds a database reference
 * from two intent extras: the node of the list and the child key of the tip. It then reads that
 * reference once. The callback fills the image, title and description, or shows a toast when the
 * child is absent or the read is cancelled. The views are bound before the read starts, so the
 * callback, which runs later, finds them set.
 */
package com.norvilio.EyeX;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.norvilio.EyeX.HelperClasses.HelpTipsHelperClass;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

/**
 * Shows one health tip in full: image, title and description of the child "HealthTipId" of the
 * node "HealthTipsNode" that the tapped list reads.
 */
public class FullDetailsHealthTips extends AppCompatActivity {

    ImageView tipImage;
    TextView tipTitle, tipDescription;
    DatabaseReference DataRef;
    String HealthTipId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_details_health_tips);

        tipImage = findViewById(R.id.fullTipImage);
        tipTitle = findViewById(R.id.fullTipTitle);
        tipDescription = findViewById(R.id.fullTipDescription);

        // the child key of the tapped tip
        HealthTipId = getIntent().getStringExtra("HealthTipId");
        // the node of the list the tip was tapped in
        DataRef = FirebaseDatabase.getInstance().getReference(getIntent().getStringExtra("HealthTipsNode")).child(HealthTipId);

        // This listener reads the child once and then stops watching, so later edits in the
        // database do not refresh an open page.
        DataRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    HelpTipsHelperClass helpTipsHelperClass = snapshot.getValue(HelpTipsHelperClass.class);
                    // Picasso loads the image URL in the background and shows the placeholder
                    // drawable until it arrives.
                    Picasso.get().load(helpTipsHelperClass.getImages()).placeholder(R.drawable.placeholder).into(tipImage);
                    tipTitle.setText(helpTipsHelperClass.getTitle());
                    tipDescription.setText(helpTipsHelperClass.getDescription());
                } else {
                    // An unknown or deleted key gives a snapshot that does not exist, so the page
                    // keeps its empty views and shows only this toast.
                    Toast.makeText(getApplicationContext(), "No data available", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // A cancelled read, for example one the database rules deny, shows the error text
                // instead of the tip.
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
