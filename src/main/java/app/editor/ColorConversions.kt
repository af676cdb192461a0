package app.editor

import android.graphics.Color as AndroidColor
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import app.colors.HsvColor
import app.link.Color2
import kotlin.math.roundToInt

/** Converts this color to an ARGB color. */
fun HsvColor.colorToArgb(): Color2 {
    // NaN hue is replaced with zero before any channel is read.
    val sanitized = sanitizeAlpha()
    val argb = AndroidColor.HSVToColor(
        (sanitized.alpha * 255).roundToInt(),
        floatArrayOf(sanitized.hue, sanitized.saturation, sanitized.brightness)
    )
    // Mask to the low 32 bits so a negative int such as 0xFF000000 becomes 4278190080 instead of a
    // sign-extended negative long.
    return Color2(argb.toLong() and 0xffffffffL)
}

/** Converts this color to a Compose [Color]. */
fun HsvColor.colorToLong(): Color = argbToColorLong(colorToArgb())

/** Converts this ARGB color to a Compose [Color]. */
fun argbToColorLong(argb: Color2): Color {
    // The same mask keeps a set top byte from sign-extending.
    return Color(argb.value.toLong() and 0xffffffffL)
}

/** Replaces a NaN value of [HsvColor.hue] with zero. */
fun HsvColor.sanitizeAlpha(): HsvColor =
    if (hue.isNaN()) HsvColor(0f, saturation, brightness, alpha) else this

/** Converts a Compose [Color] to an [HsvColor] value. */
fun colorFromLong(value: Color): HsvColor =
    colorFromArgb(Color2(value.toArgb().toLong() and 0xffffffffL))

/** Converts this ARGB color to an [HsvColor] value. */
fun colorFromArgb(argb: Color2): HsvColor {
    val hsv = FloatArray(3)
    AndroidColor.RGBToHSV(argb.red.toInt(), argb.green.toInt(), argb.blue.toInt(), hsv)
    return HsvColor(hsv[0], hsv[1], hsv[2], argb.alpha.toInt() / 255f).sanitizeAlpha()
}
