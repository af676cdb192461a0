/*
 * Non-selectable list item that adds no state to its base and uses the option layout with the
 * default view holder. Its only constructor is protected, so code outside the package and
 * subclasses obtains instances from a Parcel through CREATOR.
 */
package app.items;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvevex.toolkit.R;

import ly.img.android.pesdk.ui.panels.item.AbstractIdItem;
import ly.img.android.pesdk.ui.viewholder.DefaultViewHolder;

public class PlainItem2 extends AbstractIdItem {
  public static final Parcelable.Creator<PlainItem2> CREATOR = new Parcelable.Creator<PlainItem2>() {
    public PlainItem2 createFromParcel(Parcel in) {
      return new PlainItem2(in);
    }

    public PlainItem2[] newArray(int size) {
      return new PlainItem2[size];
    }
  };

  protected PlainItem2(Parcel in) {
    super(in);
  }

  @Override
  public int getLayoutResource() {
    return R.layout.imgly_list_item_option;
  }

  /**
   * Writes only the base state, which matches the Parcel constructor's single super(in) read.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }

  @Override
  public boolean isSelectable() {
    return false;
  }

  public Class getViewHolderClass() {
    return DefaultViewHolder.class;
  }
}
