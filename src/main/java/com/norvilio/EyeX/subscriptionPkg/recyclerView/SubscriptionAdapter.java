/*
 * The creator passes in the plans and a callback. Each bind fills a card's image through Picasso
 * and sets its name, description and price text as stored. The click listener is set once per
 * holder in its constructor, not on every bind. It reads the holder's position at the moment of
 * the tap, so a recycled card reports the plan it shows now. The listener decides what a position
 * means and can look it up in the same list.
 */
package com.norvilio.EyeX.subscriptionPkg.recyclerView;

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
 * Shows one card per subscription plan. A tap on a card is reported to the listener with the
 * card's position in the list.
 */
public class SubscriptionAdapter extends RecyclerView.Adapter<SubscriptionAdapter.SubscriptionViewHolder> {
    ArrayList<SubscriptionPOJO> list;
    OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public SubscriptionAdapter(ArrayList<SubscriptionPOJO> list, OnItemClickListener onItemClickListener) {
        this.list = list;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public SubscriptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subscription, parent, false);
        return new SubscriptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubscriptionViewHolder holder, int position) {
        SubscriptionPOJO plan = list.get(position);

        Picasso.get().load(plan.getImage()).into(holder.image);
        holder.name.setText(plan.getName());
        holder.description.setText(plan.getDescription());
        // The price is shown as stored display text, with no formatting added here.
        holder.price.setText(plan.getPrice());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class SubscriptionViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;
        TextView description;
        TextView price;

        public SubscriptionViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.subscriptionImage);
            name = itemView.findViewById(R.id.subscriptionName);
            description = itemView.findViewById(R.id.subscriptionDescription);
            price = itemView.findViewById(R.id.subscriptionPrice);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION, which is -1, while the
                    // holder is not bound to an item, such as during a removal. That value reaches
                    // the listener unchanged.
                    onItemClickListener.onItemClick(getAdapterPosition());
                }
            });
        }
    }
}
