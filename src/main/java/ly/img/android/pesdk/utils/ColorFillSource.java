/*
 * Composites two image sources into one bitmap: the base source is drawn unchanged, then the
 * overlay source is tinted with a given color and drawn on top. The paint is shared across calls,
 * so each draw step sets its own filter and alpha.
 */
package ly.img.android.pesdk.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.ImageSize;

import unnamed.BitmapAllocator;
import unnamed.ColorFillSourceCreator;
import unnamed.PlaceholderBitmap;

/**
 * Helper for color filling {@link ImageSource}
 */
public class ColorFillSource implements Parcelable {
    public static final Parcelable.Creator<ColorFillSource> CREATOR = new ColorFillSourceCreator((byte) 1);

    public ImageSource baseSource;
    public ImageSource overlaySource;
    public Bitmap bitmap;

    public Paint paint;

    public ColorFillSource(ImageSource baseSource, ImageSource overlaySource) {
        paint = new Paint();
        this.overlaySource = overlaySource;
        this.baseSource = baseSource;
    }

    /**
     * Creates the image with the given color.
     *
     * @param color the fill color applied to the overlay source, drawn over the base source
     * @return the color filled bitmap
     */
    public final Bitmap drawColorFill(int color) {
        ImageSource baseSource = this.baseSource;
        Paint paint = this.paint;
        ImageSource overlaySource = this.overlaySource;
        // Here baseBitmap holds the overlay's pixels and maskBitmap the base's; each is null when
        // its source is null.
        Bitmap baseBitmap = overlaySource != null ? overlaySource.getBitmap() : null;
        Bitmap maskBitmap = baseSource != null ? baseSource.getBitmap() : null;

        // Output size follows the base source, falling back to the overlay, so an 800x600 base
        // gives an 800x600 bitmap.
        ImageSize bounds = baseSource != null ? baseSource.getSize() : (
                overlaySource != null ? overlaySource.getSize() : ImageSize.EMPTY);

        if (!bounds.isEmpty()) {
            bitmap = BitmapAllocator.createBitmap(bounds.getWidth(), bounds.getHeight());
            Canvas canvas = new Canvas(bitmap);
            if (maskBitmap != null) {
                // Reset the shared paint, which an earlier call may have left with a tint filter
                // and partial alpha.
                paint.setColorFilter(null);
                paint.setAlpha(255);
                canvas.drawBitmap(maskBitmap, 0, 0, paint);
            }

            if (baseBitmap != null) {
                // Multiplying by the color tints the overlay, and the color's alpha sets its
                // opacity, so alpha 128 draws it at about half strength.
                paint.setColorFilter(new LightingColorFilter(color, 1));
                paint.setAlpha(Color.alpha(color));
                canvas.drawBitmap(baseBitmap, 0, 0, paint);
            }
        } else {
            // With no size to work from, the shared placeholder is stored and returned.
            bitmap = PlaceholderBitmap.BITMAP;
        }

        return bitmap;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The overlay is written before the base, so reading must follow that order.
        parcel.writeParcelable(overlaySource, i);
        parcel.writeParcelable(baseSource, i);
    }

    public ColorFillSource() {}
}
