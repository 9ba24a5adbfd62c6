/*
 * The adapter keeps the list it was given and reads it again on every bind, so the count and the
 * cards follow what the list holds when RecyclerView next asks. Each holder inflates
 * item_kit_detail once. Each bind loads the image through Picasso from the item's URL and sets the
 * name and description texts.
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
import com.norvilio.EyeX.specialbox.pojo.KitData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows the detail cards of the eye-care kit.
 */
public class KitAdapter extends RecyclerView.Adapter<KitAdapter.KitViewHolder> {
    ArrayList<KitData> list;

    public KitAdapter(ArrayList<KitData> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public KitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kit_detail, parent, false);
        return new KitViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull KitViewHolder holder, int position) {
        // RecyclerView passes positions from 0 to getItemCount() - 1, so this lookup stays in
        // range while the list matches what the adapter last reported.
        KitData kitData = list.get(position);

        // Loading into a recycled ImageView replaces the request made for its previous card.
        Picasso.get().load(kitData.getImage()).into(holder.image);
        holder.name.setText(kitData.getName());
        holder.description.setText(kitData.getDescription());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class KitViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;
        TextView description;

        public KitViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.kitDetailImage);
            name = itemView.findViewById(R.id.kitDetailName);
            description = itemView.findViewById(R.id.kitDetailDescription);
        }
    }
}
