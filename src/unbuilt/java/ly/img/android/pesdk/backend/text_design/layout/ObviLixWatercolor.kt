/*
 * Configures a masked speech bubble design with centered text, o() returning true, and a fixed set
 * of watercolor mask shapes.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable

import unnamed.DesignParcelCreator
import unnamed.LineRandom
import unnamed.MaskShape

open class ObviLixWatercolor : ObviLixMaskedSpeechBubble {
  constructor(parcel: Parcel) : super(parcel)

  constructor(
    id: String,
    fontIds: List<String>
  ) : super(id, fontIds)

  final override fun n(): Paint.Align = Paint.Align.CENTER

  final override fun o(): Boolean = true

  /**
   * The random argument is ignored, so every line gets the same three-shape list.
   */
  final override fun p(rand: LineRandom): List<MaskShape?> = DECORATIVE_ASSETS

  companion object {
    @JvmField
    val FONT_IDS = listOf(
      "imgly_font_permanent_marker",
      "imgly_font_cookie_regular",
      "imgly_font_cookie_regular"
    )

    @JvmField
    val DECORATIVE_ASSETS = listOf(
      MaskShape.WATERCOLOR_1,
      MaskShape.WATERCOLOR_2,
      MaskShape.WATERCOLOR_3,
    )

    @JvmField
    val CREATOR: Parcelable.Creator<ObviLixWatercolor> = DesignParcelCreator(28)
  }
}
