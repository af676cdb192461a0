/*
 * Wraps a caller-supplied ColorConfig as a color list item. It reuses the parent's parceling,
 * bitmap and equality, and differs only in the type its CREATOR rebuilds.
 */
package app.items;

import android.os.Parcel;
import android.os.Parcelable;

import common.CommonLayouts;
import ly.img.android.pesdk.backend.model.config.ColorConfig;
import ly.img.android.pesdk.ui.viewholder.ColorViewHolder;

public class ColorItem extends ConfigColorItem {
  public static final Parcelable.Creator<ColorItem> CREATOR = new Parcelable.Creator<ColorItem>() {
    public ColorItem createFromParcel(Parcel source) {
      return new ColorItem(source);
    }

    public ColorItem[] newArray(int size) {
      return new ColorItem[size];
    }
  };

  public ColorItem(int titleRes, ColorConfig color) {
    super(titleRes, color);
  }

  protected ColorItem(Parcel in) {
    super(in);
  }

  @Override
  public int getItemType() {
    return CommonLayouts.colorItem;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Adds nothing, so the parcel holds only the parent's title, source and config, which is what
    // the Parcel constructor reads back.
    super.writeToParcel(dest, flags);
  }

  @Override
  public Class getViewHolderClass() {
    return ColorViewHolder.class;
  }
}
