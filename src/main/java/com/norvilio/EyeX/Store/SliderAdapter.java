/*
 * Feeds an auto-scrolling image slider with promotion cards. Each card's image is loaded from its
 * URL, and a tap logs an analytics event and opens the screen that matches the card's type string.
 * The adapter keeps the list it is given and reads the count and items straight from it. The tap
 * handler runs the type through a fixed series of separate substring and exact-match tests. The
 * store branches also save the chosen product type in shared preferences before opening the
 * product list.
 */
package com.norvilio.EyeX.Store;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.norvilio.EyeX.HealthTips;
import com.norvilio.EyeX.R;
import com.norvilio.EyeX.RewardCoins.RewardCoinZone;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.eyeExercise.FocusMode;
import com.norvilio.EyeX.eyeTest.OptionToTestYourEyes;
import com.norvilio.EyeX.specialbox.discriptionPkg.BoxDescription;
import com.norvilio.EyeX.subscriptionPkg.AllSubscriptionPurchase;
import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds SliderData items to slider pages. The analytics instance is fetched once in the
 * constructor and reused by every tap handler.
 */
public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderAdapterViewHolder> {
    /**
     * Stored as passed in, not copied, so getCount and onBindViewHolder both work directly on the
     * caller's list.
     */
    private final List<SliderData> mSliderItems;
    private FirebaseAnalytics mFirebaseAnalytics;

    public SliderAdapter(@NonNull Context context, ArrayList<SliderData> mSliderItems) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        this.mSliderItems = mSliderItems;
    }

    @Override
    public SliderAdapterViewHolder onCreateViewHolder(ViewGroup parent) {

        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_layout, null);
        return new SliderAdapterViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterViewHolder viewHolder, final int position) {

        // The slider's position is used directly as an index into the list.
        final SliderData sliderItem = mSliderItems.get(position);

        // Glide ties the request to the item view, and fitCenter scales the picture to fit inside
        // the view while keeping its aspect ratio.
        Glide.with(viewHolder.itemView)
                .load(sliderItem.getImgUrl())
                .fitCenter()
                .into(viewHolder.imageViewBackground);

        viewHolder.imageViewBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Created on every tap. Only the bluecut, sunglasses and operation branches write
                // to it, saving a product type before the product list opens.
                SharedPreference sp = new SharedPreference(view.getContext());

                // The tests are separate ifs, not else-ifs, so a type that matches several of them
                // opens each matched screen in turn. For example, "all12" contains both "12" and
                // "all", so the twelve-exercise subscription screen starts and then the
                // all-subscriptions screen. Any exception, such as one from a null type, stops the
                // remaining tests and is discarded.
                try {
                    if (sliderItem.getType().contains("diet")) {
                        trackUserEvent("promotion_card_click_dietPlan");
                        Intent i = new Intent(view.getContext(), AllSubscriptionPurchase.class);
                        i.putExtra("subscriptionType","dietPlan");
                        view.getContext().startActivity(i);
                    }
                    if (sliderItem.getType().contains("health")) {
                        trackUserEvent("promotion_card_click_HealthTip");
                        Intent i = new Intent(view.getContext(), HealthTips.class);
                        view.getContext().startActivity(i);
                    }
                    if (sliderItem.getType().contains("focus")) {
                        trackUserEvent("promotion_card_click_FocusMode");
                        Intent i = new Intent(view.getContext(), FocusMode.class);
                        view.getContext().startActivity(i);
                    }
                    // This is a substring test, so any type that contains the digits 12 takes this
                    // branch.
                    if (sliderItem.getType().contains("12")) {
                        trackUserEvent("promotion_card_click_twelve_subscription");
                        Intent i = new Intent(view.getContext(), AllSubscriptionPurchase.class);
                        i.putExtra("subscriptionType","moreExercises");
                        view.getContext().startActivity(i);

                    }

                    if (sliderItem.getType().contains("all")){
                        trackUserEvent("promotion_card_click_all_subscription");
                        Intent i = new Intent(view.getContext(), AllSubscriptionPurchase.class);
                        i.putExtra("subscriptionType","userOptionActivity");
                        view.getContext().startActivity(i);

                    }
                    // Unlike the contains tests above, this is an exact, case-sensitive match, so
                    // "BlueCut" or "bluecut_sale" would not match.
                    if (sliderItem.getType().equals("bluecut")) {
                        trackUserEvent("promotion_card_click_BlueCut");
                        Intent in = new Intent(view.getContext(), ListOfProduct.class);
                        in.putExtra("ProductId", "BlueCut");
                        sp.setProductType("BlueCut");
                        view.getContext().startActivity(in);
                    }
                    if (sliderItem.getType().equals("sunglasses")) {
                        trackUserEvent("promotion_card_click_SunGlasses");
                        Intent in = new Intent(view.getContext(), ListOfProduct.class);
                        in.putExtra("ProductId", "SunGlasses");
                        sp.setProductType("SunGlasses");
                        view.getContext().startActivity(in);
                    }
                    // Opens the product list with a fixed product id and a Doctor category. The
                    // preference stores "Doctor", not the id.
                    if (sliderItem.getType().equals("operation")) {
                        trackUserEvent("promotion_card_click_Operation");
                        Intent in = new Intent(view.getContext(), ListOfProduct.class);
                        in.putExtra("ProductId", "8118");
                        in.putExtra("Category", "Doctor");
                        sp.setProductType("Doctor");
                        view.getContext().startActivity(in);
                    }
                    if (sliderItem.getType().contains("eyeTest")) {
                        trackUserEvent("promotion_card_click_EyeTestOption");
                        Intent i = new Intent(view.getContext(), OptionToTestYourEyes.class);
                        view.getContext().startActivity(i);
                    }
                    if (sliderItem.getType().contains("reward")) {
                        trackUserEvent("promotion_card_click_RewardCoinZone");
                        Intent i = new Intent(view.getContext(), RewardCoinZone.class);
                        view.getContext().startActivity(i);
                    }
                    // The type is lower-cased first so that eyecarekit in any letter case matches.
                    // This branch logs no analytics event.
                    if (sliderItem.getType().toLowerCase().contains("eyecarekit")){
                        Intent i = new Intent(view.getContext(), BoxDescription.class);
                        view.getContext().startActivity(i);
                    }
                } catch (Exception ignored) {

                }
            }
        });

    }

    @Override
    public int getCount() {
        return mSliderItems.size();
    }

    /**
     * Looks up the image view once per holder, so a later bind only reloads the picture and
     * replaces the click listener.
     */
    static class SliderAdapterViewHolder extends SliderViewAdapter.ViewHolder {

        View itemView;
        ImageView imageViewBackground;

        public SliderAdapterViewHolder(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.myimage);
            this.itemView = itemView;
        }
    }

    private void trackUserEvent(String name) {
        // Passing null parameters logs the event by name only.
        mFirebaseAnalytics.logEvent(name, null);
    }
}
