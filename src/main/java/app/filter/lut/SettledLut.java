package app.filter.lut;

import app.assets.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * Filter, settled
 */
public class SettledLut extends LutFilterAsset {
  /**
   * Id must match the legacy entry in FilterPresets.
   */
  public SettledLut() {
    super("imgly_lut_settled", ImageSource.create(LutImages.lutSettled), 5, 5, 128);
  }
}
