/*
 * The adapter keeps the given list and reads it on each bind, so the rows follow its current
 * contents. Each holder inflates item_kit_product once and keeps its four views. Each bind fills
 * the image through Picasso, the title from pname (the product type), the description, and a price
 * line built from pprice.
 */
package com.norvilio.EyeX.specialbox.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvilio.EyeX.R;
import com.norvilio.EyeX.specialbox.pojo.KitProductDetail;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows the items in the eye-care kit with their prices.
 */
public class ProductDetailAdapter extends RecyclerView.Adapter<ProductDetailAdapter.ProductViewHolder> {
    ArrayList<KitProductDetail> list;

    public ProductDetailAdapter(ArrayList<KitProductDetail> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kit_product, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        KitProductDetail product = list.get(position);

        Picasso.get().load(product.getImage()).into(holder.image);
        holder.name.setText(product.getPname());
        holder.description.setText(product.getDescription());
        // pprice is whole rupees
        holder.price.setText("\u20B9 " + product.getPprice());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;
        TextView description;
        TextView price;

        /**
         * Views are looked up once per holder, so binding only sets their content.
         */
        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.kitProductImage);
            name = itemView.findViewById(R.id.kitProductName);
            description = itemView.findViewById(R.id.kitProductDescription);
            price = itemView.findViewById(R.id.kitProductPrice);
        }
    }
}
