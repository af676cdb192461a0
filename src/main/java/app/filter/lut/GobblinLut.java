/*
 * Defines the gobblin lookup-table filter asset as imgly_lut_gobblin, the id FilterPresets lists
 * in its legacy category.
 */
package app.filter.lut;

import ly.img.android.pesdk.backend.filter.LutColorFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * Filter, gobblin
 */
public class GobblinLut extends LutColorFilterAsset {
  public GobblinLut() {
    super("imgly_lut_gobblin", ImageSource.create(LutImages.lutGobblin), 5, 5, 128);
  }
}
