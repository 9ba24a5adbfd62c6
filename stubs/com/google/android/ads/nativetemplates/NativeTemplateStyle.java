// Stand-in for the Google native-templates module's NativeTemplateStyle (not served; see
// TemplateView).
package com.google.android.ads.nativetemplates;

import android.graphics.drawable.ColorDrawable;

public class NativeTemplateStyle {
    private final ColorDrawable mainBackgroundColor;

    private NativeTemplateStyle(ColorDrawable mainBackgroundColor) {
        this.mainBackgroundColor = mainBackgroundColor;
    }

    public static class Builder {
        private ColorDrawable mainBackgroundColor;

        public Builder withMainBackgroundColor(ColorDrawable mainBackgroundColor) {
            this.mainBackgroundColor = mainBackgroundColor;
            return this;
        }

        public NativeTemplateStyle build() {
            return new NativeTemplateStyle(mainBackgroundColor);
        }
    }
}
