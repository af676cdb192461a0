/*
 * Defines the clam lookup-table filter asset as imgly_lut_clam, the id FilterPresets lists in its
 * legacy category.
 */
package app.filter.lut;

import ly.img.android.pesdk.backend.filter.LutColorFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * Filter, clam
 */
public class ClamLut extends LutColorFilterAsset {
  public ClamLut() {
    super("imgly_lut_clam", ImageSource.create(LutImages.lutClam), 5, 5, 128);
  }
}
