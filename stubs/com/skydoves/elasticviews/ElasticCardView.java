// Stand-in for skydoves ElasticViews' ElasticCardView (not served): the app uses it only as a
// plain view, so it is a plain CardView without the elastic press animation.
package com.skydoves.elasticviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class ElasticCardView extends CardView {

    public ElasticCardView(Context context) {
        super(context);
    }

    public ElasticCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
