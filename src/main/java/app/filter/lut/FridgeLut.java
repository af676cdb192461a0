/*
 * Defines the fridge lookup-table filter asset as imgly_lut_fridge, passing 8, 8, 512 rather than
 * 5, 5, 128.
 */
package app.filter.lut;

import ly.img.android.pesdk.backend.filter.LutColorFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * Filter, fridge
 */
public class FridgeLut extends LutColorFilterAsset {
  public FridgeLut() {
    super("imgly_lut_fridge", ImageSource.create(LutImages.lutFridge), 8, 8, 512);
  }
}
