/*
 * Defines the evening lookup-table filter asset as imgly_lut_evening, the id FilterPresets lists
 * in its warm category.
 */
package app.filter.lut;

import ly.img.android.pesdk.backend.filter.LutColorFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * Filter, evening
 */
public class EveningLut extends LutColorFilterAsset {
  public EveningLut() {
    super("imgly_lut_evening", ImageSource.create(LutImages.lutEvening), 5, 5, 128);
  }
}
