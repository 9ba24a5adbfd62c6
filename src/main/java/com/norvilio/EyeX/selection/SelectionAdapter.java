package com.norvilio.EyeX.selection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvilio.EyeX.R;
import com.norvilio.EyeX.database.SharedPreference;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows the eye concerns to pick from. Tapping one stores its name as the routine, which the Next
 * button of IssueSelectionActivity needs, and marks it as the selected one.
 */
public class SelectionAdapter extends RecyclerView.Adapter<SelectionAdapter.SelectionViewHolder> {
    ArrayList<SelectionPOJO> list;

    public SelectionAdapter(ArrayList<SelectionPOJO> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public SelectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selection, parent, false);
        return new SelectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectionViewHolder holder, int position) {
        SelectionPOJO item = list.get(position);
        SharedPreference sharedPreference = new SharedPreference(holder.itemView.getContext());

        holder.name.setText(item.getName());
        Picasso.get().load(item.getImage()).into(holder.image);

        // The concern whose name is the stored routine is the selected one.
        if (item.getName().equals(sharedPreference.getRoutine())) {
            holder.layout.setBackgroundResource(R.drawable.selectedbackground);
        } else {
            holder.layout.setBackgroundResource(R.drawable.roundbackground);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPreference.setRoutine(item.getName());
                // Rebinds every card so only the tapped one shows as selected.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class SelectionViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        ImageView image;
        TextView name;

        public SelectionViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.selectionItemLayout);
            image = itemView.findViewById(R.id.selectionImage);
            name = itemView.findViewById(R.id.selectionName);
        }
    }
}
