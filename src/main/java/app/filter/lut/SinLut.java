/*
 * Defines the sin lookup-table filter asset as imgly_lut_sin, a b&w entry in FilterPresets,
 * passing 8, 8, 512.
 */
package app.filter.lut;

import ly.img.android.pesdk.backend.filter.LutColorFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * Filter, sin
 */
public class SinLut extends LutColorFilterAsset {
  public SinLut() {
    super("imgly_lut_sin", ImageSource.create(LutImages.lutSin), 8, 8, 512);
  }
}
