/*
 * Wraps one BlendMode value as an id item whose id is the mode's name. Equality and hashing depend
 * only on the mode. The mode crosses a parcel as its enum ordinal, written after the parent's
 * fields.
 */
package app.items;

import android.os.Parcel;
import android.os.Parcelable;

import blending.BlendMode;
import blendui.BlendLayouts;
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem;
import ly.img.android.pesdk.ui.viewholder.BlendModeViewHolder;

public class BlendModeItem extends AbstractIdItem {

  public static final Parcelable.Creator<BlendModeItem> CREATOR = new Parcelable.Creator<BlendModeItem>() {
    public BlendModeItem createFromParcel(Parcel source) {
      return new BlendModeItem(source);
    }

    public BlendModeItem[] newArray(int size) {
      return new BlendModeItem[size];
    }
  };

  protected BlendMode blendMode;

  public BlendModeItem(int textRes, BlendMode blendMode) {
    // blendMode.name() is evaluated here, so this constructor needs a non-null mode.
    super(blendMode.name(), textRes);

    this.blendMode = blendMode;
  }

  protected BlendModeItem(Parcel in) {
    super(in);

    int blendModeRes = in.readInt();
    // -1 stands for no mode; any other number indexes BlendMode.values(), so the enum order must
    // be the same when writing and reading.
    blendMode = blendModeRes == -1 ? null : BlendMode.values()[blendModeRes];
  }

  @Override
  public int getItemType() {
    return BlendLayouts.blendModeItem;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    BlendModeItem that = (BlendModeItem) o;

    // Enum constants are singletons, so == compares them fully.
    return blendMode == that.blendMode;
  }

  @Override
  public int hashCode() {
    return blendMode != null ? blendMode.hashCode() : 0;
  }

  public BlendMode getBlendMode() {
    return blendMode;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeInt(blendMode == null ? -1 : blendMode.ordinal());
  }

  @Override
  public Class r1() {
    return BlendModeViewHolder.class;
  }

  @Override
  public boolean u() {
    return true;
  }
}
