/*
 * Defines the fall lookup-table filter asset as imgly_lut_fall, the id FilterPresets lists in its
 * smooth category.
 */
package app.filter.lut;

import ly.img.android.pesdk.backend.filter.LutColorFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * Filter, fall
 */
public class FallLut extends LutColorFilterAsset {
  public FallLut() {
    super("imgly_lut_fall", ImageSource.create(LutImages.lutFall), 5, 5, 128);
  }
}
