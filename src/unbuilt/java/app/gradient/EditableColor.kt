package app.gradient

import android.os.Parcelable
import app.link.Color2
import kotlinx.parcelize.Parcelize

@Parcelize
data class EditableColor(
  val color: Color2,
  val which: ColorTarget = ColorTarget.Foreground
) : Parcelable {
  enum class ColorTarget {
    Foreground,
    Background
  }
}
