/*
 * Stands in for the img.ly SDK's ImageSource (not in the first commit, not served): an image named
 * by a drawable resource id, decoded on request. The SDK's decoders for files, URIs and videos are
 * not part of it.
 */
package ly.img.android.pesdk.backend.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.TypedValue;

import java.util.Locale;

import androidx.core.content.ContextCompat;

import ly.img.android.pesdk.backend.model.ImageSize;
import ly.img.engine.internal.android.ApplicationContextHolder;

public class ImageSource implements Parcelable {
    private static Context themeContext;

    private final int resourceId;

    protected ImageSource(int resourceId) {
        this.resourceId = resourceId;
    }

    protected ImageSource(Parcel in) {
        resourceId = in.readInt();
    }

    /** No image of its own: an item given it shows its icon instead. */
    public static final ImageSource DEFAULT = new ImageSource(0);

    public static ImageSource create(int resourceId) {
        return new ImageSource(resourceId);
    }

    /** An image read from a content or file uri (decoded on request, without its EXIF rotation). */
    public static ImageSource create(android.net.Uri uri) {
        return new UriImageSource(uri);
    }

    /** The themed context drawables are resolved in (the editor sets its own while it runs). */
    public static void setContextThemeWrapper(Context context) {
        themeContext = context;
    }

    static Context context() {
        return themeContext != null ? themeContext : ApplicationContextHolder.INSTANCE.getApplicationContext();
    }

    public int getResourceId() {
        return resourceId;
    }

    /** The format of the image, from the resource file's name (a vector or shape is UNSUPPORTED). */
    public ImageFileFormat getImageFormat() {
        Context context = context();
        if (resourceId == 0 || context == null) {
            return ImageFileFormat.UNSUPPORTED;
        }
        TypedValue value = new TypedValue();
        context.getResources().getValue(resourceId, value, true);
        String file = value.string != null ? value.string.toString().toLowerCase(Locale.ROOT) : "";
        if (file.endsWith(".gif")) {
            return ImageFileFormat.GIF;
        } else if (file.endsWith(".png")) {
            return ImageFileFormat.PNG;
        } else if (file.endsWith(".jpg") || file.endsWith(".jpeg")) {
            return ImageFileFormat.JPEG;
        }
        return ImageFileFormat.UNSUPPORTED;
    }

    public Drawable getDrawable() {
        Context context = context();
        return resourceId != 0 && context != null ? ContextCompat.getDrawable(context, resourceId) : null;
    }

    /**
     * Draws the image into a bitmap of the given size; a size below 1 keeps the image's own size
     * (null when there is no image).
     */
    public Bitmap getBitmap(int width, int height, boolean exact) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && (width < 1 || !exact)) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = width > 0 ? width : Math.max(1, drawable.getIntrinsicWidth());
        int h = height > 0 ? height : Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The SDK turns an image by its EXIF orientation here; no EXIF is read in this stand-in. */
    public ImageSource fixExifRotation() {
        return this;
    }

    /** How many images the source holds (an animated source more than one): one here. */
    public int getVariantCount() {
        return 1;
    }

    /** The image in its own size as it looks in [states] (a state list picks its entry; null when there is no image). */
    public Bitmap getBitmap(drawable.DrawableStates states) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        drawable = drawable.mutate();
        drawable.setState(states.getStates());
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The image in its own size (null when there is no image). */
    public Bitmap getBitmap() {
        return getBitmap(-1, -1, false);
    }

    /** The image's own size (0 x 0 when there is no image). */
    public ImageSize getSize() {
        Drawable drawable = getDrawable();
        return drawable == null ? new ImageSize(0, 0)
            : new ImageSize(Math.max(0, drawable.getIntrinsicWidth()), Math.max(0, drawable.getIntrinsicHeight()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resourceId);
    }

    public static final Creator<ImageSource> CREATOR = new Creator<ImageSource>() {
        @Override
        public ImageSource createFromParcel(Parcel source) {
            return new ImageSource(source);
        }

        @Override
        public ImageSource[] newArray(int size) {
            return new ImageSource[size];
        }
    };
}
