/*
 * Defines the sepiahigh lookup-table filter asset as imgly_lut_sepiahigh, the id FilterPresets
 * lists in its b&w category.
 */
package app.filter.lut;

import ly.img.android.pesdk.backend.filter.LutColorFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * Filter, sepiahigh
 */
public class SepiahighLut extends LutColorFilterAsset {
  public SepiahighLut() {
    super("imgly_lut_sepiahigh", ImageSource.create(LutImages.lutSepiahigh), 5, 5, 128);
  }
}
