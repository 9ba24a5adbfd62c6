/*
 * Caches the views of one lens option card so an adapter can write a TypeOfLensHelperClass's
 * values into them. Each text view has the same name as the getter whose value it shows. lencard
 * is the card itself. Taps are reported through ClickableViewHolder.
 */
package com.norvilio.EyeX.Store;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.norvilio.EyeX.HelperClasses.ClickableViewHolder;
import com.norvilio.EyeX.R;

/** Holder for one lens type card (R.layout.selectlenscard). */
public class TypeOfLensViewHolder extends ClickableViewHolder {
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

    public TypeOfLensViewHolder(@NonNull View itemView) {
        // The super call makes this holder the item's click listener, so a tap goes to the
        // ItemClickListener the adapter set, along with the item's adapter position.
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
        // Every lookup runs once per holder, not on each bind. An id missing from the layout
        // leaves its field null.
        lencard = itemView.findViewById(R.id.lencard);
    }
}
