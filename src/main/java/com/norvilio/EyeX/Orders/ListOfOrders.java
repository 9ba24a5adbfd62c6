/*
 * Builds a list in code with one text block per stored order. onCreate reads the saved uid and
 * stops early when it is blank; otherwise it reads the user's orders node once. Each child
 * snapshot goes to addOrder, which builds a three-line summary and appends a new TextView to the
 * layout. The no-orders text stays visible unless the node exists.
 */
package com.norvilio.EyeX.Orders;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.norvilio.EyeX.R;
import com.norvilio.EyeX.database.SharedPreference;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Lists the signed-in user's store orders from orders/<uid> (written by Store.UserAddress):
 * product, amount and delivery address of each.
 */
public class ListOfOrders extends AppCompatActivity {

    LinearLayout ordersLayout;
    TextView noOrdersText;
    SharedPreference sharedPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_orders);

        ordersLayout = findViewById(R.id.ordersLayout);
        noOrdersText = findViewById(R.id.noOrdersText);
        sharedPreference = new SharedPreference(getApplicationContext());

        // without a signed-in user there are no orders to read
        if (sharedPreference.getUid().equals("")) {
            // Returning here leaves the layout as inflated, with the no-orders text still showing.
            return;
        }

        FirebaseDatabase.getInstance().getReference("orders").child(sharedPreference.getUid())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            // The text is hidden only when the node exists. A missing node, which
                            // is also what a user with no orders gets, keeps the message.
                            noOrdersText.setVisibility(View.GONE);
                            // Children arrive sorted by key. The keys UserAddress writes are
                            // millisecond timestamps of the same length, so orders appear oldest
                            // first.
                            for (DataSnapshot order : dataSnapshot.getChildren()) {
                                addOrder(order);
                            }
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // One text block per order.
    private void addOrder(DataSnapshot order) {
        // Each child is read as a String. A missing child becomes the word null in the text,
        // because string concatenation prints a null reference that way.
        String text = "Product : " + order.child("productType").getValue(String.class) + " " + order.child("productId").getValue(String.class)
                + "\nAmount : ₹" + order.child("totalAmount").getValue(String.class)
                + "\nAddress : " + order.child("name").getValue(String.class) + ", " + order.child("address").getValue(String.class)
                + ", " + order.child("city").getValue(String.class) + " " + order.child("pinCode").getValue(String.class);

        // Each order gets a fresh view: text size 16 is in sp, while the 16 of padding is in raw
        // pixels.
        TextView orderView = new TextView(this);
        orderView.setText(text);
        orderView.setTextSize(16);
        orderView.setPadding(0, 16, 0, 16);
        ordersLayout.addView(orderView);
    }
}
