/*
 * Shows a product grid for one store category and, alongside it, caches the default lens price.
 * onCreate sets up an empty adapter over the shared productList, starts the lens price read and
 * then makes one Firestore read. That read fetches the whole collection when only a category is
 * given, or one document when both a category and a product id are given. Each success callback
 * adds to productList and notifies the adapter, and a tap passes the product id and category on to
 * the product page. The title is set right away from Category, before either read returns.
 */
package com.norvilio.EyeX.Store;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvilio.EyeX.HelperClasses.ProductDataHelperClass;
import com.norvilio.EyeX.R;
import com.norvilio.EyeX.database.SharedPreference;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Lists the products of one store category (the Firestore collection of that name) and opens a
 * product's page on tap.
 * Extras: "ProductId" is the category ("SunGlasses", "BlueCut"); when "Category" is given too,
 * "ProductId" is one product of that category and only that product is listed.
 */
public class ListOfProduct extends AppCompatActivity {

    RecyclerView recyclerView;
    TextView categoryTitle;
    SharedPreference sharedPreference;
    String productId, Category;
    /**
     * The activity and the inner adapter share this list. Only the Firestore callbacks fill it,
     * and they run on the main thread, so a notify call is enough for the grid to see new items.
     */
    ArrayList<ProductDataHelperClass> productList = new ArrayList<>();
    ProductAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_product);

        sharedPreference = new SharedPreference(getApplicationContext());

        productId = getIntent().getStringExtra("ProductId");
        Category = getIntent().getStringExtra("Category");

        categoryTitle = findViewById(R.id.categoryTitle);
        recyclerView = findViewById(R.id.productRecyclerView);
        // A grid with one column, so the rows stack like a list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        adapter = new ProductAdapter();
        recyclerView.setAdapter(adapter);

        // This read is started before the product read and does not depend on it. Its result goes
        // only into preferences and is not shown on this screen.
        saveBlueCutLensAmount();

        // Category picks the mode. With ProductId=BlueCut and no Category, the whole BlueCut
        // collection is listed. With ProductId=p1 and Category=BlueCut, only document p1 is
        // listed.
        if (Category == null) {
            // the extra names the category: list all its products
            Category = productId;
            // Category is overwritten before this read, so the title and the extra passed on a tap
            // hold the collection name in both modes.
            FirebaseFirestore.getInstance().collection(Category).get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                @Override
                public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                    for (DocumentSnapshot documentSnapshot : queryDocumentSnapshots.getDocuments()) {
                        // Every document becomes one row, in the order Firestore returns them,
                        // with no filtering.
                        productList.add(documentSnapshot.toObject(ProductDataHelperClass.class));
                    }
                    // One notify after the loop redraws the grid once, not once per product.
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            // one product of the given category
            FirebaseFirestore.getInstance().collection(Category).document(productId).get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                @Override
                public void onSuccess(DocumentSnapshot documentSnapshot) {
                    // toObject gives null when the document does not exist.
                    ProductDataHelperClass product = documentSnapshot.toObject(ProductDataHelperClass.class);
                    // A wrong product id therefore leaves the grid empty instead of adding a null
                    // row that binding would trip over.
                    if (product != null) {
                        productList.add(product);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
        // This runs just after the read is started, not when it finishes.
        categoryTitle.setText(Category);
    }

    // The product page adds the default lens price (child "a" of StoreData/LensTypeData, the lens
    // TypeOfLens prices when none is picked) to a blue-cut frame's price.
    private void saveBlueCutLensAmount() {
        // The price is always read from the same fixed child, whichever lens the user picks later.
        FirebaseDatabase.getInstance().getReference("StoreData").child("LensTypeData").child("a")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.exists()) {
                            TypeOfLensHelperClass typeOfLensHelperClass = snapshot.getValue(TypeOfLensHelperClass.class);
                            // The price string is stored as it is. When the child is missing, the
                            // preference keeps its old value.
                            sharedPreference.setBlueCutLenAmount(typeOfLensHelperClass.getPrice());
                        }
                    }

                    // A cancelled read is ignored, so the stored lens amount also keeps whatever
                    // value it had.
                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    // One row per product: image, name and price; a tap opens the product page.
    class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

        @NonNull
        @Override
        public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
            return new ProductViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
            // Rows come straight from productList, so the row count and contents change only when
            // that list changes.
            ProductDataHelperClass product = productList.get(position);

            Picasso.get().load(product.getMainImage()).placeholder(R.drawable.placeholder).into(holder.image);
            holder.name.setText(product.getProductName());
            // The price is shown as a rupee sign followed by the stored text; for example, "1499"
            // becomes ₹1499.
            holder.price.setText("₹" + product.getPrice());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ListOfProduct.this, FullDetailOfProduct.class);
                    intent.putExtra("ProductId", product.getProductId());
                    // The category goes along because a product id alone does not say which
                    // collection the document is in.
                    intent.putExtra("Category", Category);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count is zero until a callback adds products, so the grid starts out empty.
            return productList.size();
        }

        class ProductViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            TextView name;
            TextView price;

            ProductViewHolder(@NonNull View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.productImage);
                name = itemView.findViewById(R.id.productName);
                price = itemView.findViewById(R.id.productPrice);
            }
        }
    }
}
