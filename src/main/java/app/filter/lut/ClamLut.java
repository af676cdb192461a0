package app.filter.lut;

import app.assets.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * Filter, clam
 */
public class ClamLut extends LutFilterAsset {
  /**
   * Id must match the legacy entry in FilterPresets.
   */
  public ClamLut() {
    super("imgly_lut_clam", ImageSource.create(LutImages.lutClam), 5, 5, 128);
  }
}
