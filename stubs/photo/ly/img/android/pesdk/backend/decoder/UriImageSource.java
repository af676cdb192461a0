/*
 * Stands in for the img.ly SDK's ImageSource of an image uri (not in the first commit, not
 * served): the image is read through the content resolver when it is asked for.
 */
package ly.img.android.pesdk.backend.decoder;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcel;

import java.io.InputStream;

class UriImageSource extends ImageSource {
    private final Uri uri;

    UriImageSource(Uri uri) {
        super(0);
        this.uri = uri;
    }

    @Override
    public Drawable getDrawable() {
        Context context = context();
        if (context == null) {
            return null;
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : new BitmapDrawable(context.getResources(), in);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
    }

    public static final Creator<UriImageSource> CREATOR = new Creator<UriImageSource>() {
        @Override
        public UriImageSource createFromParcel(Parcel source) {
            return new UriImageSource(source.readParcelable(Uri.class.getClassLoader()));
        }

        @Override
        public UriImageSource[] newArray(int size) {
            return new UriImageSource[size];
        }
    };
}
