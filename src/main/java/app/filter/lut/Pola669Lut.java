/*
 * Defines the pola669 lookup-table filter asset as imgly_lut_pola669, the id FilterPresets lists
 * in its smooth category.
 */
package app.filter.lut;

import ly.img.android.pesdk.backend.filter.LutColorFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * Filter, pola669
 */
public class Pola669Lut extends LutColorFilterAsset {
  public Pola669Lut() {
    super("imgly_lut_pola669", ImageSource.create(LutImages.lutPola669), 5, 5, 128);
  }
}
