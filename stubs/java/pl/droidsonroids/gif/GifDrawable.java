// Stand-in for android-gif-drawable's GifDrawable, whose AAR needs its native decoder: it shows the GIF's first frame.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable {
    public GifDrawable(String filePath) throws IOException {
        super(Resources.getSystem(), decode(filePath));
    }

    private static Bitmap decode(String filePath) throws IOException {
        Bitmap frame = BitmapFactory.decodeFile(filePath);
        if (frame == null) {
            throw new IOException("not an image: " + filePath);
        }
        return frame;
    }

    /** Frees the decoded frame; the drawable is not drawn afterwards. */
    public void recycle() {
        getBitmap().recycle();
    }
}
