/*
 * Presents a ColorConfig as a selectable list item with no image source and draws its color as a
 * one-pixel bitmap. Equality and hashing follow the config alone. The parcel carries the ItemBase
 * title and source, followed by the config.
 */
package app.items;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import common.CommonLayouts;
import ly.img.android.pesdk.backend.model.config.ColorConfig;
import ly.img.android.pesdk.ui.viewholder.ColorViewHolder;

public class ConfigColorItem extends ItemBase {

  public static final Parcelable.Creator<ConfigColorItem> CREATOR = new Parcelable.Creator<ConfigColorItem>() {
    public ConfigColorItem createFromParcel(Parcel source) {
      return new ConfigColorItem(source);
    }
    public ConfigColorItem[] newArray(int size) {
      return new ConfigColorItem[size];
    }
  };

  /**
   * Must be non-null, because equals, hashCode and getBitmapAt call it directly.
   */
  private ColorConfig config;

  public ConfigColorItem(int titleRes, ColorConfig color) {
    super(titleRes);
    this.config = color;
  }

  protected ConfigColorItem(Parcel in) {
    super(in);
    // Read after ItemBase's fields, in the order writeToParcel writes them.
    config = in.readParcelable(ColorConfig.class.getClassLoader());
  }

  @Override
  public int getItemType() {
    return CommonLayouts.colorItem;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ConfigColorItem && config.equals(((ConfigColorItem) o).config);
  }

  @Override
  public int hashCode() {
    return config.hashCode();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    // Goes through getConfig, so a subclass that overrides it decides which config is written.
    dest.writeParcelable(getConfig(), flags);
  }

  @Override
  public boolean hasSource() {
    return false;
  }

  // A single pixel bitmap filled with the configured color.
  @Override
  public Bitmap getBitmapAt(int size) {
    // createBitmap reads width times height entries, here one, so only the first element is used.
    int[] data = new int[] {config.getColor(), config.getColor()};
    return Bitmap.createBitmap(data, 1, 1, Bitmap.Config.ARGB_8888);
  }

  public ColorConfig getConfig() {
    return config;
  }

  @Override
  public Class getViewHolderClass() {
    return ColorViewHolder.class;
  }

  @Override
  public boolean isSelectable() {
    return true;
  }
}
