package app.filter.lut;

import app.assets.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * Filter, fixie
 */
public class FixieLut extends LutFilterAsset {
  /**
   * Id matches FilterPresets; passes 8, 8, 512, not the usual 5, 5, 128.
   */
  public FixieLut() {
    super("imgly_lut_fixie", ImageSource.create(LutImages.lutFixie), 8, 8, 512);
  }
}
