/*
 * Defines the quozi lookup-table filter asset as imgly_lut_quozi, the id FilterPresets lists in
 * its legacy category.
 */
package app.filter.lut;

import ly.img.android.pesdk.backend.filter.LutColorFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * Filter, quozi
 */
public class QuoziLut extends LutColorFilterAsset {
  public QuoziLut() {
    super("imgly_lut_quozi", ImageSource.create(LutImages.lutQuozi), 5, 5, 128);
  }
}
