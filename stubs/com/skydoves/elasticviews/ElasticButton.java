// Stand-in for skydoves ElasticViews' ElasticButton (not served): the app uses it only as a
// plain view, so it is a plain AppCompatButton without the elastic press animation.
package com.skydoves.elasticviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class ElasticButton extends AppCompatButton {

    public ElasticButton(Context context) {
        super(context);
    }

    public ElasticButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
