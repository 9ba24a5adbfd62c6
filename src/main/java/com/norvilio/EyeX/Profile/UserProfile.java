/*
 * Shows the signed-in user's name and phone, fetched once from the Firestore document keyed by the
 * uid held in SharedPreference, and offers buttons for orders, logout and retry. A connectivity
 * check made only during onCreate decides whether the profile layout or a no-connection panel is
 * visible. An empty stored uid counts as signed out and hides the logged-in section. Every path
 * out of this screen starts another activity and then calls finish, so coming back always creates
 * a new instance.
 */
package com.norvilio.EyeX.Profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norvilio.EyeX.ConnectivityCheck;
import com.norvilio.EyeX.Orders.ListOfOrders;
import com.norvilio.EyeX.R;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.home.UserOptionActivity;
import com.norvilio.EyeX.selection.IssueSelectionActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.StorageReference;
import com.skydoves.elasticviews.ElasticButton;

public class UserProfile extends AppCompatActivity  {
    private ImageView imageView;
    private EditText fullName;
    private TextView phoneNo;
    private TextView updateText;
    private Button updateUsername,logoutButton,viewOrderButton;
    private LinearLayout camera,gallery;
    private Uri imageUri;
    private Uri cameraImgUri;
    private String currentPhotoPath;
    private FirebaseDatabase database;
    private DatabaseReference myRef;
    private SharedPreference shared;

    private FirebaseAuth firebaseAuth;
    private String userName;
    private String userPhone;
    private LinearLayout loggedInUserLayout;

    private LinearLayout showProfileLayout;


    private FirebaseDatabase firebaseDatabase;

    private StorageReference mStorageRef;

    private String userImage;


    private LinearLayout noInternetConnection;
    private ElasticButton retryButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        // Created first because the stored uid decides both the database path and whether the
        // profile is fetched.
        shared = new SharedPreference(this);

        firebaseAuth  = FirebaseAuth.getInstance();
        firebaseDatabase = FirebaseDatabase.getInstance();

        fullName = findViewById(R.id.editTextTextPersonName);
        phoneNo = findViewById(R.id.editTextTextPersonPhone);
        imageView = findViewById(R.id.profile_image);
        updateText = findViewById(R.id.profile_username_text);
        updateUsername = findViewById(R.id.buttonUpdateProfile);
        logoutButton = findViewById(R.id.buttonLogout);
        viewOrderButton = findViewById(R.id.buttonViewOrder);
        loggedInUserLayout = findViewById(R.id.forLoggedInUser);



        viewOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ListOfOrders.class);
                startActivity(intent);
                // Finishing removes the profile from the back stack, so backing out of the orders
                // screen does not return here.
                finish();
            }
        });

        noInternetConnection = findViewById(R.id.noInternetConnectionImage);
        retryButton = findViewById(R.id.buttonRetry);
        showProfileLayout = findViewById(R.id.showProfilelayout);





        // check internet connection
        // Connectivity is checked once, at creation. Recovery goes through the retry button, which
        // restarts this activity.
        if (ConnectivityCheck.isNetworkAvailable(this))
        {
            // if connected
            database = FirebaseDatabase.getInstance();
            // Builds a Realtime Database path from the stored uid, e.g. uid "abc" gives
            // "users/abc".
            myRef = database.getReference("users/" + shared.getUid());


        noInternetConnection.setVisibility(View.GONE);
        showProfileLayout.setVisibility(View.VISIBLE);

            // Putting the literal first keeps a null uid from throwing here; only an exact empty
            // string is treated as signed out.
            if ("".equals(shared.getUid()))
            {
                loggedInUserLayout.setVisibility(View.GONE);
            }
            else
            {
                // The read is asynchronous and has only a success listener, so the name and phone
                // fields stay empty until it succeeds and stay empty if it fails.
                FirebaseFirestore.getInstance().collection("usersWhoLoggedIn").document(shared.getUid())
                        .get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                        // toObject maps the document's fields onto UserHelperClass by property
                        // name; the name is then also handed to SharedPreference through
                        // setNameId.
                        UserHelperClass user =  documentSnapshot.toObject(UserHelperClass.class);
                        userName = user.getUserName();
                        userPhone = user.getUserPhoneNo();

                            phoneNo.setText(userPhone);
                        shared.setNameId(userName);
                            fullName.setText(userName);

                    }
                });
            }


        }
        else
        {
            // if not connected
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            // Hides the profile and shows the retry panel instead.
            showProfileLayout.setVisibility(View.GONE);
            noInternetConnection.setVisibility(View.VISIBLE);

        }

        // retry button of no internet connection
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish activity and start fresh activity again
                 Intent intent = new Intent(getApplicationContext(), UserProfile.class);
                 // Starting a new instance and finishing this one reruns onCreate, repeating the
                 // connectivity check and the profile fetch.
                 startActivity(intent);
                 finish();
            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logoutUser();
            }
        });





    }

    public void logoutUser()
    {
        shared.removeUser();
        Toast.makeText(this, "Logout successful", Toast.LENGTH_SHORT).show();
        Intent  intent = new Intent(getApplicationContext(), IssueSelectionActivity.class);
        intent.putExtra("finish", true);
        // Together these flags clear the whole task and start IssueSelectionActivity as its only
        // activity, so back cannot reach screens from the signed-in session; the "finish" extra
        // travels with it.
        intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }




    /**
     * Performs the same navigation as onBackPressed.
     */
    void goToMaindashboard() {
        startActivity(new Intent(getApplicationContext(), UserOptionActivity.class));
        finish();
    }

    /**
     * Replaces the default back behaviour: it always opens the options screen and closes this one,
     * however this screen was reached.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), UserOptionActivity.class));
        finish();
    }



}
