package common

import com.melvevex.toolkit.R

/** Icons of the photo editor's sticker options (ImageOptionItem by option type) and colour ranges. */
object CommonDrawables {
    @JvmField val option1Icon: Int = R.drawable.imgly_icon_option_sticker_color_fill
    @JvmField val option3Icon: Int = R.drawable.imgly_icon_option_flip_horizontal
    @JvmField val option4Icon: Int = R.drawable.imgly_icon_option_flip_vertical
    @JvmField val option5Icon: Int = R.drawable.imgly_icon_straighten
    @JvmField val option6Icon: Int = R.drawable.imgly_icon_delete
    @JvmField val option7Icon: Int = R.drawable.imgly_icon_option_bring_to_front
    @JvmField val option13Icon: Int = R.drawable.imgly_icon_option_opacity
    @JvmField val option14Icon: Int = R.drawable.imgly_icon_replace
    @JvmField val option16Icon: Int = R.drawable.imgly_icon_option_sprite_duration

    /** The colour range's background and the part filled with the colour (RangeItem). */
    @JvmField val rangeStartImage: Int = R.drawable.imgly_icon_option_sticker_color_bg
    @JvmField val rangeEndImage: Int = R.drawable.imgly_icon_option_sticker_color_fill
}
