package app.filter.lut;

import app.assets.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * Filter, pro400
 */
public class Pro400Lut extends LutFilterAsset {
  /**
   * Id must match the legacy entry in FilterPresets.
   */
  public Pro400Lut() {
    super("imgly_lut_pro400", ImageSource.create(LutImages.lutPro400), 5, 5, 128);
  }
}
