/*
 * Selectable list item that pairs the base title and image with an int type and travels as a
 * Parcelable. It always uses the same option layout and the default view holder. The parcel form
 * puts the base state first and the type last, and the Parcel constructor reads it back in that
 * order.
 */
package app.items;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvevex.toolkit.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.viewholder.DefaultViewHolder;

public class ImageItem2 extends ItemBase {
  /**
   * createFromParcel goes through the protected Parcel constructor, so that constructor's read
   * order must stay in step with writeToParcel.
   */
  public static final Parcelable.Creator<ImageItem2> CREATOR = new Parcelable.Creator<ImageItem2>() {
    public ImageItem2 createFromParcel(Parcel in) {
      return new ImageItem2(in);
    }

    public ImageItem2[] newArray(int size) {
      return new ImageItem2[size];
    }
  };
  protected int type;

  /**
   * Relies on the base class's no-argument constructor, so only the type is set here.
   */
  public ImageItem2(final int itemType) {
    this.type = itemType;
  }

  public ImageItem2(final int itemType, int titleResId, ImageSource imageSource) {
    super(titleResId, imageSource);
    this.type = itemType;
  }

  public ImageItem2(int itemType, String title, ImageSource imageSource) {
    super(title, imageSource);
    this.type = itemType;
  }

  public ImageItem2(final int itemType, int titleResId) {
    super(titleResId);
    this.type = itemType;
  }

  /**
   * Reads in writeToParcel's order: base fields, then type. Changing one side without the other
   * shifts every later read.
   */
  protected ImageItem2(Parcel in) {
    super(in);
    this.type = in.readInt();
  }

  /**
   * Returns the layout resource whatever the stored type is; only getType exposes that type.
   */
  @Override
  public int getItemType() {
    return R.layout.imgly_list_item_option;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeInt(type);
  }

  public int describeContents() {
    return 0;
  }

  @Override
  public boolean isSelectable() {
    return true;
  }

  public Class getViewHolderClass() {
    return DefaultViewHolder.class;
  }

  @Override
  public boolean equals(Object obj) {
    return obj == this;
  }

  public int getType() {
    return type;
  }
}
