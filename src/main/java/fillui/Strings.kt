package fillui

import com.melvevex.toolkit.R

/** Titles of the brush's colour fill item. */
object Strings {
    val colorFill: Int = R.string.imgly_item_color_fill
}
