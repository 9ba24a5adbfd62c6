// Stand-in for the Google native-templates module's TemplateView (not served; the module copy
// the app was built with is not in the repo). No native ad ever loads here (see NativeAd), so it
// is a plain, empty FrameLayout.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;

public class TemplateView extends FrameLayout {

    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(NativeTemplateStyle styles) {
        // Styles only matter to an ad's views; none is ever shown.
    }

    public void setNativeAd(NativeAd nativeAd) {
        // Never reached: no native ad ever loads.
    }
}
