package app.fonts

import android.graphics.Typeface

/**
 * Holds the app-wide default typeface, set once at start from the font manager.
 */
object Fonts {
    private var defaultTypeface: Typeface = Typeface.DEFAULT

    @JvmStatic
    fun setDefaultTypeface(typeface: Typeface?) {
        defaultTypeface = typeface ?: Typeface.DEFAULT
    }
}
