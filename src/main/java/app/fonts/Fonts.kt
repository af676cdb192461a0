package app.fonts

import android.graphics.Typeface

/**
 * The app-wide default typeface, set once at start from the font manager.
 */
object Fonts {
    var defaultTypeface: Typeface = Typeface.DEFAULT
        private set

    @JvmStatic
    fun setDefaultTypeface(typeface: Typeface?) {
        defaultTypeface = typeface ?: Typeface.DEFAULT
    }
}
