// Stand-in for skydoves ElasticViews' ElasticLayout (not served): the app uses it only as a
// plain view, so it is a plain FrameLayout without the elastic press animation.
package com.skydoves.elasticviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ElasticLayout extends FrameLayout {

    public ElasticLayout(Context context) {
        super(context);
    }

    public ElasticLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
