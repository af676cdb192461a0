/*
 * An image item that swaps between a normal and a selected drawable, choosing by a selected flag
 * each time a bitmap is requested. Both sources are created by field initializers, so items built
 * by either constructor get them.
 */
package app.items;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import obvilix.ObviLixDrawables;

public class ToggleImageItem extends ImageItem2 {
  public static final Parcelable.Creator<ToggleImageItem> CREATOR = new Parcelable.Creator<ToggleImageItem>() {

    @Override
    public ToggleImageItem createFromParcel(Parcel source) {
      return new ToggleImageItem(source);
    }

    @Override
    public ToggleImageItem[] newArray(int size) {
      return new ToggleImageItem[size];
    }
  };

  private ImageSource selectedImage = ImageSource.create(ObviLixDrawables.toggleSelectedImage);
  private ImageSource normalImage = ImageSource.create(ObviLixDrawables.toggleNormalImage);
  /**
   * Kept in memory only; writeToParcel adds nothing, so an item rebuilt from a parcel starts
   * unselected.
   */
  private boolean selected = false;

  public ToggleImageItem(int type) {
    super(type);
  }

  protected ToggleImageItem(Parcel in) {
    super(in);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public Bitmap getBitmapAt(int size) {
    // Ignores size and asks the current source for its bitmap with no size given.
    return getCurrentSource().getBitmap();
  }

  @Override
  public boolean hasSource() {
    return false;
  }

  public ImageSource getCurrentSource() {
    return selected ? selectedImage : normalImage;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }
}
