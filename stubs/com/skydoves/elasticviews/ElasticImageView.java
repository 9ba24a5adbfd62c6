// Stand-in for skydoves ElasticViews' ElasticImageView (not served): the app uses it only as a
// plain view, so it is a plain AppCompatImageView without the elastic press animation.
package com.skydoves.elasticviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ElasticImageView extends AppCompatImageView {

    public ElasticImageView(Context context) {
        super(context);
    }

    public ElasticImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
