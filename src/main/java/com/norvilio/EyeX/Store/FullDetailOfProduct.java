/*
 * Shows one store product loaded from Firestore, lets the user apply a reward-coin discount, and
 * hands off to checkout, lens selection or the eye-care kit. onCreate wires the views and reads
 * the product type from SharedPreference to pick button labels and discount text. It then starts
 * getAllDetails, whose callback fills the views, builds the kit entry and loads feedback through
 * showFeedbacksOfProduct. The coin toggle writes globalPrice and a yes/no flag into
 * SharedPreference; the buy button and SelectLens read that flag to decide whether the stored
 * total is the discounted price or the plain product price. Kit entries persist as one Gson list
 * under a single key, loaded by getDataFromSharedPreferences before saveProductDataInList can be
 * reached.
 */
package com.norvilio.EyeX.Store;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvilio.EyeX.HelperClasses.ProductDataHelperClass;
import com.norvilio.EyeX.HelperClasses.ProductSpecificationHelperClass;
import com.norvilio.EyeX.R;
import com.norvilio.EyeX.ProductPackage.userFeedback.FeedbackPOJO;
import com.norvilio.EyeX.ProductPackage.userFeedback.UserFeedbackAdapter;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.eyeStore.Discount;
import com.norvilio.EyeX.eyeStore.RemainingCoins;
import com.norvilio.EyeX.specialbox.discriptionPkg.BoxDescription;
import com.norvilio.EyeX.specialbox.pojo.KitProductDetail;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.common.reflect.TypeToken;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;
import com.onesignal.OneSignal;
import com.smarteist.autoimageslider.SliderView;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

/**
 * Activity whose fields hold view references, the loaded product and the discount state; product,
 * productSpecification and kitProductDetail stay null until the Firestore fetch in getAllDetails
 * succeeds.
 */
public class FullDetailOfProduct extends AppCompatActivity {

   String HealthTipId="";
   TextView crossedOutPrice,shape,material,frameType;
   ImageView femaleImg,maleImg,infoImg;
   TextView textViewToShowDiscount;
    /**
     * Kit entries shared between screens; assigned from stored JSON in
     * getDataFromSharedPreferences and never left null after onCreate has run.
     */
    private ArrayList<KitProductDetail> productList;
    private ArrayList<String> keyArray = new ArrayList<>();
    CardView cardView,cardView2;
    ImageButton arrow,arrow2;
    LinearLayout hiddenView;
    LinearLayout hiddenView2;
    private Button buttonToAddProductInKit;
    private GifImageView gifImageViewOfKit;
    private LinearLayout layoutToShowAddToKit;
    private LinearLayout layoutToShowPayButton;
    TextView addButtonToAddDiscount;
    RemainingCoins remainingCoins;
    /**
     * Built only inside the product-fetch callback; both add-to-kit handlers return early while it
     * is still null.
     */
    private KitProductDetail kitProductDetail;
    TextView frameSize,frameColor;
    SharedPreference sharedPreference;
    TextView productIdName,price;
    TextView title,fulldescription;
    ImageView backButton;
    private LinearLayout addTokitButton;
    private boolean adLoaded=false;
   LinearLayout connectOnWhatsApp,zeroPowerEyeGlasses,powerEyeGlasses,biFocal;
    private LinearLayout totalDiscount;
   LinearLayout previous;
    private int position;
    Button selectLensOrBuySunglasses;
    LinearLayout next;
    private LinearLayout ladView;
    Dialog dialog;
    FirebaseDatabase database;
    private AdLoader adLoader;
    TemplateView template;
    DatabaseReference reference1;
    String TAG="Tag";
    ProductDataHelperClass product;
    ProductSpecificationHelperClass productSpecification;
    TypeOfLensHelperClass lensType;
    DatabaseReference reference;
    private FirebaseAnalytics mFirebaseAnalytics;
    CardView specification;
    String productId="",Category="";
    /**
     * Discount toggle state: empty means no coin discount is applied and "removed" means one is,
     * so the next tap on the same button takes it off.
     */
    String currentValue="";
    String lensAmount;
    Discount discount;
    //cross icon of the select lens type dialog
    ImageView crossIconDialog;

   //RecyclerView to show feedback to user
    private RecyclerView recyclerViewToShowFeedback;
    FirebaseFirestore feedbackDatabase;
    ArrayList<FeedbackPOJO> feedbackPOJOArrayList;
    UserFeedbackAdapter userFeedbackAdapter;

    /**
     * Static, so it is shared by every instance of this screen; holds the discounted price as a
     * string and is set only when a coin discount is applied.
     */
    static String globalPrice;


    ValueEventListener valueEventListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_detail_of_product);

        // Clearing the translucent flag and asking the window to draw system bar backgrounds lets
        // the transparent status bar colour take effect, while the fullscreen layout flag lets
        // content extend under the status bar.
        Window window=getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);

        frameSize=findViewById(R.id.frameSize);
        frameColor=findViewById(R.id.framecolor);
        material=findViewById(R.id.material1);
        shape=findViewById(R.id.shape);
        frameType=findViewById(R.id.frameType);
        crossedOutPrice=findViewById(R.id.amountcut);
        femaleImg=findViewById(R.id.img_female);
        maleImg=findViewById(R.id.img_male);
        infoImg=findViewById(R.id.infoproduct);
        cardView=findViewById(R.id.base_cardview);
        arrow=findViewById(R.id.arrow_button);
        hiddenView=findViewById(R.id.hidden_view);
        cardView2=findViewById(R.id.base_cardview1);
        arrow2=findViewById(R.id.arrow_button1);
        hiddenView2=findViewById(R.id.hidden_view1);
        specification=findViewById(R.id.base_cardview1);
        gifImageViewOfKit=findViewById(R.id.gifImageViewNew);

        // Each tap flips the hidden section between GONE and VISIBLE and swaps the arrow icon to
        // match; the second card below works the same way with its own views.
        arrow.setOnClickListener(view ->{
           if (hiddenView.getVisibility() == View.VISIBLE) {

               // The transition of the hiddenView is carried out
               //  by the TransitionManager class.
               // Here we use an object of the AutoTransition
               // Class to create a default transition.
               TransitionManager.beginDelayedTransition(cardView,
                       new AutoTransition());
               hiddenView.setVisibility(View.GONE);
               arrow.setImageResource(R.drawable.ic_baseline_arrow_drop_down_24);
           }

           // If the CardView is not expanded, set its visibility
           // to visible and change the arrow button.
           else {
               TransitionManager.beginDelayedTransition(cardView,
                       new AutoTransition());
               hiddenView.setVisibility(View.VISIBLE);
               arrow.setImageResource(R.drawable.ic_baseline_arrow_drop_up_24);
           }
       });


        arrow2.setOnClickListener(view -> {
            if (hiddenView2.getVisibility() == View.VISIBLE) {

                // The transition of the hiddenView is carried out
                //  by the TransitionManager class.
                // Here we use an object of the AutoTransition
                // Class to create a default transition.
                TransitionManager.beginDelayedTransition(cardView2,
                        new AutoTransition());
                hiddenView2.setVisibility(View.GONE);
                arrow2.setImageResource(R.drawable.ic_baseline_arrow_drop_down_24);
            }

            // If the CardView is not expanded, set its visibility
            // to visible and change the arrow button.
            else {
                TransitionManager.beginDelayedTransition(cardView2,
                        new AutoTransition());
                hiddenView2.setVisibility(View.VISIBLE);
                arrow2.setImageResource(R.drawable.ic_baseline_arrow_drop_up_24);
            }
        });
        //firebase analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());

        //getting category,productId from the intent
        productId=getIntent().getStringExtra("ProductId");
        // Category names the Firestore collection and ProductId the document that getAllDetails
        // reads.
        Category=getIntent().getStringExtra("Category");

        //get shared preference instances
        sharedPreference=new SharedPreference(getApplicationContext());
        template=findViewById(R.id.my_template);

        //get instance of database
        database = FirebaseDatabase.getInstance();


        ladView=findViewById(R.id.facebook);
        selectLensOrBuySunglasses =findViewById(R.id.selectLens);
        connectOnWhatsApp =findViewById(R.id.connectOnWhatsApp);
        price=findViewById(R.id.price);
        productIdName=findViewById(R.id.productId);
        reference1 = database.getReference("adstart").child("ads");
        title =findViewById(R.id.title);
        fulldescription =findViewById(R.id.FullDescription);
        next=findViewById(R.id.nextLayout);
        previous=findViewById(R.id.previousLayout);
        backButton=findViewById(R.id.backButtonImageView);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //check type of product and set title on selectLensOrBuySunglasses button
        if (sharedPreference.getProductType().equals("SunGlasses")) {
            selectLensOrBuySunglasses.setText("Proceed To Buy");
        } else if (sharedPreference.getProductType().equals("Doctor")) {

            // Doctor and eyecups products hide the specification card, which is the same view as
            // the second expandable card.
            specification.setVisibility(View.GONE);
            selectLensOrBuySunglasses.setText("Book Appointment");


        } else if (sharedPreference.getProductType().equals("eyecups")) {

            specification.setVisibility(View.GONE);

            //count starts at 1 when no valid count is stored
            int eyeCupCount=1;
            try {
                // A stored count of 4 becomes 5; the same value goes to the OneSignal tag and back
                // into storage.
                eyeCupCount=Integer.parseInt(sharedPreference.getCountEyeCup());
                eyeCupCount=eyeCupCount+1;
            } catch (Exception e) {
            }
            OneSignal.sendTag("count_eyeCup",String.valueOf(eyeCupCount));
            sharedPreference.setCountEyeCup(String.valueOf(eyeCupCount));
            selectLensOrBuySunglasses.setText("Proceed To Buy");

        } else {
            selectLensOrBuySunglasses.setText("Proceed To Buy");
        }

        // Starts the asynchronous product fetch; every view filled from the product stays empty
        // until its callback runs.
        getAllDetails(productId);

        //select button to set on click
        selectLensOrBuySunglasses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With a coin discount active, the discounted globalPrice becomes the stored
                // total; each direct-buy branch below writes the plain product price only when the
                // flag is not "yes", so that value is not overwritten.
                if (sharedPreference.getUserUsedCoinForPurchase().toLowerCase().equals("yes"))
                {
                    sharedPreference.setTotalAmount(globalPrice);
                    Toast.makeText(FullDetailOfProduct.this, ""+globalPrice, Toast.LENGTH_SHORT).show();
                }

                // SunGlasses, Doctor and eyecups go straight to the address screen and this screen
                // finishes; any other type, such as BlueCut, opens the lens-type dialog and this
                // screen stays.
                if (sharedPreference.getProductType().equals("SunGlasses")) {
                    if (!sharedPreference.getUserUsedCoinForPurchase().toLowerCase().equals("yes")) sharedPreference.setTotalAmount(product.getPrice());
                    Intent intent = new Intent(FullDetailOfProduct.this, UserAddress.class);
                    startActivity(intent);
                    finish();

                } else if (sharedPreference.getProductType().equals("Doctor")) {
                    if (!sharedPreference.getUserUsedCoinForPurchase().toLowerCase().equals("yes")) sharedPreference.setTotalAmount(product.getPrice());
                    Intent intent = new Intent(FullDetailOfProduct.this, UserAddress.class);
                    startActivity(intent);
                    finish();
                } else if (sharedPreference.getProductType().equals("eyecups")) {
                    if (!sharedPreference.getUserUsedCoinForPurchase().toLowerCase().equals("yes")) sharedPreference.setTotalAmount(product.getPrice());
                    Intent intent = new Intent(FullDetailOfProduct.this, UserAddress.class);
                    startActivity(intent);
                    finish();

                } else {
                    // a blue-cut frame needs a lens: pick its type first
                    SelectLens();

                }
            }
        });

        connectOnWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startSupportChat();
            }
        });

        recyclerViewToShowFeedback=findViewById(R.id.showFeedbackToUserInRecyclerView);
        feedbackDatabase=FirebaseFirestore.getInstance();
        feedbackPOJOArrayList=new ArrayList<>();
        userFeedbackAdapter=new UserFeedbackAdapter(feedbackPOJOArrayList);
        // A one-column grid lays feedback out as a single vertical list; the adapter is bound to
        // feedbackPOJOArrayList, which showFeedbacksOfProduct fills later.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getApplicationContext(),1);
        recyclerViewToShowFeedback.setLayoutManager(gridLayoutManager);
        recyclerViewToShowFeedback.setHasFixedSize(true);
        userFeedbackAdapter=new UserFeedbackAdapter(feedbackPOJOArrayList);
        recyclerViewToShowFeedback.setAdapter(userFeedbackAdapter);

            // Subtracts discountPercent per cent of price and truncates: 20 and 1000 give 1000 -
            // 0.2 * 1000 = 800, while 15 and 999 give 849.15, returned as "849". The float literal
            // keeps the percentage fractional.
            discount=(discountPercent, price) -> {
                int finalPriceAfterDiscount = 0;
                Toast.makeText(this, ""+discountPercent, Toast.LENGTH_SHORT).show();
                finalPriceAfterDiscount = (int) ((double) price-(discountPercent/100F*price));
                return finalPriceAfterDiscount+"";
            };

        //initialising ids
        sharedPreference.setUserUsedCoinForPurchase("no");
        addButtonToAddDiscount=findViewById(R.id.addRewardCoinOffer);
        textViewToShowDiscount=findViewById(R.id.textToShowPriceAfterCoinDiscout);

        //set text on textViewToShowDiscount
        if (sharedPreference.getProductType().toLowerCase().equals("sunglasses")){
            textViewToShowDiscount.setText("Use "+sharedPreference.getTotalCoinsForSunglasses()+" coins to get "+sharedPreference.getTotalDiscountOnSunglasses()+"% OFF more");

        } else if (sharedPreference.getProductType().toLowerCase().equals("eyecups")){
            textViewToShowDiscount.setText("Use "+sharedPreference.getTotalCoinsForEyeCups()+" coins to get "+sharedPreference.getTotalDiscountOnEyeCups()+"% OFF more");

        } else if (sharedPreference.getProductType().toLowerCase().equals("bluecut")){
            textViewToShowDiscount.setText("Use "+sharedPreference.getTotalCoinsForBlueCutLens()+" coins to get "+sharedPreference.getTotalDiscountBlueCutLens()+"% OFF more");
        }


        // Balance and thresholds are read once and captured by the click handler below, so later
        // changes to the stored values are not seen until the screen is recreated. Each must be a
        // numeric string, since these parses sit outside any try block.
        int totalCoinsInUserAccount = Integer.parseInt(sharedPreference.getTotalRewardCoin());
        int coinToUnlockEyeCups=Integer.parseInt(sharedPreference.getTotalCoinsForEyeCups());
        int coinToUnlockSunglasses=Integer.parseInt(sharedPreference.getTotalCoinsForSunglasses());
        int coinsToUnlockBluecut=Integer.parseInt(sharedPreference.getTotalCoinsForBlueCutLens());



        //add discount on it
        addButtonToAddDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Applying a discount requires the balance to reach the threshold for the product
                // type; on success it sets globalPrice, flips the toggle and sets the coin flag to
                // "yes". Any exception, for example a non-numeric price or a tap before the
                // product has loaded, is swallowed and nothing changes.
                if (currentValue.equals("")){

                    try {

                        if (sharedPreference.getProductType().toLowerCase().equals("sunglasses")){
                            if(totalCoinsInUserAccount>=coinToUnlockSunglasses){
                                int discountPercent=Integer.parseInt(sharedPreference.getTotalDiscountOnSunglasses());
                                int productPrice=Integer.parseInt(product.getPrice());
                                globalPrice = discount.discountCalculate(discountPercent,productPrice);
                                textViewToShowDiscount.setText("Your price after discount :"+globalPrice);
                                addButtonToAddDiscount.setText("Removed");
                                currentValue="removed";
                                sharedPreference.setUserUsedCoinForPurchase("yes");
                                Toast.makeText(FullDetailOfProduct.this, ""+sharedPreference.getUserUsedCoinForPurchase(), Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(FullDetailOfProduct.this, "Total coins : "+sharedPreference.getTotalRewardCoin(), Toast.LENGTH_SHORT).show();
                                Toast.makeText(FullDetailOfProduct.this,"Not enough coins",Toast.LENGTH_SHORT).show();
                            }
                        } else if (sharedPreference.getProductType().toLowerCase().equals("eyecups")){
                            if(totalCoinsInUserAccount>=coinToUnlockEyeCups){
                                int discountPercent= Integer.parseInt(sharedPreference.getTotalDiscountOnEyeCups());
                                int productPrice=Integer.parseInt(product.getPrice());
                                globalPrice = discount.discountCalculate(discountPercent,productPrice);
                                textViewToShowDiscount.setText("Your price after discount :"+globalPrice);
                                addButtonToAddDiscount.setText("Removed");
                                currentValue="removed";
                                sharedPreference.setUserUsedCoinForPurchase("yes");
                                Toast.makeText(FullDetailOfProduct.this, ""+sharedPreference.getUserUsedCoinForPurchase(), Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(FullDetailOfProduct.this, "Total coins : "+sharedPreference.getTotalRewardCoin(), Toast.LENGTH_SHORT).show();
                                Toast.makeText(FullDetailOfProduct.this,"Not enough coins",Toast.LENGTH_SHORT).show();
                            }
                        } else if (sharedPreference.getProductType().toLowerCase().equals("bluecut")){
                            if (totalCoinsInUserAccount>=coinsToUnlockBluecut){

                                int discountPercent = Integer.parseInt(sharedPreference.getTotalDiscountBlueCutLens());

                                //price with blue cut
                                int lensPrice = Integer.parseInt(sharedPreference.getBlueCutLenAmount());
                                int framePrice=Integer.parseInt(product.getPrice());
                                // For blue-cut the discount covers frame plus lens: a 300 lens and
                                // a 700 frame give 1000, and 10% off yields "900".
                                int totalAmountWithLens=lensPrice+framePrice;
                                globalPrice = discount.discountCalculate(discountPercent,totalAmountWithLens);
                                Toast.makeText(FullDetailOfProduct.this, discountPercent+" : "+totalAmountWithLens+" : "+globalPrice, Toast.LENGTH_SHORT).show();
                                textViewToShowDiscount.setText("Your price after discount :"+globalPrice+"without lense");
                                addButtonToAddDiscount.setText("Removed");
                                currentValue="removed";
                                sharedPreference.setUserUsedCoinForPurchase("yes");
                                Toast.makeText(FullDetailOfProduct.this, ""+sharedPreference.getUserUsedCoinForPurchase(), Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(FullDetailOfProduct.this, "Total coins : "+sharedPreference.getTotalRewardCoin(), Toast.LENGTH_SHORT).show();
                                Toast.makeText(FullDetailOfProduct.this,"Not enough coins",Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {

                    }
                } else {

                    // Removing the discount clears the flag and restores the offer text, so the
                    // buy handlers fall back to the plain product price.
                    sharedPreference.setUserUsedCoinForPurchase("no");
                    Toast.makeText(FullDetailOfProduct.this, ""+sharedPreference.getUserUsedCoinForPurchase(), Toast.LENGTH_SHORT).show();

                    //reset text on textViewToShowDiscount

                    if (sharedPreference.getProductType().equals("SunGlasses")) {
                        textViewToShowDiscount.setText("Use "+sharedPreference.getTotalCoinsForSunglasses()+" to get "+sharedPreference.getTotalDiscountOnSunglasses()+"% OFF more");

                    }  else if (sharedPreference.getProductType().equals("eyecups")) {

                        textViewToShowDiscount.setText("Use "+sharedPreference.getTotalCoinsForEyeCups()+" to get "+sharedPreference.getTotalDiscountOnEyeCups()+"% OFF more");

                    }  else if (sharedPreference.getProductType().toLowerCase().equals("bluecut")) {

                        textViewToShowDiscount.setText("Use "+sharedPreference.getTotalCoinsForBlueCutLens()+" to get "+sharedPreference.getTotalDiscountBlueCutLens()+"% OFF more");

                    }
                    addButtonToAddDiscount.setText("Add");
                    currentValue="";

                }

            }
        });


        // Must run before any kit button can be tapped, because saveProductDataInList iterates
        // productList.
        getDataFromSharedPreferences();

        addTokitButton=findViewById(R.id.addtobox);
        addTokitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until the product fetch has built kitProductDetail; otherwise the
                // entry is saved before the kit summary opens.
                if (kitProductDetail == null) return;
                saveProductDataInList();
                Intent i=new Intent(getApplicationContext(), BoxDescription.class);
                startActivity(i);
            }
        });

        totalDiscount=findViewById(R.id.showTotalDiscountCardOnFullProductDetail);
        // The total-discount card shows only when the stored origin is exactly "coins".
        if (sharedPreference.getFromWhichActivity().equals("coins")) {
            totalDiscount.setVisibility(View.VISIBLE);
        } else {
            totalDiscount.setVisibility(View.GONE);
        }

        layoutToShowPayButton=findViewById(R.id.feedback_Linear);
        layoutToShowAddToKit=findViewById(R.id.addToKitLayout);
        // Arriving from the eye-care kit swaps the pay layout for the add-to-kit layout; any other
        // origin shows the pay layout.
        if (sharedPreference.getFromWhichActivityToShowPayLayout().toLowerCase().equals("eyecarekit")){
            layoutToShowPayButton.setVisibility(View.GONE);
            layoutToShowAddToKit.setVisibility(View.VISIBLE);
        } else {
            layoutToShowPayButton.setVisibility(View.VISIBLE);
            layoutToShowAddToKit.setVisibility(View.GONE);
        }

        buttonToAddProductInKit=findViewById(R.id.buttonAddToKit);
        buttonToAddProductInKit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (kitProductDetail == null) return;
                saveProductDataInList();
                Intent i=new Intent(getApplicationContext(), BoxDescription.class);
                startActivity(i);
            }
        });

        // Opens the kit summary without saving the current product.
        gifImageViewOfKit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(getApplicationContext(), BoxDescription.class);
                startActivity(i);
            }
        });
    }

    /**
     * Loads feedback from the path type/productId/feedbacks, for example Doctor/42/feedbacks for
     * an eyecups product with id 42, because eyecups are read from the Doctor path. Each document
     * is mapped to FeedbackPOJO and appended; an empty result leaves the list and adapter
     * untouched. Results are appended rather than replaced, so each call adds to what is already
     * shown.
     */
    void showFeedbacksOfProduct(String productId){
            String type=sharedPreference.getProductType();
        if (type.equals("eyecups")) {
            type="Doctor";
        }
            feedbackDatabase.collection(type+"/"+productId+"/"+"feedbacks").get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                @Override
                public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                    if (!queryDocumentSnapshots.isEmpty()){
                    for (DocumentSnapshot documentSnapshot : queryDocumentSnapshots.getDocuments()){
                            FeedbackPOJO p = documentSnapshot.toObject(FeedbackPOJO.class);
                            feedbackPOJOArrayList.add(p);
                    }
                    userFeedbackAdapter.notifyDataSetChanged();
                    }
                }
            });
    }

    /**
     * Builds a fresh lens-type dialog on each call, full width and content height; the cross icon
     * dismisses it. Each of the three options opens TypeOfLens with a LenType extra of
     * zeroPowerEyeGlasses, powerEyeGlasses or bifocal, and the dialog stays open behind it.
     */
    private void SelectLens() {
        dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.select_lenstype_form);
        dialog.show();
        dialog.getWindow().setLayout( WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);

        zeroPowerEyeGlasses=dialog.findViewById(R.id.zeroPowerEyeGlasses);
        powerEyeGlasses=dialog.findViewById(R.id.powerEyeGlasses);
        biFocal=dialog.findViewById(R.id.biFocus);

        //getting instance of crossIcon
        crossIconDialog=dialog.findViewById(R.id.crossImage);
        //set on click listener
        crossIconDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        // Repeats the buy handler's check so the discounted price is the stored total before a
        // lens type is chosen.
        if (sharedPreference.getUserUsedCoinForPurchase().toLowerCase().equals("yes"))
        {
            sharedPreference.setTotalAmount(globalPrice);
            Toast.makeText(this, ""+globalPrice, Toast.LENGTH_SHORT).show();
        }


        zeroPowerEyeGlasses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getApplicationContext(),TypeOfLens.class);
                intent.putExtra("LenType","zeroPowerEyeGlasses");
                startActivity(intent);
            }
        });

        powerEyeGlasses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getApplicationContext(),TypeOfLens.class);
                intent.putExtra("LenType","powerEyeGlasses");
                startActivity(intent);
            }
        });

        biFocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getApplicationContext(),TypeOfLens.class);
                intent.putExtra("LenType","bifocal");
                startActivity(intent);
            }
        });

    }



    /**
     * Reads document productId from the Category collection, maps it to both helper classes and
     * fills the specification views. A second read then fetches a fixed document in the Doctor
     * collection whose images supply the info picture, and prices and the view count are set in
     * that inner callback. The rest of the outer callback does not wait for it: it builds
     * kitProductDetail, stores the product id and frame price, fills the slider and loads
     * feedback.
     */
    private void getAllDetails(String productId) {

        DocumentReference documentReference = FirebaseFirestore.getInstance().collection(Category).document(productId);

        // fetching the product details
        documentReference.get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {

                product=documentSnapshot.toObject(ProductDataHelperClass.class);
                productSpecification=documentSnapshot.toObject(ProductSpecificationHelperClass.class);

                frameColor.setText(product.getFrameColor());
                frameSize.setText(product.getFrameSize());
                frameType.setText(product.getFrameType());
                material.setText(product.getMaterial());
                shape.setText(product.getShape());
                productIdName.setText("Product Id :"+product.getProductId());

                // fetching the document holding the info images
                FirebaseFirestore.getInstance().collection("Doctor").document("3607").get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {

                        ProductDataHelperClass infoImages=documentSnapshot.toObject(ProductDataHelperClass.class);
                        // SunGlasses and Doctor products store the plain price as the total here,
                        // and each takes its info image from a different field of the shared
                        // document.
                        if (sharedPreference.getProductType().equals("SunGlasses")) {


                            sharedPreference.setTotalAmount(product.getPrice());
                            //Viewing info image
                            Picasso.get()
                                    .load(infoImages.getSideImage())
                                    .into(infoImg);

                        } else if (sharedPreference.getProductType().equals("Doctor")) {
                            sharedPreference.setTotalAmount(product.getPrice());
                            Picasso.get()
                                    .load(infoImages.getMainImage())
                                    .into(infoImg);
                        }

                        //getting number of user visiting product
                        int noOfViews=product.getNoOfViews()+1;

                        Map<String,Object> hashMap=new HashMap<>();
                        hashMap.put("noOfViews",noOfViews);

                        FirebaseFirestore.getInstance().collection(Category).document(productId).update(hashMap);


                        title.setText(product.getProductName());
                        // Spaces become underscores and the name is lowercased, so a product named
                        // Round Frame logs visited_product_round_frame.
                        String eventName="visited_product_"+product.getProductName().replaceAll(" ","_").toLowerCase();
                        trackUserEvent(eventName);

                        // Only the exact type "BlueCut" shows the lens-inclusive price: a 300 lens
                        // plus a 700 frame shows ₹1000 and a crossed-out 1818, from 1000 / 0.55
                        // truncated.
                        if (sharedPreference.getProductType().equals("BlueCut"))
                        {
                            double lensPrice=Integer.parseInt(sharedPreference.getBlueCutLenAmount());
                            double framePrice=Integer.parseInt(product.getPrice());
                            double total=lensPrice+framePrice;

                            price.setText("₹"+String.valueOf((int)total));
                            //Viewing info image
                            Picasso.get()
                                    .load(infoImages.getMaleSideImage())
                                    .into(infoImg);
                            crossedOutPrice.setText(String. valueOf((int)(total/0.55)));

                        } else {
                            // The crossed-out price is the real price divided by 0.55 and
                            // truncated, so a price of 499 shows 907 above it.
                            int originalPrice=(int)((Integer.parseInt(product.getPrice())/0.55));
                            crossedOutPrice.setText(String.valueOf(originalPrice));
                            price.setText("₹"+product.getPrice());
                        }
                    }
                });

                        //set all detail into kitProduct detail object
                        kitProductDetail=new KitProductDetail(sharedPreference.getProductType(),product.getMainImage(),product.getProductName()+" added with product id : "
                                +product.getProductId(),product.getPrice(),product.getProductId());

                        //setting the full Description
                        String description=product.getRegdescription();
                        // Stored descriptions mark line breaks with "-n", so "Light-nDurable"
                        // shows on two lines.
                        description=description.replace("-n","\n");
                        fulldescription.setText(description);
                        // Later screens read these values back; the support chat message takes the
                        // product id from here.
                        sharedPreference.setProductId(product.getProductId());
                        sharedPreference.setFramePrice(product.getPrice());

                        // images
                        //we will be adding images in this array list
                        ArrayList<SliderData> imageList=new ArrayList<>();

                        SliderAdapter adapter=null;
                        SliderView sliderView = findViewById(R.id.slider);
                        // Slide order is main, male side, female side, side and front; the slider
                        // cycles left to right every 3 seconds and is set not clickable.
                        imageList.add(new SliderData(product.getMainImage()));
                        imageList.add(new SliderData(product.getMaleSideImage()));
                        imageList.add(new SliderData(product.getFemaleSideImage()));
                        imageList.add(new SliderData(product.getSideImage()));
                        imageList.add(new SliderData(product.getFrontSideImage()));

                        // viewing female image and male image
                        Picasso.get()
                                .load(product.getFemaleSideImage())
                                .into(femaleImg);

                        Picasso.get()
                                .load(product.getMaleSideImage())
                                .into(maleImg);

                        // our slider view adapter
                        adapter = new SliderAdapter(getApplicationContext(), imageList);

                        sliderView.setAutoCycleDirection(SliderView.LAYOUT_DIRECTION_LTR);

                        sliderView.setSliderAdapter(adapter);
                        sliderView.setScrollTimeInSec(3);


                        sliderView.setAutoCycle(true);
                        sliderView.startAutoCycle();
                        sliderView.setClickable(false);
                        // Uses the id from the loaded document, not the intent extra, to build the
                        // feedback path.
                        showFeedbacksOfProduct(product.getProductId());
            }
        });
    }

    private void trackUserEvent(String eventName) {

        // event names take only letters, digits and underscores, up to 40 characters
        String name = eventName.replaceAll("[^A-Za-z0-9_]", "_");
        // With the 16-character visited_product_ prefix, only the first 24 characters of a product
        // name survive the 40-character cut.
        mFirebaseAnalytics.logEvent(name.substring(0, Math.min(40, name.length())), null);
    }

    /**
     * Logs an analytics event, then opens a wa.me link whose text names the product title and
     * stored product id, URL-encoded by Uri.encode. Any failure, such as no app handling the link,
     * is caught and only printed.
     */
    private void startSupportChat() {

        try {

            // The title may hold spaces or punctuation; trackUserEvent turns those into
            // underscores before logging.
            trackUserEvent("By_whatsApp_chat_"+title.getText().toString());
            String toPhoneNumber = "+910000000000";
            String message = "Hello Eyex, I am looking to buy this product and would appreciate if you could help me.\n" + "Product name : "+title.getText().toString()+"\n" +"product id :" +sharedPreference.getProductId();
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse("https://wa.me/" +toPhoneNumber+ "/?text=" + Uri.encode(message)));
            startActivity(sendIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Replaces the first kit entry whose name matches, compared case-insensitively, by removing it
     * and appending the new entry, so a re-added product moves to the end; otherwise the entry is
     * appended. The whole list is then serialised with Gson under kitProductList. Requires
     * productList to be loaded and kitProductDetail to be set.
     */
    public void saveProductDataInList() {
        //index of an entry with the same name, -1 if there is none
        int i = -1;
        // The loop breaks at the first match, so i ends as that entry's index or stays -1.
        for (KitProductDetail objectInList : productList) {
            if (objectInList.getPname().toLowerCase().equals(kitProductDetail.getPname().toLowerCase())) {
                i = productList.indexOf(objectInList);
                break;
            } else {
                i = -1;
            }
        }

        if (i == -1) {
            productList.add(kitProductDetail);
        } else {
            productList.remove(i);
            productList.add(kitProductDetail);
        }

        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        Gson gson = new Gson();
        String json = gson.toJson(productList);

        editor.putString("kitProductList", json);
        // apply writes to disk asynchronously; the in-memory list is already updated for this
        // screen.
        editor.apply();
    }


    //To get the saved kit product list from sharedPref
    private void getDataFromSharedPreferences() {
        // Reads the JSON that saveProductDataInList writes, from the same file and key; a missing
        // key makes Gson return null, which becomes an empty list.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("shared preferences", Context.MODE_PRIVATE);

        Gson gson = new Gson();
        String json = sharedPreferences.getString("kitProductList", null);
        // The anonymous TypeToken subclass keeps the generic ArrayList<KitProductDetail> type, so
        // Gson builds KitProductDetail items instead of plain maps.
        Type type = new TypeToken<ArrayList<KitProductDetail>>() {
        }.getType();

        productList = gson.fromJson(json, type);

        if (productList == null) {
            productList = new ArrayList<>();
        }
    }

}
