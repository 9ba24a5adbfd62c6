/*
 * Adapts a list of HealthTipsPOJO tips for a RecyclerView. Each row inflates item_diet_health_tip,
 * loads the tip's image from its URL with Picasso, and shows the title and description.
 */
package com.norvilio.EyeX.dietPlanPkg.healthTips;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvilio.EyeX.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows the health tips of the diet plan.
 */
public class HealthTipsAdapter extends RecyclerView.Adapter<HealthTipsAdapter.TipViewHolder> {
    /**
     * The list is kept by reference, and getItemCount reads its size on every call. The caller
     * must notify the adapter after changing the list.
     */
    ArrayList<HealthTipsPOJO> list;

    public HealthTipsAdapter(ArrayList<HealthTipsPOJO> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public TipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diet_health_tip, parent, false);
        return new TipViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TipViewHolder holder, int position) {
        HealthTipsPOJO tip = list.get(position);

        // Picasso fetches and caches the image off the main thread. On a recycled holder, it
        // replaces the pending load for the old tip.
        Picasso.get().load(tip.getImage()).into(holder.image);
        holder.title.setText(tip.getTitle());
        holder.description.setText(tip.getDescription());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the three views found once per inflated row, so binding never needs to call
     * findViewById.
     */
    public class TipViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView description;

        public TipViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.dietTipImage);
            title = itemView.findViewById(R.id.dietTipTitle);
            description = itemView.findViewById(R.id.dietTipDescription);
        }
    }
}
