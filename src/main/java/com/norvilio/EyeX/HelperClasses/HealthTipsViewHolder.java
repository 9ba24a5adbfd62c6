/*
 * Holds the views of one health tip card. They are looked up once, when the holder is created, so
 * binding code can set them directly. Taps are reported through ClickableViewHolder.
 */
package com.norvilio.EyeX.HelperClasses;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norvilio.EyeX.R;

/** Holder for one health tip card (R.layout.health_card_view). */
public class HealthTipsViewHolder extends ClickableViewHolder {
    public ImageView images;
    public TextView title;
    public TextView description;
    public TextView viewmore;
    public TextView viewmore2;
    public RelativeLayout relativeLayout;
    public View blue;

    public HealthTipsViewHolder(@NonNull View itemView) {
        // The super call makes this holder the card's click listener, so an adapter sets an
        // ItemClickListener before the card can be tapped.
        super(itemView);
        images = itemView.findViewById(R.id.images);
        title = itemView.findViewById(R.id.title);
        description = itemView.findViewById(R.id.description);
        viewmore = itemView.findViewById(R.id.viewmore);
        viewmore2 = itemView.findViewById(R.id.viewmore2);
        relativeLayout = itemView.findViewById(R.id.relativeLayout);
        blue = itemView.findViewById(R.id.blue);
    }
}
