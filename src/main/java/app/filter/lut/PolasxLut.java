/*
 * Defines the polasx lookup-table filter asset as imgly_lut_polasx, the id FilterPresets lists in
 * its legacy category.
 */
package app.filter.lut;

import ly.img.android.pesdk.backend.filter.LutColorFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * Filter, polasx
 */
public class PolasxLut extends LutColorFilterAsset {
  public PolasxLut() {
    super("imgly_lut_polasx", ImageSource.create(LutImages.lutPolasx), 5, 5, 128);
  }
}
