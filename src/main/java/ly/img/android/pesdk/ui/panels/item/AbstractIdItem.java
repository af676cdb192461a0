/*
 * Base for list items identified by a string id. Equality, hashing and config lookup use only the
 * id, while the title and image are passed to AbstractItem. The constructors chain down to the
 * three-argument form, turning resource ids into strings through ResourceHolder. The parcel
 * constructor and writeToParcel must both handle the id after the superclass fields.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.config.AbstractAsset;

import unnamed.ResourceHolder;

import configs.ConfigCollection;

public abstract class AbstractIdItem extends AbstractItem {
  protected final String itemId;

  protected AbstractIdItem(String itemId) {
    this(itemId, null);
  }

  protected AbstractIdItem(String itemId, String title) {
    this(itemId, title, null);
  }

  protected AbstractIdItem(String itemId, String title, ImageSource imageSource) {
    super(title, imageSource);
    this.itemId = itemId;
  }

  protected AbstractIdItem(String itemId, int titleResId) {
    this(itemId, ResourceHolder.getInstance().getString(titleResId), null);
  }

  protected AbstractIdItem(String itemId, int titleResId, ImageSource imageSource) {
    this(itemId, ResourceHolder.getInstance().getString(titleResId), imageSource);
  }

  /**
   * Same as the (String, int, ImageSource) constructor with the first two arguments swapped. Java
   * picks the overload from the argument types.
   */
  protected AbstractIdItem(int titleResId, String itemId, ImageSource imageSource) {
    this(itemId, titleResId, imageSource);
  }

  protected AbstractIdItem(Parcel in) {
    super(in);
    // Read after super(in) to mirror writeToParcel, which writes the id after the superclass data.
    // Changing either order would misread the parcel.
    itemId = in.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }

    AbstractIdItem that = (AbstractIdItem) obj;
    // Throws NullPointerException when this item's getItemId returns null.
    return getItemId().equals(that.getItemId());
  }

  @Override
  public int hashCode() {
    return getItemId().hashCode();
  }

  /**
   * Looks up by id only, so two equal items resolve to the same config.
   */
  public AbstractAsset findConfig(ConfigCollection configCollection) {
    return configCollection.getConfig(getItemId());
  }

  public String getItemId() {
    return itemId;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeString(itemId);
  }
}
