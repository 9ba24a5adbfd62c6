/*
 * Adapts a list of home-screen cards for a RecyclerView. Each row inflates item_all_cards and
 * shows the card's image and title. A tap starts the info page with all five card fields as string
 * extras. The adapter keeps the list it was given, so whoever changes that list must call a notify
 * method for rows to update.
 */
package com.norvilio.EyeX.ShowAllCards;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvilio.EyeX.ProductPackage.ProductionDescription;
import com.norvilio.EyeX.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows the offer and eye-care cards of the home screen. Tapping a card opens its info page
 * (ProductionDescription), which is built from the card's fields passed as extras.
 */
public class AllCardsInOneActivityAdapter extends RecyclerView.Adapter<AllCardsInOneActivityAdapter.CardViewHolder> {
    /**
     * This is the caller's list, not a copy; the count and binding read it directly.
     */
    ArrayList<AllCardsPOJO> list;

    public AllCardsInOneActivityAdapter(ArrayList<AllCardsPOJO> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_cards, parent, false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        // The position indexes straight into the list, so it has to match the list's current size.
        AllCardsPOJO card = list.get(position);

        Picasso.get().load(card.getImage()).into(holder.image);
        holder.title.setText(card.getTitle());

        // Each bind attaches a new listener that replaces the old one, so a recycled holder opens
        // the card it now shows and not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ProductionDescription.class);
                intent.putExtra("image", card.getImage());
                intent.putExtra("title", card.getTitle());
                intent.putExtra("description", card.getDescription());
                // type and typeValue are passed through unchanged; the info page matches on type
                // to decide what it shows.
                intent.putExtra("type", card.getType());
                intent.putExtra("typeValue", card.getTypeValue());
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the list size as it is now, so an empty list draws no rows.
        return list.size();
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;

        public CardViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.allCardImage);
            title = itemView.findViewById(R.id.allCardTitle);
        }
    }
}
