package paletteui

import com.melvevex.toolkit.R

/** Images of the colour palette item: its base and the part filled with the colour. */
object Drawables {
    val paletteBase: Int = R.drawable.imgly_icon_option_text_color_bg
    val paletteOverlay: Int = R.drawable.imgly_icon_option_text_color_fill
}
