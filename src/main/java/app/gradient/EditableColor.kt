package app.gradient

import android.os.Parcel
import android.os.Parcelable
import app.link.Color2
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler

@Parcelize
@TypeParceler<Color2, EditableColor.Color2Parceler>
data class EditableColor(
  val color: Color2,
  val which: ColorTarget = ColorTarget.Foreground
) : Parcelable {
  enum class ColorTarget {
    Foreground,
    Background
  }

  /** Color2 is a value class over UInt, which Parcelize cannot write by itself: its 32 bits go as an Int. */
  object Color2Parceler : Parceler<Color2> {
    override fun create(parcel: Parcel) = Color2(parcel.readInt().toUInt())
    override fun Color2.write(parcel: Parcel, flags: Int) = parcel.writeInt(value.toInt())
  }
}
