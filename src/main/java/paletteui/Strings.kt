package paletteui

import com.melvevex.toolkit.R

/** Titles of the colour palette item. */
object Strings {
    val palette: Int = R.string.imgly_item_color_palette
}
