/*
 * Collects a delivery address and stores a store order. onCreate first checks the saved uid and
 * sends the user to Login when it is blank. Otherwise it binds the form, shows the stored total
 * and fills the phone field from an extra if one was passed. The button checks that all five
 * fields are filled. placeOrder then combines the trimmed form values with the product details
 * kept in preferences, writes them under the user's orders node and returns to the home screen.
 */
package com.norvilio.EyeX.Store;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norvilio.EyeX.Login.Login;
import com.norvilio.EyeX.R;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.home.UserOptionActivity;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * Delivery address form of a store purchase. "Place order" writes the order (address fields and
 * the product, type, amount and lens the previous screens stored in preferences) to
 * orders/<uid>/<orderId> and goes home. Without a signed-in user it opens Login instead.
 */
public class UserAddress extends AppCompatActivity {

    EditText name, address, city, pinCode, phone;
    TextView orderAmount;
    Button placeOrder;
    SharedPreference sharedPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_address);

        sharedPreference = new SharedPreference(getApplicationContext());

        // orders are kept per user, so the user signs in first
        if (sharedPreference.getUid().equals("")) {
            startActivity(new Intent(UserAddress.this, Login.class));
            // finish removes this screen, so pressing back on Login does not return to a form with
            // no user.
            finish();
            // The return stops onCreate before any view is bound or any listener is set.
            return;
        }

        name = findViewById(R.id.addressName);
        address = findViewById(R.id.addressLine);
        city = findViewById(R.id.addressCity);
        pinCode = findViewById(R.id.addressPinCode);
        phone = findViewById(R.id.addressPhone);
        orderAmount = findViewById(R.id.orderAmount);
        placeOrder = findViewById(R.id.placeOrderButton);

        // The amount is text that earlier screens stored; for example, a stored 1999 shows as
        // Amount : ₹1999.
        orderAmount.setText("Amount : ₹" + sharedPreference.getTotalAmount());

        // after login the verified number comes along
        if (getIntent().getStringExtra("phone") != null) {
            phone.setText(getIntent().getStringExtra("phone"));
        }

        placeOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isEmpty checks the raw text, so a field holding only spaces passes here and is
                // stored as an empty string after the trim in placeOrder.
                if (TextUtils.isEmpty(name.getText()) || TextUtils.isEmpty(address.getText()) || TextUtils.isEmpty(city.getText())
                        || TextUtils.isEmpty(pinCode.getText()) || TextUtils.isEmpty(phone.getText())) {
                    Toast.makeText(getApplicationContext(), "Fill all Details", Toast.LENGTH_SHORT).show();
                } else {
                    placeOrder();
                }
            }
        });
    }

    private void placeOrder() {
        // The keys are the child names that ListOfOrders reads back. phone, lenType and
        // lensTypeDataId are stored too, though the list does not show them.
        Map<String, Object> order = new HashMap<>();
        order.put("name", name.getText().toString().trim());
        order.put("address", address.getText().toString().trim());
        order.put("city", city.getText().toString().trim());
        order.put("pinCode", pinCode.getText().toString().trim());
        order.put("phone", phone.getText().toString().trim());
        order.put("productId", sharedPreference.getProductId());
        order.put("productType", sharedPreference.getProductType());
        order.put("totalAmount", sharedPreference.getTotalAmount());
        order.put("lenType", sharedPreference.getLenType());
        order.put("lensTypeDataId", sharedPreference.getLensTypeDataId());

        // the time of the order is its id
        String orderId = String.valueOf(System.currentTimeMillis());
        // Using the millisecond timestamp as the key keeps each user's orders in time order when
        // they are sorted by key.
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("orders").child(sharedPreference.getUid()).child(orderId);
        // The write is started but not awaited; the screen moves on at once while Firebase
        // finishes the write in the background.
        reference.setValue(order);

        // home shows "View your orders" from now on
        sharedPreference.setShowViewOrderOrNot("yes");
        Toast.makeText(getApplicationContext(), "Order placed", Toast.LENGTH_SHORT).show();

        // finish closes the form, so pressing back from home does not reopen it.
        startActivity(new Intent(getApplicationContext(), UserOptionActivity.class));
        finish();
    }
}
