/*
 * Defines the fixie lookup-table filter asset as imgly_lut_fixie, passing 8, 8, 512 rather than 5,
 * 5, 128.
 */
package app.filter.lut;

import ly.img.android.pesdk.backend.filter.LutColorFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * Filter, fixie
 */
public class FixieLut extends LutColorFilterAsset {
  public FixieLut() {
    super("imgly_lut_fixie", ImageSource.create(LutImages.lutFixie), 8, 8, 512);
  }
}
