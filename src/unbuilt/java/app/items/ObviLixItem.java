/*
 * A plain id item with its own layout and view holder. It forwards construction to AbstractIdItem
 * and adds no fields.
 */
package app.items;

import android.os.Parcel;
import android.os.Parcelable;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem;
import ly.img.android.pesdk.ui.viewholder.ObviLixViewHolder;
import obvilix.ObviLixLayouts;

public class ObviLixItem extends AbstractIdItem {

  public static final Parcelable.Creator<ObviLixItem> CREATOR = new Parcelable.Creator<ObviLixItem>() {
    public ObviLixItem createFromParcel(Parcel source) {
      return new ObviLixItem(source);
    }
    public ObviLixItem[] newArray(int size) {
      return new ObviLixItem[size];
    }
  };

  public ObviLixItem(String id, int textRes, ImageSource imageSource) {
    super(id, textRes, imageSource);
  }

  protected ObviLixItem(Parcel in) {
    super(in);
  }

  @Override
  public int getItemType() {
    return ObviLixLayouts.obviLixItem;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Adds nothing, so the parcel holds exactly what AbstractIdItem writes and what its Parcel
    // constructor reads back.
    super.writeToParcel(dest, flags);
  }

  @Override
  public Class r1() {
    return ObviLixViewHolder.class;
  }

  @Override
  public boolean u() {
    return true;
  }
}
