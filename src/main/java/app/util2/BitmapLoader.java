/*
 * Declares a single lookup that returns a Bitmap for a selection string.
 */
package app.util2;

import android.graphics.Bitmap;

public interface BitmapLoader {
    Bitmap getBitmap(String selection);
}
