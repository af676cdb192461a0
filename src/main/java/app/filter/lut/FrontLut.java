/*
 * Defines the front lookup-table filter asset as imgly_lut_front, the id FilterPresets lists in
 * its vintage category.
 */
package app.filter.lut;

import ly.img.android.pesdk.backend.filter.LutColorFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * Filter, front
 */
public class FrontLut extends LutColorFilterAsset {
  public FrontLut() {
    super("imgly_lut_front", ImageSource.create(LutImages.lutFront), 8, 8, 512);
  }
}
