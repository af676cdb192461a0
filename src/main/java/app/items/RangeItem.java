/*
 * Shows an option icon item whose picture is a color fill between a start image and an end image.
 * The fill is redrawn from an integer value each time a bitmap is requested. The parcel adds the
 * fill images and the value after the parent's fields.
 */
package app.items;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import common.CommonDrawables;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.utils.ColorFillSource;

public class RangeItem extends ImageOptionItem {
  public static final Parcelable.Creator<RangeItem> CREATOR =
      new Parcelable.Creator<RangeItem>() {
        @Override
        public RangeItem createFromParcel(Parcel source) {
          return new RangeItem(source);
        }

        @Override
        public RangeItem[] newArray(int size) {
          return new RangeItem[size];
        }
      };
  private ColorFillSource images;
  private int value;

  public RangeItem(int type, int value) {
    // super(type) runs the ImageOptionItem lookups, so the type must have both a title and an icon
    // there.
    super(type);
    this.value = value;
    images = new ColorFillSource(ImageSource.create(CommonDrawables.rangeStartImage),
        ImageSource.create(CommonDrawables.rangeEndImage));
  }

  protected RangeItem(Parcel in) {
    super(in);
    images = in.readParcelable(ColorFillSource.class.getClassLoader());
    value = in.readInt();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public Bitmap getBitmapAt(int size) {
    // Ignores size; the drawing depends only on the current value.
    return images.drawColorFill(value);
  }

  @Override
  public boolean hasSource() {
    return false;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeParcelable(images, flags);
    // Written after images, matching the read order in the Parcel constructor.
    dest.writeInt(this.value);
  }

  public void setValue(int value) {
    this.value = value;
  }
}
