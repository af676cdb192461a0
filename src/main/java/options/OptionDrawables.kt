package options

import com.melvevex.toolkit.R

/** Icons of the sticker's adjustment options (ImageOptionItem by option type). */
object OptionDrawables {
    @JvmField val option10Icon: Int = R.drawable.imgly_icon_option_sticker_contrast
    @JvmField val option11Icon: Int = R.drawable.imgly_icon_option_sticker_saturation
    @JvmField val option12Icon: Int = R.drawable.imgly_icon_option_sticker_brightness
}
