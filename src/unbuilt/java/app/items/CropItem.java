/*
 * An id item for the crop list whose title can be built from an aspect ratio config found in a
 * ConfigCollection. The constructors forward to AbstractIdItem, and parceling adds nothing to the
 * parent's fields.
 */
package app.items;

import android.os.Parcel;
import android.os.Parcelable;

import config.ConfigCollection;
import crop.CropLayouts;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.config.d_2;
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem;
import ly.img.android.pesdk.ui.viewholder.CropViewHolder;

public class CropItem extends AbstractIdItem {
  public static final Parcelable.Creator<CropItem> CREATOR = new Parcelable.Creator<CropItem>() {
    public CropItem createFromParcel(Parcel source) {
      return new CropItem(source);
    }

    public CropItem[] newArray(int size) {
      return new CropItem[size];
    }
  };

  public CropItem(String id, int textRes) {
    super(id, textRes);
  }

  public CropItem(String id, int textRes, ImageSource imageSource) {
    super(id, textRes, imageSource);
  }

  public CropItem(String id) {
    super(id);
  }

  protected CropItem(Parcel in) {
    super(in);
  }

  @Override
  public int getItemType() {
    return CropLayouts.cropItem;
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
  public boolean u() {
    return true;
  }

  @Override
  public Class r1() {
    return CropViewHolder.class;
  }

  // Without a title, the aspect ratio values are used as the title.
  public String getDisplayTitle(ConfigCollection configCollection) {
    if (getTitle() == null) {
      // The cast requires k to return a d_2 or null.
      d_2 aspectRatio = (d_2) k(configCollection);
      // When k finds nothing, the title stays null, so null is returned and the lookup repeats on
      // the next call.
      if (aspectRatio != null) {
        // Stores the result, so later calls reuse it without consulting the collection; the two
        // values are joined with " : ", for example 4 and 3 give "4 : 3".
        setTitle(aspectRatio.g() + " : " + aspectRatio.d());
      }
    }

    return super.getTitle();
  }
}
