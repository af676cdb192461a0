/*
 * Builds an image list item from an option type number. The type picks a title string and an icon
 * drawable through two static lookup tables, and the icon becomes the item's image source. Types
 * 10 to 13 are selectable and the rest are not. Unsupported types throw a RuntimeException while
 * the item is being constructed.
 */
package app.items;

import android.os.Parcel;
import android.os.Parcelable;

import common.CommonDrawables;
import common.CommonLayouts;
import common.CommonStrings;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import options.OptionDrawables;
import options.OptionStrings;

public class ImageOptionItem extends ImageItem2 {

  public static final Parcelable.Creator<ImageOptionItem> CREATOR = new Parcelable.Creator<ImageOptionItem>() {
    public ImageOptionItem createFromParcel(Parcel source) {
      return new ImageOptionItem(source);
    }

    public ImageOptionItem[] newArray(int size) {
      return new ImageOptionItem[size];
    }
  };

  public ImageOptionItem(int type) {
    // The static lookups run before the superclass constructor, so a type missing from either
    // table throws here. Types 0, 8 and 9 have titles but no icon, so only 1 to 7, 10 to 14 and 16
    // construct; for example, type 2 gets option1Title and option1Icon.
    super(type, getTitleRes(type), ImageSource.create(getImageRes(type)));
  }

  protected ImageOptionItem(Parcel in) {
    super(in);
  }

  // Maps an option type to its title string resource.
  static public int getTitleRes(int type) {
    switch (type) {
      case 0:
        return OptionStrings.option0Title;
      case 1:
      // Types 1 and 2 share one title here and one icon below.
      case 2:
        return OptionStrings.option1Title;
      case 3:
        return OptionStrings.option3Title;
      case 4:
        return OptionStrings.option4Title;
      case 5:
        return OptionStrings.option5Title;
      case 6:
        return OptionStrings.option6Title;
      case 7:
        return OptionStrings.option7Title;
      case 8:
        return CommonStrings.option8Title;
      case 9:
        return CommonStrings.option9Title;
      case 10:
        return OptionStrings.option10Title;
      case 11:
        return OptionStrings.option11Title;
      case 12:
        return OptionStrings.option12Title;
      case 13:
        return OptionStrings.option13Title;
      case 14:
        return OptionStrings.option14Title;
      case 16:
        return OptionStrings.option16Title;
      // Reached for 15, negative values and anything above 16.
      default:
        throw new RuntimeException("Option not supported id:" + type);
    }
  }

  // Maps an option type to its icon drawable resource.
  static public int getImageRes(int type) {
    switch (type) {
      case 1:
      case 2:
        return CommonDrawables.option1Icon;
      case 3:
        return CommonDrawables.option3Icon;
      case 4:
        return CommonDrawables.option4Icon;
      case 5:
        return CommonDrawables.option5Icon;
      case 6:
        return CommonDrawables.option6Icon;
      case 7:
        return CommonDrawables.option7Icon;
      case 10:
        return OptionDrawables.option10Icon;
      case 11:
        return OptionDrawables.option11Icon;
      case 12:
        return OptionDrawables.option12Icon;
      case 13:
        return CommonDrawables.option13Icon;
      case 14:
        return CommonDrawables.option14Icon;
      case 16:
        return CommonDrawables.option16Icon;
      default:
        // Also reached for 0, 8 and 9, which do have titles above.
        throw new RuntimeException("Option not supported");
    }
  }

  @Override
  public int getItemType() {
    return CommonLayouts.imageOptionItem;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean hasSource() {
    return true;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }

  @Override
  public boolean isSelectable() {
    // Reads the type field inherited from ImageItem2.
    return type == 12 || type == 10 || type == 11 || type == 13;
  }
}
