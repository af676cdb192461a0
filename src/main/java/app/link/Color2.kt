/*
 * Packs an ARGB color into one unsigned 32-bit value, with alpha in the top byte and blue in the
 * lowest. Strings are turned into that value by the companion parse, and the string constructor
 * falls back to 0 when parsing fails. The channel getters read bytes back out, and the formatters
 * render only red, green and blue.
 */
package app.link

import java.util.StringTokenizer

/**
 * ARGB color value, parsed from `rgb(...)`, `#...` or `transparent` strings.
 */
@JvmInline
value class Color2(val value: UInt = 0u) {

    constructor(value: Long) : this(value.toUInt())

    constructor(colorString: String) : this(parse(colorString) ?: 0u)

    /**
     * Each channel is a shift and a mask of 0xFF: for 0xFF0A141E, red is 0x0A (10), green 0x14
     * (20) and blue 0x1E (30).
     */
    val alpha: UInt
        get() = value shr 24 and 0xFFu

    val blue: UInt
        get() = value and 0xFFu

    val green: UInt
        get() = value shr 8 and 0xFFu

    val red: UInt
        get() = value shr 16 and 0xFFu

    /**
     * Alpha is dropped, so 0xFF0A141E and 0x000A141E both give "#0a141e".
     */
    fun toHex(): String {
        return String.format("#%02x%02x%02x", red.toInt(), green.toInt(), blue.toInt())
    }

    fun toRgbString(): String {
        return "rgb(${red.toInt()},${green.toInt()},${blue.toInt()})"
    }

    override fun toString(): String {
        return "Color(hex: ${toHex()}, ${toRgbString()})"
    }

    companion object {

        val defaultColor: Color2 = Color2()

        /**
         * Returns null for text of no known form and for any exception thrown while parsing, such
         * as a non-numeric token or a missing token.
         */
        fun parse(colorString: String): UInt? {
            try {
                return when {
                    colorString.startsWith("rgb(") -> {
                        // Spaces, commas and parentheses all split tokens, so "rgb(10, 20, 30)"
                        // yields 10, 20 and 30, giving 0xFF0A141E. A fourth token or a value above
                        // 255 gives null.
                        val colorValues = colorString.trim().substring(4)
                        StringTokenizer(colorValues, ", ()", false).let {
                            val r = it.nextToken().toUInt()
                            val g = it.nextToken().toUInt()
                            val b = it.nextToken().toUInt()
                            if (!it.hasMoreTokens() && r in 0u..255u && g in 0u..255u && b in 0u..255u) {
                                // fully opaque
                                val a = 0xFF000000u
                                a or (r shl 16) or (g shl 8) or b
                            } else {
                                null
                            }
                        }
                    }
                    colorString.startsWith("#") -> {
                        when (colorString.length) {
                            // Each digit is doubled and alpha is forced opaque, so "#1af" becomes
                            // "FF11aaff", giving 0xFF11AAFF.
                            4 -> {
                                val r = colorString.substring(1, 2).repeat(2)
                                val g = colorString.substring(2, 3).repeat(2)
                                val b = colorString.substring(3, 4).repeat(2)
                                ("FF" + r + g + b).toLong(16).toUInt()
                            }
                            5 -> {
                                val r = colorString.substring(1, 2).repeat(2)
                                val g = colorString.substring(2, 3).repeat(2)
                                val b = colorString.substring(3, 4).repeat(2)
                                val a = colorString.substring(4, 5).repeat(2)
                                (r + g + b + a).toLong(16).toUInt()
                            }
                            // Six digits are read as rrggbb, and the OR sets alpha to 0xFF.
                            7 -> {
                                val hex = colorString.substring(1)
                                hex.toUInt(16) or 0xFF000000u
                            }
                            9 -> {
                                val hex = colorString.substring(1)
                                // parse aarrggbb
                                hex.toUInt(16)
                            }
                            else -> {
                                null
                            }
                        }
                    }
                    colorString.equals("transparent", ignoreCase = true) -> {
                        return 0u
                    }
                    else -> {
                        null
                    }
                }
            } catch (ignored: Throwable) {
                // The constructor taking a string turns this null into 0u.
                return null
            }
        }
    }
}
