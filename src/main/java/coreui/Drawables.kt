package coreui

import com.melvevex.toolkit.R

/** Images of the photo editor's option-bar items: the colour fill's base and the part filled. */
object Drawables {
    val colorFillBase: Int = R.drawable.imgly_icon_option_sticker_color_bg
    val colorFillOverlay: Int = R.drawable.imgly_icon_option_sticker_color_fill
}
