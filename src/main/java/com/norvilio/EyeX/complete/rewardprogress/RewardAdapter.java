/*
 * Adapts a list of RewardProgressPOJO rows for a RecyclerView. Each row inflates
 * item_reward_progress, loads the reward's image URL through Picasso, and shows the reward's name
 * and coin cost.
 */
package com.norvilio.EyeX.complete.rewardprogress;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvilio.EyeX.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Shows the rewards of the reward progress grid, each with the coins it needs.
 */
public class RewardAdapter extends RecyclerView.Adapter<RewardAdapter.RewardViewHolder> {
    /**
     * The list is held by reference, not copied. Changes the caller makes to it show up only after
     * the adapter is notified.
     */
    List<RewardProgressPOJO> list;

    public RewardAdapter(List<RewardProgressPOJO> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public RewardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reward_progress, parent, false);
        return new RewardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RewardViewHolder holder, int position) {
        RewardProgressPOJO reward = list.get(position);

        // Picasso loads asynchronously and cancels the earlier request on a recycled ImageView.
        // This keeps a reused cell from ending up with a previous reward's picture.
        Picasso.get().load(reward.getImage()).into(holder.image);
        holder.name.setText(reward.getName());
        // For coins "50" this shows "50 coins". A null value shows "null coins", because string
        // concatenation turns null into the text null.
        holder.coins.setText(reward.getCoins() + " coins");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class RewardViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;
        TextView coins;

        public RewardViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.rewardImage);
            name = itemView.findViewById(R.id.rewardName);
            coins = itemView.findViewById(R.id.rewardCoins);
        }
    }
}
