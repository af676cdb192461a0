/*
 * Defines the pro400 lookup-table filter asset as imgly_lut_pro400, the id FilterPresets lists in
 * its legacy category.
 */
package app.filter.lut;

import ly.img.android.pesdk.backend.filter.LutColorFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * Filter, pro400
 */
public class Pro400Lut extends LutColorFilterAsset {
  public Pro400Lut() {
    super("imgly_lut_pro400", ImageSource.create(LutImages.lutPro400), 5, 5, 128);
  }
}
