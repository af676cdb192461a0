package app.filter.lut;

import app.assets.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * Filter, evening
 */
public class EveningLut extends LutFilterAsset {
  /**
   * Id must match the warm entry in FilterPresets.
   */
  public EveningLut() {
    super("imgly_lut_evening", ImageSource.create(LutImages.lutEvening), 5, 5, 128);
  }
}
