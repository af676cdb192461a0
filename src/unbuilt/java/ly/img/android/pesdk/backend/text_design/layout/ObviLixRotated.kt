package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable

import unnamed.Line
import unnamed.LineParams
import unnamed.RandomPicker
import unnamed.RegularLine
import unnamed.RotatedLine
import unnamed.Rotation
import unnamed.TextContext

/**
 * Uppercases all text and frames the regular lines with a [RotatedLine] before and after them.
 */
open class ObviLixRotated : ObviLix {
    /**
     * This must be assigned before createLines runs. Otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rotationSource: RandomPicker<Rotation>

    /**
     * Adds a [RotatedLine] in front of and one behind the regular lines.
     */
    final override fun createLines(text: ArrayList<String>, width: Float): ArrayList<Line> {
        return super.createLines(text, width).apply {
            // Two picks per layout: the first is for the leading line and the second for the
            // trailing one. Swapping them changes which rotation lands where.
            val firstRotation = rotationSource.pick()
            val lastRotation = rotationSource.pick()

            val firstLine = RotatedLine(width, 30f, -0.1f, firstRotation).also {
                it.prepare()
            }
            val lastLine = RotatedLine(width, 30f, -0.1f, lastRotation).also {
                it.prepare()
            }

            // Inserted at index 0 and then appended, so the text lines sit between them. If super
            // returns no lines, only the two rotated lines remain.
            add(0, firstLine)
            add(lastLine)
        }
    }

    /**
     * Uppercases the text.
     */
    final override fun preprocessText(text: String): String {
        return super.preprocessText(text).uppercase()
    }

    /**
     * Create a [RegularLine] with a small [Line.curve].
     */
    final override fun createLine(width: Float, index: Int, measure: LineParams, context: TextContext): Line {
        return RegularLine(context, width, measure).also {
            // Every text line gets the same curve of -0.1.
            it.curve = -0.1f
        }
    }

    // Parcelable
    constructor(parcel: Parcel) : super(parcel)

    constructor(identifier: String, fontAssetIds: List<String>) : super(identifier, fontAssetIds)

    companion object {
        /**
         * Font ids used by this design.
         */
        @JvmField
        val rotatedFonts = listOf("imgly_font_outfit_bold")

        @JvmField
        val CREATOR: Parcelable.Creator<ObviLixRotated> = object : Parcelable.Creator<ObviLixRotated> {
            override fun createFromParcel(source: Parcel) = ObviLixRotated(source)

            override fun newArray(size: Int) = arrayOfNulls<ObviLixRotated>(size)
        }
    }
}
