/*
 * Defines the highcarb lookup-table filter asset as imgly_lut_highcarb, the id FilterPresets lists
 * in its legacy category.
 */
package app.filter.lut;

import ly.img.android.pesdk.backend.filter.LutColorFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * Filter, highcarb
 */
public class HighcarbLut extends LutColorFilterAsset {
  public HighcarbLut() {
    super("imgly_lut_highcarb", ImageSource.create(LutImages.lutHighcarb), 5, 5, 128);
  }
}
