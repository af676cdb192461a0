/*
 * Keeps a legacy variant of ObviLixBlocksLight that builds its lines directly and reports its own
 * LegacyVersion.
 */
package ly.img.android.pesdk.backend.text_design.layout.legacy

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.model.config.FontAsset
import ly.img.android.pesdk.backend.text_design.layout.ObviLixBlocksLight

import unnamed.DesignParcelCreator
import unnamed.FontStyle
import unnamed.LegacyVersion
import unnamed.LineRandom
import unnamed.TextDesignLine

open class ObviLixBlocksLight_V3_5_0: ObviLixBlocksLight {
  constructor(parcel: Parcel) : super(parcel)

  constructor() : super()
  
  final override fun e(
    randomArray: ArrayList<LineRandom>,
    width: Float
  ): ArrayList<TextDesignLine> {
    // Builds one prepared line per random entry without calling super.e. Each call to l gets the
    // width, the line index and a FontStyle made from the next value of d with 30. An empty random
    // list gives an empty result.
    return randomArray.mapIndexedTo(ArrayList(randomArray.size)) { i, rand ->
      l(
        width,
        i,
        FontStyle(d.nextValue() as FontAsset, 30),
        rand
      ).apply { prepare() }
    }
  }

  /**
   * Each instance gets a fresh LegacyVersion, which getLegacyVersion returns.
   */
  @JvmField
  val legacyVersion = LegacyVersion()

  final override fun getLegacyVersion(): LegacyVersion {
    return legacyVersion
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ObviLixBlocksLight_V3_5_0> = DesignParcelCreator(7);
  }
}
