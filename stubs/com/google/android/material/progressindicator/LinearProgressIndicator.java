// Stand-in for material's LinearProgressIndicator: it exists only in material 1.3.0 and newer,
// which the aapt here cannot link (material 1.1.0 is used). A horizontal ProgressBar stands in.
package com.google.android.material.progressindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class LinearProgressIndicator extends ProgressBar {

    public LinearProgressIndicator(Context context) {
        this(context, null);
    }

    public LinearProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
