/*
 * Adapts a list of FoodDetailPOJO foods for a RecyclerView. Each row inflates item_food_detail,
 * Picasso loads the food's image, and the name and description fill the two text views.
 */
package com.norvilio.EyeX.dietPlanPkg.healthyFoods;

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
 * Shows the healthy foods of the diet plan.
 */
public class FoodDetailAdapter extends RecyclerView.Adapter<FoodDetailAdapter.FoodViewHolder> {
    /**
     * The list is shared with the caller, not copied. Adding or removing foods needs a notify call
     * on this adapter for the rows to match.
     */
    ArrayList<FoodDetailPOJO> list;

    public FoodDetailAdapter(ArrayList<FoodDetailPOJO> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public FoodViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_food_detail, parent, false);
        return new FoodViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FoodViewHolder holder, int position) {
        // The position comes from RecyclerView and stays below getItemCount, which is the list
        // size at the last layout.
        FoodDetailPOJO food = list.get(position);

        // The load runs asynchronously, and a recycled ImageView drops its previous request. An
        // old food's picture cannot land in a reused row.
        Picasso.get().load(food.getImage()).into(holder.image);
        holder.name.setText(food.getName());
        holder.description.setText(food.getDescription());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the image, name and description views of one row, so each bind only sets content.
     */
    public class FoodViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;
        TextView description;

        public FoodViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.foodImage);
            name = itemView.findViewById(R.id.foodName);
            description = itemView.findViewById(R.id.foodDescription);
        }
    }
}
