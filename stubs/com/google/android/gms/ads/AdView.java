// Stand-in for Google Mobile Ads' banner AdView (play-services-ads): the ad service is not
// reachable here, so it stays an empty view.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void destroy() {
        // Nothing loaded, nothing to release.
    }
}
