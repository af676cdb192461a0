package app.items;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.view.View;

import core.AppContext;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.adapter.a_2;
import ly.img.android.pesdk.ui.viewholder.DefaultViewHolder;

/**
 * Base list item holding a title and an optional image source. Subclasses supply the layout type
 * and parcel their own fields after these two.
 */
public abstract class ItemBase implements a_2 {
  private String title;
  private ImageSource source;
  protected boolean enabled = true;

  protected ItemBase() {}

  protected ItemBase(String title, ImageSource source) {
    this.title = title;
    this.source = source;
  }

  /**
   * The title is resolved from the string resource at construction, so AppContext must already be
   * available.
   */
  protected ItemBase(int titleRes) {
    this(AppContext.get().getString(titleRes), null);
  }

  protected ItemBase(int titleRes, ImageSource source) {
    this(AppContext.get().getString(titleRes), source);
  }

  /**
   * Reads in the same order writeToParcel writes: title, then source.
   */
  protected ItemBase(Parcel in) {
    title = in.readString();
    source = in.readParcelable(ImageSource.class.getClassLoader());
  }

  private Bitmap loadBitmap(int size) {
    // Without a source the result is null rather than an error.
    return source != null ? source.getBitmap(size, size, false) : null;
  }

  @Override
  public void C(boolean enable) {
    enabled = enable;
  }

  @Override
  public int O(String value) {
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
    // 0 stands for no resource when there is no source.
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
  public boolean n() {
    return enabled;
  }

  @Override
  public void r0(View view) {

  }

  @Override
  public Class r1() {
    return DefaultViewHolder.class;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(title);
    dest.writeParcelable(source, flags);
  }
}
