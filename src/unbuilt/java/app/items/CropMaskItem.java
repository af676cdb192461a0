/*
 * A crop item that differs only in layout and view holder. Its only constructor takes a Parcel, so
 * instances come from CREATOR, and its parcel layout is the same as CropItem's.
 */
package app.items;

import android.os.Parcel;
import android.os.Parcelable;

import crop.CropLayouts;
import ly.img.android.pesdk.ui.viewholder.CropMaskViewHolder;

public class CropMaskItem extends CropItem {
  public static final Parcelable.Creator<CropMaskItem> CREATOR = new Parcelable.Creator<CropMaskItem>() {
    public CropMaskItem createFromParcel(Parcel source) {
      return new CropMaskItem(source);
    }

    public CropMaskItem[] newArray(int size) {
      return new CropMaskItem[size];
    }
  };

  protected CropMaskItem(Parcel in) {
    super(in);
  }

  @Override
  public int getItemType() {
    return CropLayouts.cropMaskItem;
  }

  @Override
  public Class r1() {
    return CropMaskViewHolder.class;
  }
}
