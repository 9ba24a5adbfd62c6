// Stand-in for the Google native-templates module's NativeTemplateStyle (not served; see
// TemplateView). No ad is ever shown, so a style keeps nothing.
package com.google.android.ads.nativetemplates;

import android.graphics.drawable.ColorDrawable;

public class NativeTemplateStyle {

    public static class Builder {

        public Builder withMainBackgroundColor(ColorDrawable mainBackgroundColor) {
            return this;
        }

        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
