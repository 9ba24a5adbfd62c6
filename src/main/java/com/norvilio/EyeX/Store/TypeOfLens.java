/*
 * Lets the user pick a lens for the chosen frame and go on to checkout. Lens entries come from
 * StoreData/LensTypeDataBifocal when the LenType extra is "bifocal", and from
 * StoreData/LensTypeData otherwise. They are listed as horizontal cards. Until a card is tapped,
 * the displayed and saved totals use the entry keyed "a". After a tap, showPrice and the Select
 * button use the tapped key and price. Select saves the lens id, type and total in
 * SharedPreference, then opens Login or UserAddress.
 */
package com.norvilio.EyeX.Store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvilio.EyeX.HelperClasses.ItemClickListener;
import com.norvilio.EyeX.Login.Login;
import com.norvilio.EyeX.R;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.eyeStore.Discount;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class TypeOfLens extends AppCompatActivity {

    RecyclerView recyclerView;
    FirebaseRecyclerAdapter<TypeOfLensHelperClass, TypeOfLensViewHolder> adapter;
    FirebaseDatabase database;
    DatabaseReference DataRef;
    public ArrayList<TypeOfLensHelperClass> typeOfLensHelperClasses;
    /**
     * Adapter position of the highlighted card. Starting at 0 highlights the first card before any
     * tap.
     */
    public int checkedPosition = 0;
    private ArrayList<String> keyArray = new ArrayList<>();
    ProgressBar progressBar;
    ArrayList<TypeOfLensHelperClass> arrayList;
    /**
     * selectedLensPrice and selectedLensId stay null until a card is tapped, and every total
     * calculation branches on that.
     */
    String lensPrice, selectedLensPrice;
    String lenType, lenTypeId, selectedLensId;

    ValueEventListener valueEventListener;
    SharedPreference sharedPreference;
    Discount discount;
    FirebaseRecyclerOptions<TypeOfLensHelperClass> options;
    Button SelectButton;
    DatabaseReference reference;
    String selectedButton;
    TextView totalAmountToShow;
    Context context;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_of_lens);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());

        // The extra must be present: if it is missing, lenType is null and the equals calls below
        // throw.
        lenType = getIntent().getStringExtra("LenType");
        sharedPreference = new SharedPreference(getApplicationContext());
        recyclerView = findViewById(R.id.recylerView);

        database = FirebaseDatabase.getInstance();

        // The chosen node decides both which lens list is shown and where the default entry "a" is
        // read from.
        if(lenType.equals("bifocal")){
            DataRef = database.getReference("StoreData").child("LensTypeDataBifocal");
        }else {
            DataRef = database.getReference("StoreData").child("LensTypeData");
        }
        trackUserEvent("visited_lens_types");

        progressBar = findViewById(R.id.spin_kit1);

        SelectButton = findViewById(R.id.selectButton);
        totalAmountToShow = findViewById(R.id.totalAmount);

        // Total reduced by the given percentage
        discount = (percent, total) ->
                {
                 // Example: percent 15 and total 999 give 149.85 off, and 849.15 is truncated by
                 // the int cast to "849". Percent 0 returns the total unchanged.
                 double amountOff = percent / 100.0F * total;
                 return "" + (int) (total - amountOff);
                 };



        SelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing has been tapped yet, so the price of the default entry "a" must be
                // fetched before a total can be saved. That work therefore moves into the async
                // listener.
                if (selectedLensId == null && selectedLensPrice == null) {
                    lenTypeId = "a";
                    if(lenType.equals("bifocal")){
                        reference =  database.getReference("StoreData").child("LensTypeDataBifocal").child(lenTypeId);
                    }else {
                        reference =  database.getReference("StoreData").child("LensTypeData").child(lenTypeId);
                    }

                    // This listener fires once, when the data arrives; only then is the total
                    // stored and the next screen started.
                    valueEventListener = new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            TypeOfLensHelperClass typeOfLensHelperClass = dataSnapshot.getValue(TypeOfLensHelperClass.class);
                            lensPrice = typeOfLensHelperClass.getPrice();

                            sharedPreference.setLensTypeDataId(lenTypeId);
                            // Both prices are stored as digit strings, and parseInt throws on
                            // anything else. Example: lens "1200" plus frame "800" gives 2000. If
                            // coins were used and the stored discount is "10", the saved total is
                            // "1800".
                            Integer totalAmountInt = Integer.parseInt(lensPrice) +

                                    Integer.parseInt(sharedPreference.getFramePrice());

                            if(sharedPreference.getUserUsedCoinForPurchase().equals("yes")){

                                int discountPercent = Integer.parseInt(sharedPreference.getTotalDiscountBlueCutLens());

                                String total = discount.discountCalculate(discountPercent,totalAmountInt);

                                sharedPreference.setTotalAmount(total);
                            }else {
                                sharedPreference.setTotalAmount(""+totalAmountInt);
                            }
                            sharedPreference.setLenType(lenType);
                            // An empty uid means no signed-in user, so the flow goes to Login.
                            // finish removes this screen from the back stack.
                            startActivity(new Intent(TypeOfLens.this, sharedPreference.getUid().equals("") ? Login.class : UserAddress.class));
                            finish();
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    };

                    reference.addListenerForSingleValueEvent(valueEventListener);
                    // Leaves the click handler so the shared code after the if/else cannot start
                    // the next screen before the read completes. The listener starts the next
                    // screen itself.
                    return;

                } else {
                    Integer totalAmountInt = Integer.parseInt(selectedLensPrice) +

                            Integer.parseInt(sharedPreference.getFramePrice());

                    // The tapped card's database key becomes the saved lens id.
                    sharedPreference.setLensTypeDataId(selectedLensId);

                    if(sharedPreference.getUserUsedCoinForPurchase().equals("yes")){
                    int discountPercent = Integer.parseInt(sharedPreference.getTotalDiscountBlueCutLens());

                    String total = discount.discountCalculate(discountPercent,totalAmountInt);

                    sharedPreference.setTotalAmount(total);
                    }else {
                        sharedPreference.setTotalAmount(""+totalAmountInt);
                    }
                }
                // Reached only after a card was tapped. The next screen is chosen by the same uid
                // test as the async path.
                sharedPreference.setLenType(lenType);

                if (sharedPreference.getUid().equals("")) {
                    Intent intent = new Intent(TypeOfLens.this, Login.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(TypeOfLens.this, UserAddress.class);
                    startActivity(intent);
                    finish();
                }

            }
        });


        // Cards scroll horizontally, one per lens entry.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setHasFixedSize(true);

        LoadData();

    }


    private void LoadData() {

        // The query covers the whole lens node, so each child becomes one card and its key serves
        // as the lens id.
        options = new FirebaseRecyclerOptions.Builder<TypeOfLensHelperClass>().setQuery(DataRef, TypeOfLensHelperClass.class).build();
        adapter = new FirebaseRecyclerAdapter<TypeOfLensHelperClass, TypeOfLensViewHolder>(options) {
            @SuppressLint({"NotifyDataSetChanged", "SetTextI18n"})
            @Override
            protected void onBindViewHolder(@NonNull TypeOfLensViewHolder holder, int position, @NonNull TypeOfLensHelperClass model) {
                holder.companyName.setText(model.getCompanyName());
                holder.price.setText(model.getPrice());
                holder.warranty.setText(model.getWarranty());
                holder.index.setText(model.getIndex());
                holder.powerupto.setText(model.getPowerupto());
                holder.blueLightBlocker.setText(model.getBlueLightBlocker());
                holder.antiScratch.setText(model.getAntiScratch());
                holder.bothSideAntiReflective.setText(model.getBothSideAntiReflective());
                holder.uvProtection.setText(model.getUvProtection());

                keyArray.add(adapter.getRef(position).getKey());
                // Hidden as soon as any card binds, which shows that data has arrived.
                progressBar.setVisibility(View.GONE);
                // Runs on every bind, so before any tap each bound card starts another single read
                // of entry "a" and rewrites the total.
                showPrice();

                // Recycled holders keep their old background, so both cases set one explicitly.
                if (checkedPosition == position) {
                    holder.lencard.setBackgroundResource(R.drawable.selectedbackground);
                } else if (checkedPosition != position) {
                    holder.lencard.setBackgroundResource(R.drawable.cardbackgroundhealthtips);
                }

                holder.setItemClickListener(new ItemClickListener() {
                    @Override
                    public void onClick(View v, int pos, boolean isLongClick) {
                        // showPrice and Select use the tapped key and price from here on, and they
                        // stay set for the life of this screen.
                        selectedLensId = adapter.getRef(pos).getKey();
                        // model is the item that was bound to this holder when the listener was
                        // created.
                        selectedLensPrice = model.getPrice();
                        setSingleSelection(pos);
                        showPrice();
                    }

                    private void setSingleSelection(final int adapterPosition) {
                        // NO_POSITION means the holder is no longer bound, so the selection stays
                        // as it is.
                        if (adapterPosition == RecyclerView.NO_POSITION) return;
                        // Records the key of the card that was highlighted before this tap. Then
                        // the old and new cards are both rebound, so only the new one draws the
                        // selected background.
                        lenTypeId = adapter.getRef(checkedPosition).getKey();
                        notifyItemChanged(checkedPosition);
                        checkedPosition = adapterPosition;
                        notifyItemChanged(checkedPosition);
                    }
                });

            }

            @NonNull
            @Override
            public TypeOfLensViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.selectlenscard, parent, false);

                return new TypeOfLensViewHolder(view);

            }

        };
        // The adapter loads and updates cards only while it is listening. onDestroy stops it.
        adapter.startListening();
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(adapter);
    }

    private void showPrice() {

        // Uses the same branch rule as the Select button, but only displays the result, prefixed
        // with "Rs ", and saves nothing.
        if (selectedLensId == null && selectedLensPrice == null) {

            lenTypeId = "a";
            if(lenType.equals("bifocal")){
                reference =  database.getReference("StoreData").child("LensTypeDataBifocal").child(lenTypeId);
            }else {
                reference =  database.getReference("StoreData").child("LensTypeData").child(lenTypeId);
            }

            valueEventListener = new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    TypeOfLensHelperClass typeOfLensHelperClass = dataSnapshot.getValue(TypeOfLensHelperClass.class);
                    lensPrice = typeOfLensHelperClass.getPrice();

                    Integer totalAmountInt = Integer.parseInt(lensPrice) +

                            Integer.parseInt(sharedPreference.getFramePrice());

                    // Coins spent: the stored percentage is applied. For example, a total of 2000
                    // with "10" displays "Rs 1800".
                    if(sharedPreference.getUserUsedCoinForPurchase().equals("yes")){

                        int discountPercent = Integer.parseInt(sharedPreference.getTotalDiscountBlueCutLens());

                        String total = discount.discountCalculate(discountPercent,totalAmountInt);

                        totalAmountToShow.setText("Rs " + total);
                    }else {
                        totalAmountToShow.setText("Rs " + totalAmountInt);
                    }

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            };

            reference.addListenerForSingleValueEvent(valueEventListener);

        } else {

            // Uses the tapped card's price without a database read, so the display updates right
            // away.
            Integer totalAmountInt = Integer.parseInt(selectedLensPrice) +

                    Integer.parseInt(sharedPreference.getFramePrice());

            if(sharedPreference.getUserUsedCoinForPurchase().equals("yes")){
                int discountPercent = Integer.parseInt(sharedPreference.getTotalDiscountBlueCutLens());

                String total = discount.discountCalculate(discountPercent,totalAmountInt);

                totalAmountToShow.setText("Rs " + total);
            }else {

                totalAmountToShow.setText("Rs " + totalAmountInt);
            }

        }

    }


    @Override
    protected void onDestroy() {
        // Stops the database listener started in LoadData, so updates no longer reach the list of
        // this destroyed screen.
        adapter.stopListening();
        super.onDestroy();

    }

    private void trackUserEvent(String name) {
        mFirebaseAnalytics.logEvent(name, null);
    }

}
