/*
 * Defines the seventies lookup-table filter asset as imgly_lut_seventies, the id FilterPresets
 * lists in its legacy category.
 */
package app.filter.lut;

import ly.img.android.pesdk.backend.filter.LutColorFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * Filter, seventies
 */
public class SeventiesLut extends LutColorFilterAsset {
  public SeventiesLut() {
    super("imgly_lut_seventies", ImageSource.create(LutImages.lutSeventies), 5, 5, 128);
  }
}
