/*
 * Keeps a legacy Sunshine variant whose constructor bodies run after ObviLixSunshine's, so they
 * overwrite its Y settings and its framing scale.
 */
package ly.img.android.pesdk.backend.text_design.layout.legacy

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.text_design.layout.ObviLixSunshine

import unnamed.DesignParcelCreator
import unnamed.LegacyVersion

open class ObviLixSunshine_V3_5_0 : ObviLixSunshine {
  constructor(parcel: Parcel) : super(parcel) {
    Y.apply {
      T(0f)
      R(0.3f)
      O(0f)
      S(0.3f)
    }
    // A smaller frame than the default 1/16: at width 800 the image lines in e are 20 tall instead
    // of 50.
    scale = 0.025f
  }

  constructor() : super() {
    Y.apply {
      T(0f)
      R(0.3f)
      O(0f)
      S(0.3f)
    }
    scale = 0.025f
  }

  @JvmField
  val legacyVersion = LegacyVersion()

  final override fun getLegacyVersion(): LegacyVersion {
    return legacyVersion
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ObviLixSunshine_V3_5_0> = DesignParcelCreator(27);
  }
}
