/*
 * Stands in for the img.ly SDK's ColorMatrixUtils (not in the first commit, not served): the colour
 * matrices of a sticker's adjustments, as its layer settings build its colour filter. The values
 * are those the settings keep: 0 leaves the image as it is, saturation, contrast and brightness
 * go from -1 to 1 (a guess at the SDK's scale), opacity from 0 to 1.
 */
package ly.img.android.pesdk.utils

import android.graphics.ColorMatrix

object ColorMatrixUtils {

    @JvmStatic
    fun saturationMatrix(saturation: Float): ColorMatrix = ColorMatrix().apply { setSaturation(1f + saturation) }

    @JvmStatic
    fun contrastMatrix(contrast: Float): ColorMatrix {
        val scale = 1f + contrast
        val shift = (1f - scale) * 127.5f
        return ColorMatrix(
            floatArrayOf(
                scale, 0f, 0f, 0f, shift,
                0f, scale, 0f, 0f, shift,
                0f, 0f, scale, 0f, shift,
                0f, 0f, 0f, 1f, 0f
            )
        )
    }

    @JvmStatic
    fun brightnessMatrix(brightness: Float): ColorMatrix {
        val shift = brightness * 255f
        return ColorMatrix(
            floatArrayOf(
                1f, 0f, 0f, 0f, shift,
                0f, 1f, 0f, 0f, shift,
                0f, 0f, 1f, 0f, shift,
                0f, 0f, 0f, 1f, 0f
            )
        )
    }

    @JvmStatic
    fun opacityMatrix(opacity: Float): ColorMatrix = ColorMatrix().apply { setScale(1f, 1f, 1f, opacity) }
}
