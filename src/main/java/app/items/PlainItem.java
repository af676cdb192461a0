/*
 * An image item with a caller-chosen type, title and source that is never selectable. It adds no
 * state, so its parcel matches the parent's.
 */
package app.items;

import android.os.Parcel;
import android.os.Parcelable;

import ly.img.android.pesdk.backend.decoder.ImageSource;

public class PlainItem extends ImageItem2 {
  public static final Parcelable.Creator<PlainItem> CREATOR = new Parcelable.Creator<PlainItem>() {
    public PlainItem createFromParcel(Parcel source) {
      return new PlainItem(source);
    }

    public PlainItem[] newArray(int size) {
      return new PlainItem[size];
    }
  };

  public PlainItem(int type, int titleRes, ImageSource source) {
    super(type, titleRes, source);
  }

  protected PlainItem(Parcel in) {
    super(in);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }

  @Override
  public boolean isSelectable() {
    // Unlike ImageOptionItem, selection is off for every type.
    return false;
  }
}
