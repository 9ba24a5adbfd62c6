// Stand-in for android-gif-drawable's GifDrawable: the served library decodes only with
// Android-ABI native code, which cannot load on a JVM. This one wraps the resource's plain
// (still) drawable.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.drawable.DrawableWrapper;

import java.io.IOException;

public class GifDrawable extends DrawableWrapper {

    // Declares IOException like the real one, which throws it when the GIF cannot be decoded.
    public GifDrawable(Resources res, int id) throws IOException {
        super(res.getDrawable(id, null));
    }
}
