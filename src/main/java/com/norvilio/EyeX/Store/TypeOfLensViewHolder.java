package com.norvilio.EyeX.Store;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norvilio.EyeX.HelperClasses.ItemClickListener;
import com.norvilio.EyeX.R;

/**
 * Holder for one lens type card (R.layout.selectlenscard). A tap on the card is reported to the
 * listener with the item's adapter position.
 */
public class TypeOfLensViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView companyName;
    public TextView price;
    public TextView warranty;
    public TextView index;
    public TextView powerupto;
    public TextView blueLightBlocker;
    public TextView antiScratch;
    public TextView bothSideAntiReflective;
    public TextView uvProtection;
    public CardView lencard;

    private ItemClickListener itemClickListener;

    public TypeOfLensViewHolder(@NonNull View itemView) {
        super(itemView);
        companyName = itemView.findViewById(R.id.companyName);
        price = itemView.findViewById(R.id.price);
        warranty = itemView.findViewById(R.id.warranty);
        index = itemView.findViewById(R.id.index);
        powerupto = itemView.findViewById(R.id.powerupto);
        blueLightBlocker = itemView.findViewById(R.id.blueLightBlocker);
        antiScratch = itemView.findViewById(R.id.antiScratch);
        bothSideAntiReflective = itemView.findViewById(R.id.bothSideAntiReflective);
        uvProtection = itemView.findViewById(R.id.uvProtection);
        lencard = itemView.findViewById(R.id.lencard);

        itemView.setOnClickListener(this);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View view) {
        itemClickListener.onClick(view, getAdapterPosition(), false);
    }
}
