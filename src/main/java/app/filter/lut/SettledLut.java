/*
 * Defines the settled lookup-table filter asset as imgly_lut_settled, the id FilterPresets lists
 * in its legacy category.
 */
package app.filter.lut;

import ly.img.android.pesdk.backend.filter.LutColorFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * Filter, settled
 */
public class SettledLut extends LutColorFilterAsset {
  public SettledLut() {
    super("imgly_lut_settled", ImageSource.create(LutImages.lutSettled), 5, 5, 128);
  }
}
