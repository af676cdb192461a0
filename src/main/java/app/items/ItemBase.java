/*
 * Supplies the shared title, optional image source and enabled flag for the list items, and
 * implements the DataSourceInterface callbacks, so subclasses mainly choose a layout through
 * getItemType. Bitmaps come from the source when there is one. The parcel holds the title and then
 * the source; subclass constructors and writeToParcel overrides extend it by appending their own
 * fields after calling super.
 */
package app.items;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.view.View;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.adapter.DataSourceInterface;
import ly.img.android.pesdk.ui.viewholder.DefaultViewHolder;
import unnamed.ResourceHolder;

public abstract class ItemBase implements DataSourceInterface {
  private String title;
  private ImageSource source;
  protected boolean enabled = true;

  protected ItemBase() {}

  protected ItemBase(String title, ImageSource source) {
    this.title = title;
    this.source = source;
  }

  protected ItemBase(int titleRes) {
    // Stores the resolved string, not the resource id.
    this(ResourceHolder.getInstance().getString(titleRes), null);
  }

  protected ItemBase(int titleRes, ImageSource source) {
    this(ResourceHolder.getInstance().getString(titleRes), source);
  }

  protected ItemBase(Parcel in) {
    title = in.readString();
    source = in.readParcelable(ImageSource.class.getClassLoader());
  }

  private Bitmap loadBitmap(int size) {
    // Uses size for both width and height; without a source the result is null.
    return source != null ? source.getBitmap(size, size, false) : null;
  }

  @Override
  public void setEnabled(boolean enable) {
    enabled = enable;
  }

  @Override
  public int getLayoutResourceFor(String value) {
    // Ignores value and defers to getItemType.
    return getItemType();
  }

  public abstract int getItemType();

  public String getTitle() {
    return title;
  }

  public Bitmap getBitmap() {
    return getBitmapAt(-1);
  }

  public Bitmap getBitmapAt(int size) {
    return loadBitmap(size);
  }

  public int getResourceId() {
    // 0 stands for no source.
    return source != null ? source.getResourceId() : 0;
  }

  // Creates the image source lazily from the resource id.
  public ImageSource getSource() {
    return source == null && getResourceId() != 0? source = ImageSource.create(getResourceId()) : source;
  }

  public boolean hasSource() {
    return source != null;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  @Override
  public boolean isEnabled() {
    return enabled;
  }

  @Override
  public void onBindView(View view) {

  }

  @Override
  public Class getViewHolderClass() {
    return DefaultViewHolder.class;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(title);
    // The order must match the Parcel constructor: title first, then source.
    dest.writeParcelable(source, flags);
  }
}
