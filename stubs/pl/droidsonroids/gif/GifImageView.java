// Stand-in for android-gif-drawable's GifImageView: the served library decodes only with
// Android-ABI native code, which cannot load on a JVM. This one shows its image as a plain
// (still) drawable.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class GifImageView extends AppCompatImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
