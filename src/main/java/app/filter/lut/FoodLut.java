/*
 * Defines the food lookup-table filter asset as imgly_lut_food, the id FilterPresets lists in its
 * legacy category.
 */
package app.filter.lut;

import ly.img.android.pesdk.backend.filter.LutColorFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * Filter, food
 */
public class FoodLut extends LutColorFilterAsset {
  public FoodLut() {
    super("imgly_lut_food", ImageSource.create(LutImages.lutFood), 5, 5, 128);
  }
}
