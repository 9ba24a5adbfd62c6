/*
 * Shows a one-column list of health tips read live from a Firebase Realtime Database node, and
 * lets the user open any tip's full details or switch screens from the bottom bar. onCreate
 * chooses the node (DataRef) from the routine stored in SharedPreference and only then calls
 * LoadData, because LoadData builds its adapter query from DataRef. Each bound row loads its image
 * with Picasso over a shimmer placeholder and, when tapped, passes the item key and node key to
 * FullDetailsHealthTips. onStart attaches a second listener to the same node that saves its child
 * count in SharedPreference, and onStop removes it, so the two must stay paired.
 */
package com.norvilio.EyeX;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvilio.EyeX.HelperClasses.HealthTipsViewHolder;
import com.norvilio.EyeX.HelperClasses.HelpTipsHelperClass;
import com.norvilio.EyeX.HelperClasses.ItemClickListener;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.eyeExercise.FocusMode;
import com.norvilio.EyeX.eyeStore.MainStoreActivity;
import com.norvilio.EyeX.home.UserOptionActivity;
import com.facebook.shimmer.Shimmer;
import com.facebook.shimmer.ShimmerDrawable;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.skydoves.elasticviews.ElasticCardView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HealthTips extends AppCompatActivity {

    ImageView healthTipsPremiumImage;
    FirebaseDatabase database;
    DatabaseReference DataRef;
    RecyclerView recyclerView;
    private final ArrayList<String> keyArray = new ArrayList<>();
    FirebaseRecyclerAdapter<HelpTipsHelperClass, HealthTipsViewHolder> adapter;
    FirebaseRecyclerOptions<HelpTipsHelperClass> options;
    ProgressBar progressBar;
    ElasticCardView subscriptionButtonForHealthTips; // premium

    ImageView subscriptionIconImage; // premium

    ShimmerFrameLayout shimmerFrameLayout;
    SharedPreference sharedPreference;
    private InterstitialAd googleInterstitialAd;
    /**
     * Kept as a field because removeEventListener needs the exact instance that
     * addValueEventListener returned in onStart.
     */
    private ValueEventListener tipsSizeListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_tips);


        BottomNavigationView bottomNavigationView = findViewById(R.id.bottomNavView_bar);
        // The tab is marked before the listener is attached, so selecting it here starts no
        // navigation.
        bottomNavigationView.setSelectedItemId(R.id.ic_helpTips);

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                // Returning true keeps the tapped item selected; the current tab returns true
                // without starting anything, and any other id returns false so the selection does
                // not change.
                switch (item.getItemId()) {
                    case R.id.ic_home:
                        startActivity(new Intent(getApplicationContext(), UserOptionActivity.class));
                        // Zero animations make the jump between tabs look like an in-place switch
                        // instead of a screen transition.
                        overridePendingTransition(0, 0);
                        return true;
                    case R.id.ic_focusMode:
                        startActivity(new Intent(getApplicationContext(), FocusMode.class));
                        overridePendingTransition(0, 0);
                        return true;
                    case R.id.ic_shop:
                        startActivity(new Intent(getApplicationContext(), MainStoreActivity.class));
                        overridePendingTransition(0, 0);
                        return true;

                    case R.id.ic_helpTips:
                        return true;

                }
                return false;
            }
        });

        // initializing all xml components with java
        recyclerView = findViewById(R.id.recylerView);
        database = FirebaseDatabase.getInstance();
        shimmerFrameLayout = findViewById(R.id.shimmerlayout);
        progressBar = findViewById(R.id.healthTipsProgressBar);
        // The bar stays visible until the first row is bound; if the node has no children,
        // onBindViewHolder never runs and the bar is never hidden.
        progressBar.setVisibility(View.VISIBLE);
        subscriptionButtonForHealthTips = findViewById(R.id.submitButtonForPurchaseMoreHealthTips);
        subscriptionIconImage = findViewById(R.id.subscriptionIcon);
        sharedPreference = new SharedPreference(getApplicationContext());
        // Only the routine "gaming" relabels the focus tab; every other routine gets the
        // "20-20-20" title.
        if (sharedPreference.getRoutine().equals("gaming")) {
            bottomNavigationView.getMenu().findItem(R.id.ic_focusMode).setTitle("Game mode");
        } else {
            bottomNavigationView.getMenu().findItem(R.id.ic_focusMode).setTitle("20-20-20");
        }

        // The four eye-condition routines read the LazyeyesHeathTips node; any other routine,
        // including "gaming", reads HealthTipsForPremium. Both branches set the same single-column
        // grid and call LoadData after DataRef is assigned.
        if (sharedPreference.getRoutine().equals("lazy eye") || sharedPreference.getRoutine().equals("squint eye") || sharedPreference.getRoutine().equals("amblyopia") || sharedPreference.getRoutine().equals("extropia")) {
            DataRef = database.getReference("LazyeyesHeathTips");
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setHasFixedSize(true);
            LoadData();
        } else {
            DataRef = database.getReference("HealthTipsForPremium");
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setHasFixedSize(true);
            LoadData();
        }
        healthTipsPremiumImage = findViewById(R.id.imageViewOfHealthTipsPremium);

        loadAd(); // loading ad
    }


    //method to load data from the database into the recycler view using FirebaseRecyclerAdapter
    private void LoadData() {
        // The query is the whole node, so every child becomes one row, deserialized into
        // HelpTipsHelperClass.
        options = new FirebaseRecyclerOptions.Builder<HelpTipsHelperClass>()
                .setQuery(DataRef, HelpTipsHelperClass.class)
                .build();

        adapter = new FirebaseRecyclerAdapter<HelpTipsHelperClass, HealthTipsViewHolder>(options) {
            @Override
            protected void onBindViewHolder(@NonNull HealthTipsViewHolder holder, int position, @NonNull HelpTipsHelperClass helpTipsHelperClass) {

                // A new shimmer drawable is built for each bind and serves as the placeholder
                // until Picasso finishes loading that row's image.
                Shimmer shimmer = new Shimmer.ColorHighlightBuilder()
                        .setBaseColor(Color.parseColor("#DCDCDC"))
                        .setBaseAlpha(1)
                        .setHighlightColor(Color.parseColor("#E7E7E7"))
                        .setHighlightAlpha(1)
                        .setDropoff(50)
                        .build();
                ShimmerDrawable shimmerDrawable = new ShimmerDrawable();
                shimmerDrawable.setShimmer(shimmer);

                Picasso.get().load(helpTipsHelperClass.getImages()).placeholder(shimmerDrawable).into(holder.images);
                holder.title.setText(helpTipsHelperClass.getTitle());
                holder.description.setText(helpTipsHelperClass.getDescription());
                // Hidden on each bind, so in effect it disappears as soon as the first item
                // arrives.
                progressBar.setVisibility(View.GONE);
                holder.viewmore2.setVisibility(View.GONE);

                holder.setItemClickListener(new ItemClickListener() {
                    @Override
                    public void onClick(View view, int position, boolean isLongClick) {

                        Intent intent = new Intent(getApplicationContext(), FullDetailsHealthTips.class);
                        // getRef(position) is evaluated at click time, so it gives the key of the
                        // item currently in that slot; together with the node key, the detail
                        // screen knows which node and child to read.
                        intent.putExtra("HealthTipId", adapter.getRef(position).getKey());
                        intent.putExtra("HealthTipsNode", DataRef.getKey());
                        startActivity(intent);

                    }
                });

            }

            @NonNull
            @Override
            public HealthTipsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.health_card_view, parent, false);
                return new HealthTipsViewHolder(view);
            }
        };


        // startListening only begins the asynchronous load; the shimmer layout is hidden straight
        // away, not when the first data arrives.
        adapter.startListening();
        recyclerView.setVisibility(View.VISIBLE);
        shimmerFrameLayout.stopShimmer();
        shimmerFrameLayout.setVisibility(View.GONE);


        //set adapter to recycler view
        recyclerView.setAdapter(adapter);

    }


    @Override
    public void onBackPressed() {
        // Sending the user back to the home screen
        super.onBackPressed();
        // After the default back handling, the home screen is started explicitly, so back from
        // this tab always lands on UserOptionActivity.
        startActivity(new Intent(getApplicationContext(), UserOptionActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with startListening in LoadData; the adapter is never null here because both
        // branches in onCreate call LoadData.
        adapter.stopListening();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // DataRef is set in onCreate, which runs before onStart, so this check only guards against
        // onCreate not having assigned it.
        if (DataRef != null) {
            tipsSizeListener = DataRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // The count is saved only when the network is reported available and the node
                    // exists; otherwise the previously stored size is kept. For example, 12
                    // children are stored as the string "12".
                    if (ConnectivityCheck.isNetworkAvailable(getApplicationContext())) {
                        if (snapshot.exists()) {
                            sharedPreference.setHealthTipsListSize(snapshot.getChildrenCount() + "");
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    // Shows the database error text, for instance when the read is denied; the
                    // stored size is left unchanged.
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    @Override
    protected void onStop() {
        // The listener added in onStart is removed here, so each start keeps only one.
        if (tipsSizeListener != null) {
            DataRef.removeEventListener(tipsSizeListener);
        }
        super.onStop();
    }


    public void loadAd() {

        // Loading goes through the helper with the application context; nothing here shows the ad.
        GoogleInterstitialAdClass googleInterstitialAdClass = new GoogleInterstitialAdClass(getApplicationContext());
        googleInterstitialAdClass.loadAd(getApplicationContext());
    }

}
