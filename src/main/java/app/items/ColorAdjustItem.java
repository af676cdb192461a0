/*
 * Holds a color swatch item whose color can be changed after creation, plus horizontal and
 * vertical positions that callers set and read back. The item creates a ColorAdjustConfig, and the
 * parent stores it as its config. config2 points to that same object, so setColor, getConfig,
 * equals, hashCode and the swatch bitmap all use one color value. Parceling is inherited: the
 * parent writes the title, source and config, and the nested config appends its colorValue.
 */
package app.items;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import common.CommonLayouts;
import ly.img.android.pesdk.backend.model.config.ColorConfig;
import ly.img.android.pesdk.ui.viewholder.ColorViewHolder;

public class ColorAdjustItem extends ConfigColorItem {
  public static final Parcelable.Creator<ColorAdjustItem> CREATOR = new Parcelable.Creator<ColorAdjustItem>() {
    public ColorAdjustItem createFromParcel(Parcel source) {
      return new ColorAdjustItem(source);
    }
    public ColorAdjustItem[] newArray(int size) {
      return new ColorAdjustItem[size];
    }
  };
  /**
   * Kept in memory only; writeToParcel adds nothing, so an item rebuilt from a parcel starts with
   * both values at -1.
   */
  private float horizontalValue = -1;
  private float verticalValue = -1;
  /**
   * Field initializers run after super(...) returns, so this reads the config the parent
   * constructor just stored, for new and parcelled items alike; the cast requires that config to
   * be a ColorAdjustConfig.
   */
  private ColorAdjustConfig config2 = (ColorAdjustConfig) super.getConfig();


  public ColorAdjustItem(int titleRes) {
    // The 0 only reaches ColorConfig; the reported color is colorValue, which also starts at 0
    // until setColor is called.
    super(titleRes, new ColorAdjustConfig(0));
  }

  protected ColorAdjustItem(Parcel in) {
    super(in);
  }


  @Override
  public int getItemType() {
    return CommonLayouts.colorAdjustItem;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ColorAdjustItem && config2.equals(((ColorAdjustItem) o).config2);
  }

  @Override
  public int hashCode() {
    return config2.hashCode();
  }

  @Override
  public Bitmap getBitmapAt(int size) {
    // createBitmap with width 1 and height 1 reads one entry, so only the first element becomes
    // the pixel.
    int[] data = new int[] {config2.getColor(), config2.getColor()};
    return Bitmap.createBitmap(data, 1, 1, Bitmap.Config.ARGB_8888);
  }

  @Override
  public ColorConfig getConfig() {
    return config2;
  }

  public float getHorizontalValue() {
    return horizontalValue;
  }

  public float getVerticalValue() {
    return verticalValue;
  }

  public boolean hasValues() {
    // The -1 defaults count as unset; 0 is a valid edge position.
    return horizontalValue >= 0 && verticalValue >= 0;
  }

  public void setColor(int color) {
    // Changes the shared config in place, so the swatch, equals and hashCode all follow the new
    // color.
    config2.setColorValue(color);
  }

  public void setHorizontalValue(float horizontal) {
    this.horizontalValue = horizontal;
  }

  public void setVerticalValue(float vertical) {
    this.verticalValue = vertical;
  }

  @Override
  public boolean hasSource() {
    return false;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }

  @Override
  public Class getViewHolderClass() {
    return ColorViewHolder.class;
  }

  @Override
  public boolean isSelectable() {
    return true;
  }

  // Color config whose reported color can be changed after creation.
  public static class ColorAdjustConfig extends ColorConfig {
    public static final Parcelable.Creator<ColorAdjustConfig> CREATOR =
        new Parcelable.Creator<ColorAdjustConfig>() {
          @Override
          public ColorAdjustConfig createFromParcel(Parcel source) {
            return new ColorAdjustConfig(source);
          }

          @Override
          public ColorAdjustConfig[] newArray(int size) {
            return new ColorAdjustConfig[size];
          }
        };
    private int colorValue;

    protected ColorAdjustConfig(int color) {
      super(color);
    }

    protected ColorAdjustConfig(Parcel in) {
      super(in);
      // Read after the ColorConfig fields, in the order writeToParcel writes them.
      colorValue = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeInt(colorValue);
    }

    @Override
    public int getColor() {
      // Returns colorValue rather than the color given to the ColorConfig constructor.
      return colorValue;
    }

    public void setColorValue(int colorValue) {
      this.colorValue = colorValue;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (o == null || getClass() != o.getClass()) {
        return false;
      }
      if (!super.equals(o)) {
        return false;
      }

      ColorAdjustConfig that = (ColorAdjustConfig) o;

      return colorValue == that.colorValue;
    }
  }
}
