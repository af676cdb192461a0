package obvilix

import com.melvevex.toolkit.R

/** Images of the text design's invert toggle: on and off. */
object ObviLixDrawables {
    @JvmField val toggleSelectedImage: Int = R.drawable.imgly_icon_option_text_design_inverted_enabled
    @JvmField val toggleNormalImage: Int = R.drawable.imgly_icon_option_text_design_inverted_disabled
}
