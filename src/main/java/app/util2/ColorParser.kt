/*
 * Turns CSS-like color strings into Android color ints: "rgb(r, g, b)", three- or four-digit hex
 * shorthand, "transparent", or anything Color.parseColor accepts. Any thrown error, out-of-range
 * channel or extra token gives Color.MAGENTA instead. toHexString goes the other way to "#rrggbb"
 * and drops alpha.
 */
package app.util2

import android.graphics.Color
import java.util.StringTokenizer

fun String.parseColor(): Int = try {
    when {
        startsWith("rgb(") -> {
            val colorString = trim().substring(4)
            // Splitting on commas, spaces and parentheses turns "10, 20, 30)" into three tokens; a
            // fourth token makes the input invalid.
            val colorCommaTokenizer = StringTokenizer(colorString, ", ()")
            val red = colorCommaTokenizer.nextToken().toInt()
            val green = colorCommaTokenizer.nextToken().toInt()
            val blue = colorCommaTokenizer.nextToken().toInt()
            if (colorCommaTokenizer.hasMoreTokens()
                || !(0..255).contains(red)
                || !(0..255).contains(green)
                || !(0..255).contains(blue)
            ) {
                throw NumberFormatException()
            }
            Color.rgb(red.toInt(), green.toInt(), blue.toInt())
        }
        // Each digit is doubled, so "#f0a" becomes "#ff00aa" before parsing.
        length == 4 && this[0] == '#' -> Color.parseColor(
            "${this[0]}${this[1].toString().repeat(2)}${this[2].toString().repeat(2)}${this[3].toString().repeat(2)}")
        length == 5 && this[0] == '#' -> Color.parseColor(
            "${this[0]}${this[1].toString().repeat(2)}${this[2].toString().repeat(2)}${this[3].toString().repeat(2)}${this[4].toString().repeat(2)}")
        this == "transparent" -> Color.TRANSPARENT
        else -> Color.parseColor(this)
    }
} catch (e: Throwable) {
    Color.MAGENTA
}

fun Int.toHexString() = "#%02x%02x%02x".format(Color.red(this),
    Color.green(this), Color.blue(this))
