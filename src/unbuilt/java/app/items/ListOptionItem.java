/*
 * An id item that carries a list of option values in an h_2 container, which is also an ArrayList.
 * Equality checks the inherited d field and the list. The list is written after the parent's
 * fields with writeList.
 */
package app.items;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import config.ConfigCollection;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.config.a_2;
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem;
import ly.img.android.pesdk.utils.h_2;
import options.OptionLayouts;

public class ListOptionItem extends AbstractIdItem {

  public static final Parcelable.Creator<ListOptionItem> CREATOR = new Parcelable.Creator<ListOptionItem>() {
    public ListOptionItem createFromParcel(Parcel source) {
      return new ListOptionItem(source);
    }

    public ListOptionItem[] newArray(int size) {
      return new ListOptionItem[size];
    }
  };

  protected final h_2 values;

  public ListOptionItem(String id, int textRes, ImageSource imageSource, List list) {
    super(id, textRes, imageSource);

    values = new h_2();
    values.A0(list);
  }

  protected ListOptionItem(Parcel in) {
    super(in);

    h_2 parcelValues = h_2
        .v0(in, ListOptionValue.class.getClassLoader());
    // A null result from h_2.v0 is replaced with an empty container, so values is never null.
    values = parcelValues == null ? new h_2() : parcelValues;
  }

  @Override
  public int getItemType() {
    return OptionLayouts.listOptionItem;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof ListOptionItem) {
      ListOptionItem item = (ListOptionItem) o;
      return d.equals(item.d) &&
          values.equals(item.values);
    }

    return false;
  }

  @Override
  public int hashCode() {
    // Uses only the list, which stays consistent with equals, since equal items have equal lists.
    return values.hashCode();
  }

  @Override
  public a_2 k(ConfigCollection originalConfig) {
    a_2 foundAssetConfig = super.k(originalConfig);
    return foundAssetConfig;
  }

  public ArrayList getValues() {
    // Returns the live container rather than a copy, so changes made by callers alter this item
    // and its equality.
    return values;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeList(values);
  }

  @Override
  public boolean u() {
    return true;
  }
}
