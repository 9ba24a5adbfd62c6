/*
 * Shows a product kit screen backed by a realtime database. One listener fills a horizontal list
 * of kit details. Another fills the product list, which is also cached as JSON in local
 * preferences between visits. The product list's size gates checkout and decides whether a summed
 * price appears, and its item names relabel the two add buttons. Listeners are attached in
 * onStart, detach themselves after the first usable snapshot, and are removed in onStop. A redeem
 * dialog checks a code against a coupon string fetched ahead of time, records a six-month window
 * for that code in the database and stores premium flags locally.
 */
package com.norvilio.EyeX.specialbox.discriptionPkg;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvilio.EyeX.ConnectivityCheck;
import com.norvilio.EyeX.R;
import com.norvilio.EyeX.Store.ListOfProduct;
import com.norvilio.EyeX.Store.UserAddress;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.home.UserOptionActivity;
import com.norvilio.EyeX.specialbox.adapter.KitAdapter;
import com.norvilio.EyeX.specialbox.adapter.ProductDetailAdapter;
import com.norvilio.EyeX.specialbox.pojo.KitData;
import com.norvilio.EyeX.specialbox.pojo.KitProductDetail;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.skydoves.elasticviews.ElasticButton;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class BoxDescription extends AppCompatActivity {

    private LinearLayout payNow;
    private DatabaseReference referenceToShowKitDetails, referenceToShowKitProducts;
    private RecyclerView recyclerViewForKitDetails, recyclerViewForKitProducts;
    /**
     * Kit detail rows from eyeCareKit/forDetails, rebuilt from each usable snapshot and handed to
     * a new KitAdapter.
     */
    private ArrayList<KitData> list;
    /**
     * Kit contents shared by the checkout button, the relabeling loops and the products listener.
     * They are loaded from preferences in onCreate and replaced by server data only while the list
     * holds two items or fewer.
     */
    private ArrayList<KitProductDetail> productList;
    private LinearLayout addSunglassesInKit, addBlueCutInKit;
    private TextView sunglassesText, blueCutText, realAmountOfKit;
    private static final String PRODUCT_TAG = "MyProduct";
    private static final String PREFS_TAG = "SharedPrefs";
    private LinearLayout contactUs,redeemCode;
    private SharedPreference sharedPreference;
    private View cutOffPrice;
    /**
     * Single string holding every accepted code, filled asynchronously by getAllCoupon. It stays
     * null until the first read returns, and while it is null every entered code is rejected.
     */
    private String allCoupons;
    /**
     * Kept so that onStop can detach the same listener instances that onStart attached.
     */
    private ValueEventListener kitDetailsListener, kitProductsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box_discription);
        // Lays the content out under a transparent status bar.
        Window window = getWindow();
// clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
// finally change the color:
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);

        sharedPreference=new SharedPreference(getApplicationContext());
        referenceToShowKitDetails = FirebaseDatabase.getInstance().getReference("eyeCareKit/forDetails");
        recyclerViewForKitDetails = findViewById(R.id.eyeCareKitRecyclerView);
        recyclerViewForKitDetails.setLayoutManager(new LinearLayoutManager(BoxDescription.this, RecyclerView.HORIZONTAL, false));

        referenceToShowKitProducts = FirebaseDatabase.getInstance().getReference("eyeCareKit/kitProductItems");
        recyclerViewForKitProducts = findViewById(R.id.recyclerViewToShowKitProducts);
        // A one-column grid, so the products stack vertically.
        GridLayoutManager layoutManager=new GridLayoutManager(getApplicationContext(),1);
        recyclerViewForKitProducts.setLayoutManager(layoutManager);

        contactUs = findViewById(R.id.contactForKit);
        contactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{
                    // Opens a prefilled chat link through whatever app handles ACTION_VIEW. The
                    // catch stops a missing handler from crashing the screen.
                    Intent i = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://wa.me/+910000000000/?text=Hi EyeX, I am interested to purchase eye care kit, Please help me on this."));
                    startActivity(i);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        redeemCode =findViewById(R.id.contactSubscription);
        // Coupons are fetched again before the dialog opens. The fetch is asynchronous, so a code
        // entered quickly may still be checked against the earlier value.
        redeemCode.setOnClickListener(v -> {
            getAllCoupon();
            showDialog();
        });
        getAllCoupon();

        payNow = findViewById(R.id.layoutToPayEyeKit);
        payNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checkout needs exactly five products. The fixed amount, id and type are stored
                // in shared preferences rather than passed as intent extras.
                if(productList.size() == 5){

                    Intent i = new Intent(getApplicationContext(), UserAddress.class);
                    sharedPreference.setTotalAmount("2999");
                    sharedPreference.setProductId("Kit001");
                    sharedPreference.setProductType("eyexkit");
                    startActivity(i);
                }
                else {
                    Toast.makeText(BoxDescription.this, "Box is incomplete.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        addSunglassesInKit = findViewById(R.id.addSunglassesInKit);
        addBlueCutInKit = findViewById(R.id.addBlueCutLenseInKit);

        sunglassesText = findViewById(R.id.textToAddSunglasses);
        blueCutText = findViewById(R.id.textToAddBluecut);


        // productList is only loaded by getDataFromSharedPreferences further down, so on a fresh
        // start this loop meets a null list and the catch swallows the error. onStart repeats the
        // same relabeling once the list is loaded.
        try {
            for(KitProductDetail productModel : productList){
                if(productModel.getPname().toLowerCase().equals("sunglasses")){
                    sunglassesText.setText("Change Sunglasses");
                }
                if(productModel.getPname().toLowerCase().equals("bluecut")){
                    blueCutText.setText("Change Bluecut");
                }
            }
        }catch (Exception e){
            //ignore
        }

        addSunglassesInKit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both add buttons open ListOfProduct with the category as the ProductId extra and
                // also record that category as the product type in shared preferences.
                Intent intent = new Intent(getApplicationContext(), ListOfProduct.class);
                intent.putExtra("ProductId","SunGlasses");
                sharedPreference.setProductType("SunGlasses");
                startActivity(intent);
            }
        });
        addBlueCutInKit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ListOfProduct.class);
                intent.putExtra("ProductId","BlueCut");
                sharedPreference.setProductType("BlueCut");
                startActivity(intent);
            }
        });
        getDataFromSharedPreferences();
        sharedPreference.setFromWhichActivityToShowPayLayout("eyecarekit");


        realAmountOfKit = findViewById(R.id.realAmountOfKitShow);
        cutOffPrice = findViewById(R.id.cuttOffPrice);
        // Stays hidden until the products listener finds more than three items.
        cutOffPrice.setVisibility(View.GONE);
    }

    /**
     * Reads the redeemCoupon node once and keeps only its allCoupon child. A cancelled read is
     * ignored, leaving allCoupons as it was.
     */
    public void getAllCoupon(){
        DatabaseReference couponNodeReference = FirebaseDatabase.getInstance().getReference("redeemCoupon");

        couponNodeReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                allCoupons = snapshot.child("allCoupon").getValue(String.class);
                couponNodeReference.removeEventListener(this);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            for(KitProductDetail productModel : productList){
                if(productModel.getPname().toLowerCase().equals("sunglasses")){
                    sunglassesText.setText("Change Sunglasses");
                }
                if(productModel.getPname().toLowerCase().equals("bluecut")){
                    blueCutText.setText("Change Bluecut");
                }
            }
        }catch (Exception e){
            //ignore
        }
        if(referenceToShowKitDetails != null){
            // Each onStart attaches a fresh listener. Once a snapshot exists while the network is
            // up, the listener builds the list, sets a new adapter and detaches itself. Later
            // server changes therefore appear only after the next onStart.
            kitDetailsListener = referenceToShowKitDetails.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {

                    // Without a connection the snapshot is skipped and the listener stays
                    // attached, so a later snapshot can still fill the list.
                    if (ConnectivityCheck.isNetworkAvailable(getApplicationContext())) {
                        if (snapshot.exists()) {
                            list = new ArrayList<>();
                            for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                                KitData kitData = dataSnapshot.getValue(KitData.class);
                                list.add(kitData);
                            }
                            KitAdapter kitAdapter = new KitAdapter(list);
                            recyclerViewForKitDetails.setAdapter(kitAdapter);
                            referenceToShowKitDetails.removeEventListener(this);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        if(referenceToShowKitProducts != null){
            kitProductsListener = referenceToShowKitProducts.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (ConnectivityCheck.isNetworkAvailable(getApplicationContext())) {
                        if (snapshot.exists()) {
                            /** Checking or updatig dataList when data get changed*/
                            if (productList.size() <= 2) {
                                productList = new ArrayList<>();
                                for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                                    KitProductDetail kitProductDetail = dataSnapshot.getValue(KitProductDetail.class);
                                    productList.add(kitProductDetail);
                                }
                                saveProductDataInList();
                            }
                            /** Connecting list with Adapter*/
                            ProductDetailAdapter productAdapter = new ProductDetailAdapter(productList);
                            recyclerViewForKitProducts.setAdapter(productAdapter);
                            referenceToShowKitProducts.removeEventListener(this);

                            // Each pprice must be a whole-number string, because Long.parseLong
                            // throws otherwise. For prices 500, 700, 800 and 999 the total is
                            // 2999.
                            long amount = 0;
                            for(KitProductDetail product : productList){
                                amount = amount+Long.parseLong(product.getPprice());
                            }

                            // Three or fewer items show a prompt instead of a price. Four or more
                            // show the sum together with the cut-off price view.
                            if(productList.size() <= 3){
                                cutOffPrice.setVisibility(View.GONE);
                                realAmountOfKit.setText("Add more Items");
                            } else {
                                cutOffPrice.setVisibility(View.VISIBLE);
                                realAmountOfKit.setText(amount+"");
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    protected void onStop() {
        // onStart adds both listeners again
        referenceToShowKitDetails.removeEventListener(kitDetailsListener);
        referenceToShowKitProducts.removeEventListener(kitProductsListener);
        super.onStop();
    }
    /**
     * Builds a new dialog on each call. The button handler closes over the dialog's text field and
     * reads allCoupons at click time, not when the dialog opens.
     */
    public void showDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogtoredeemsubscription);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
        TextView redeemCode = dialog.findViewById(R.id.redeemCodeToUnlockSubscription);

        ElasticButton btn = dialog.findViewById(R.id.unlockSubscriptionButton);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String redeemCodeAsString = redeemCode.getText().toString();

                if(redeemCodeAsString.isEmpty()){
                    Toast.makeText(BoxDescription.this, "Please enter a code.", Toast.LENGTH_SHORT).show();
                }else if(allCoupons != null && allCoupons.contains(redeemCodeAsString)){

                    // The window starts today and ends six months later minus one day, so a start
                    // on day 15 of month M ends on day 14 of month M+6. Calendar.add first clamps
                    // to the target month's last day, so a start on day 31 with a 30-day target
                    // month ends on day 29.
                    Date date = new Date();

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    Date startDate = calendar.getTime();

                    // Add 6 months to the startDate
                    calendar.add(Calendar.MONTH, 6);

                    // Subtract 1 day from the endDate
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                    Date endDate = calendar.getTime();

                    // Formatting as yyyy-MM-dd drops the time of day, so every later comparison
                    // works in whole days.
                    String tempStartDate = convertDateToString(startDate);
                    String tempEndDate = convertDateToString(endDate);

                    // Looks up the record for this one code, which is separate from the allCoupon
                    // string.
                    DatabaseReference redeemCode = FirebaseDatabase.getInstance().getReference("redeemCoupon/"+redeemCodeAsString);
                    redeemCode.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            // An existing record means the code was redeemed before, and its
                            // stored endDate decides whether it still grants access.
                            if(snapshot.exists()){
                                String tempEndDateObject = snapshot.child("endDate").getValue(String.class);

                                // A missing endDate makes parse throw. An unparseable one comes
                                // back as null, and the after call below then throws.
                                Date endDate = convertStringToDate(tempEndDateObject);

                                Date startDate = convertStringToDate(tempStartDate);

                                // Because both values are whole days, the code still works on its
                                // end date itself and expires from the following day.
                                if(startDate.after(endDate)){
                                    sharedPreference.setPremium("");
                                    Toast.makeText(BoxDescription.this, "Subscription expired.", Toast.LENGTH_SHORT).show();
                                    Intent intent =new Intent(getApplicationContext(), UserOptionActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                                else {
                                    sharedPreference.setCouponCode(redeemCodeAsString);
                                    Toast.makeText(BoxDescription.this, "Subscription Unlocked again", Toast.LENGTH_SHORT).show();
                                    sharedPreference.setPremium("all, bundle.12, 2023ue, bundle.morehealthtipsnonrenew, plan.diet, ads");
                                    sharedPreference.setBannerId("");
                                    sharedPreference.setNativeId("");
                                    sharedPreference.setInterstitialId("");
                                    sharedPreference.setRewardId("");
                                    // Only startDate is rewritten, so redeeming an active code
                                    // again keeps its original end date.
                                    FirebaseDatabase.getInstance().getReference("redeemCoupon/"+redeemCodeAsString).child("startDate").setValue(tempStartDate);
                                    Intent intent =new Intent(getApplicationContext(), UserOptionActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                            else {
                                // First redemption: the record receives both dates, which fixes
                                // the six-month window from today.
                                sharedPreference.setCouponCode(redeemCodeAsString);
                                Toast.makeText(BoxDescription.this, "Subscription unlocked", Toast.LENGTH_SHORT).show();
                                DatabaseReference redeemCode = FirebaseDatabase.getInstance().getReference("redeemCoupon/" + redeemCodeAsString);
                                redeemCode.child("startDate").setValue(tempStartDate);
                                redeemCode.child("endDate").setValue(tempEndDate);
                                sharedPreference.setPremium("all, bundle.12, 2023ue, bundle.morehealthtipsnonrenew, plan.diet, ads");
                                sharedPreference.setBannerId("");
                                sharedPreference.setNativeId("");
                                sharedPreference.setInterstitialId("");
                                sharedPreference.setRewardId("");
                                Intent intent =new Intent(getApplicationContext(), UserOptionActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });


                }else {
                    Toast.makeText(BoxDescription.this, "Invalid coupon", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Parses to midnight in the default time zone. A ParseException yields null, while a null
     * argument throws from parse without reaching this catch.
     */
    private static Date convertStringToDate(String dateString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the same pattern as convertStringToDate, so dates stored in the database parse back to
     * the same day.
     */
    private static String convertDateToString(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }
    /**
     * Accepts a local part of letters, digits, dots, underscores and hyphens, then an @ sign,
     * lowercase letters, one or more dots and lowercase letters. An uppercase domain or a domain
     * with three dot-separated labels fails the full match and shows a toast.
     */
    boolean validateEmailID(String emailID) {
        String regex = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
        if(emailID.matches(regex))
        {
            return true;
        }
        else
        {
            Toast.makeText(getApplicationContext(),"Invalid email address",Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Reads the JSON list that saveProductDataInList writes, using the same file name and key.
     * When nothing is stored Gson returns null, and an empty list is used instead.
     */
    private void getDataFromSharedPreferences() {
        SharedPreferences myPrefs = getApplicationContext().getSharedPreferences("shared preferences", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = myPrefs.getString("kitProductList", null);
        Type type = new TypeToken<ArrayList<KitProductDetail>>() {
        }.getType();
        productList = gson.fromJson(json, type);

        if (productList == null) {
            productList = new ArrayList<>();
        }
    }
    /**
     * Serialises the whole productList, overwriting any earlier copy. apply writes it in the
     * background.
     */
    public void saveProductDataInList() {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("shared preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        Gson gson = new Gson();
        String json = gson.toJson(productList);
        editor.putString("kitProductList", json);
        editor.apply();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, opens UserOptionActivity and finishes this screen.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), UserOptionActivity.class));
        finish();
    }
}
