/*
 * Shows one eye-care card built from the launching intent's extras: an image loaded by Picasso, a
 * title, and a description, then sends the single button to a destination chosen by the "type"
 * extra. On creation a card-view event is logged whose name is the type lowercased with spaces
 * turned into underscores, e.g. "Blue Cut" gives "eye_care_card_blue_cut". Every analytics event
 * goes through trackUserEvent. For the two list-screen cases the product type written to
 * SharedPreference matches the ProductId extra; the doctor case stores "Doctor" and sends a
 * numeric id instead.
 */
package com.norvilio.EyeX.ProductPackage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvilio.EyeX.R;
import com.norvilio.EyeX.Store.FullDetailOfProduct;
import com.norvilio.EyeX.Store.ListOfProduct;
import com.norvilio.EyeX.database.SharedPreference;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

public class ProductionDescription extends AppCompatActivity {
    ImageView cardImageView;
    TextView headingText;
    TextView descriptionText;
    Button purchaseOrVisit;
    /**
     * type picks the button's destination and also names the card-view event.
     */
    String intentImageValue,intentTitleValue,intentDescriptionValue,type,typeValue;
    SharedPreference  sharedPreference;
    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_production_discription);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
        sharedPreference = new SharedPreference(getApplicationContext());
        cardImageView = findViewById(R.id.allImageAbout);
        headingText = findViewById(R.id.headingOfCard);
        descriptionText = findViewById(R.id.descriptionText);
        purchaseOrVisit = findViewById(R.id.buttonPurchaseOrVisit);
        // Each extra is read with getStringExtra, so a missing key yields null; the description
        // and type are dereferenced below, so the launching intent must supply both.
        intentImageValue = getIntent().getStringExtra("image");
        intentTitleValue = getIntent().getStringExtra("title");
        intentDescriptionValue = getIntent().getStringExtra("description");
        type = getIntent().getStringExtra("type");
        typeValue = getIntent().getStringExtra("typeValue");

        // Picasso loads the image asynchronously and places it into the view when it arrives.
        Picasso.get().load(intentImageValue).into(cardImageView);
        headingText.setText(intentTitleValue);

        // The description marks line breaks with the two characters "-n", e.g. "Wear daily-nClean
        // weekly" is shown as two lines.
        String value = intentDescriptionValue.replace("-n","\n");
        descriptionText.setText(value);

        // view in card view
        trackUserEvent("eye_care_card_"+type.replaceAll(" ", "_").toLowerCase());

        // The comparisons are exact and case-sensitive, so a type outside the four handled values
        // leaves the button doing nothing.
        purchaseOrVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each store branch records the product type in SharedPreference before
                // startActivity, so the value is already stored when the next screen starts.
                if (type.equals("blueCut"))
                {
                    Intent intent = new Intent(getApplicationContext(), ListOfProduct.class);
                    intent.putExtra("ProductId","BlueCut");
                    sharedPreference.setProductType("BlueCut");
                    trackUserEvent("purchase_button_BlueCut");
                    startActivity(intent);
                }
                else if (type.equals("sunglasses"))
                {
                    Intent intent = new Intent(getApplicationContext(), ListOfProduct.class );
                    intent.putExtra("ProductId","SunGlasses");
                    sharedPreference.setProductType("SunGlasses");
                    trackUserEvent("purchase_button_SunGlasses");

                    startActivity(intent);
                }
                else if (type.equals("operation"))
                {
                    // The doctor case skips the list and opens a detail screen directly for a
                    // fixed product id under the "Doctor" category.
                    Intent intent = new Intent(getApplicationContext(), FullDetailOfProduct.class);
                    intent.putExtra("ProductId","8118");
                    intent.putExtra("Category","Doctor");
                    sharedPreference.setProductType("Doctor");
                    trackUserEvent("purchase_button_Doctor_appointment");
                    startActivity(intent);
                }
                else if (type.equals("eyecups"))
                {
                    // The eyecups case hands a fixed web address to whichever app handles
                    // ACTION_VIEW and, unlike the other three branches, logs no analytics event.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://payments.example/l/eyecups"));
                    startActivity(intent);

                }
            }
        });



    }
    /**
     * Passes a null parameter bundle, so each event carries only its name.
     */
    private void trackUserEvent(String eventName) {
        mFirebaseAnalytics.logEvent(eventName, null);

    }
}
