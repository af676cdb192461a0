/*
 * Base for list entries: holds a label, an optional image source and an enabled flag, and supplies
 * default layout, view-holder, thumbnail and parcel behavior. Parcel writes text and then
 * imageSource, and the Parcel constructor reads them in that order, so subclasses must append
 * their own fields after calling super.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.view.View;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.adapter.DataSourceInterface;
import ly.img.android.pesdk.ui.viewholder.DefaultViewHolder;

import unnamed.ResourceHolder;

public abstract class AbstractItem implements DataSourceInterface {

    public ImageSource imageSource;
    public String text;
    public boolean enabled;

    public AbstractItem(String text, ImageSource imageSource) {
        enabled = true;
        this.text = text;
        this.imageSource = imageSource;
    }

    public AbstractItem(int titleResId) {
        this(ResourceHolder.getInstance().getString(titleResId), null);
    }

    /**
     * Leaves enabled at its default false and text and imageSource null, unlike the other
     * constructors.
     */
    public AbstractItem() {
    }

    @Override
    public int getLayoutResourceFor(String optionListOption) {
        // Ignores the flavor, so every flavor gets the same layout unless a subclass overrides
        // this.
        return getLayoutResource();
    }

    public abstract int getLayoutResource();

    public Class getViewHolderClass() {
        return DefaultViewHolder.class;
    }

    public String getText() {
        return text;
    }

    public Bitmap getThumbnail() {
        return createThumbnail(-1);
    }

    public Bitmap createThumbnail(int size) {
        return imageSource != null ? imageSource.getBitmap(size, size, false) : null;
    }

    @Override
    public void onBindView(View itemView) {
        // nothing
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getImageResourceId() {
        return imageSource != null ? imageSource.getResourceId() : 0;
    }

    final public ImageSource getImageSource() {
        // With the base getImageResourceId this branch never runs, because it reports 0 whenever
        // imageSource is null. The lazy load only happens when a subclass supplies a resource id.
        if (imageSource == null && getImageResourceId() != 0) {
            imageSource = ImageSource.create(getImageResourceId());
        }
        return imageSource;
    }

    public boolean hasImageSource() {
        return imageSource != null;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public AbstractItem(Parcel in) {
        // enabled is not parceled, so a restored item always starts enabled.
        enabled = true;
        text = in.readString();
        imageSource = in.readParcelable(ImageSource.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeParcelable(imageSource, flags);
    }
}
