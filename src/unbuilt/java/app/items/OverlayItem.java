/*
 * Selectable overlay list item shown with OverlayViewHolder. It adds no state to its base, so
 * parcelling is left entirely to the base, and only its layout choice has logic.
 */
package app.items;

import android.os.Parcel;
import android.os.Parcelable;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem;
import ly.img.android.pesdk.ui.viewholder.OverlayViewHolder;

public class OverlayItem extends AbstractIdItem {
  public static final Parcelable.Creator<OverlayItem> CREATOR
    = new Parcelable.Creator<OverlayItem>() {
    public OverlayItem createFromParcel(Parcel in) {
      return new OverlayItem(in);
    }

    public OverlayItem[] newArray(int size) {
      return new OverlayItem[size];
    }
  };

  /**
   * Passes id, name resource and image source straight to the base.
   */
  public OverlayItem(String id, int nameId, ImageSource imageSource) {
    super(id, nameId, imageSource);
  }

  protected OverlayItem(Parcel in) {
    super(in);
  }

  /**
   * Returns j70.b_2.c only when the inherited d equals the literal in the check and
   * OverlayViewHolder's static flag is set. Any other d gets j70.b_2.b. A null d throws
   * NullPointerException before the flag is read.
   */
  @Override
  public int getLayout() {
    if (d.equals("imgly_overlay_none")
      && OverlayViewHolder.SHOW_PREVIEW_IMAGE_ON_NONE_OVERLAY_ITEM) {
      return j70.b_2.c;
    }
    return j70.b_2.b;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }

  public int describeContents() {
    return 0;
  }

  @Override
  public boolean isSelectable() {
    return true;
  }

  public Class getViewHolderClass() {
    return OverlayViewHolder.class;
  }
}
