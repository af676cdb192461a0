package app.filter.lut;

import app.assets.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * Filter, sepiahigh
 */
public class SepiahighLut extends LutFilterAsset {
  /**
   * Id must match the b&w entry in FilterPresets.
   */
  public SepiahighLut() {
    super("imgly_lut_sepiahigh", ImageSource.create(LutImages.lutSepiahigh), 5, 5, 128);
  }
}
