/*
 * A single-font variant of ObviLixEqualWidth that uses only the ultra font, no padding and no text
 * style. The script font is not in its default list, so with the defaults neither the font
 * replacement nor the word reversal applies.
 */
package app.obvilix

import android.os.Parcel
import android.os.Parcelable
import style.TextStyle

open class ObviLixEqualWidthFat : ObviLixEqualWidth {
  companion object {
    const val IDENTIFIER6 = "imgly_text_design_equal_width_fat"

    @JvmField
    val CREATOR: Parcelable.Creator<ObviLixEqualWidthFat> =
      object : Parcelable.Creator<ObviLixEqualWidthFat> {
        override fun createFromParcel(source: Parcel) = ObviLixEqualWidthFat(source)
        override fun newArray(size: Int) = arrayOfNulls<ObviLixEqualWidthFat>(size)
      }

    private val DEFAULT_FONTS = listOf("imgly_font_ultra")
  }

  /**
   * Runs after the ObviLixEqualWidth init block, so it replaces that 10% padding with zero.
   */
  init {
    padding.set(0f, 0f, 0f, 0f)
  }

  constructor() : this(IDENTIFIER6, DEFAULT_FONTS)

  constructor(
    identifier: String,
    fonts: List<String>,
  ) : super(identifier, fonts)

  /**
   * Never assigned, so getTextStyle always returns null and the random style of ObviLixEqualWidth
   * is not used.
   */
  private var shadow: TextStyle? = null
  override fun getTextStyle(): TextStyle? = shadow

  constructor(parcel: Parcel) : super(parcel)
}
