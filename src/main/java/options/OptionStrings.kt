/*
 * Keeps option title resource ids as @JvmField statics so Java callers read
 * OptionStrings.option0Title directly instead of through a getter.
 */
package options

import com.melvevex.toolkit.R

/** Titles of the sticker options (ImageOptionItem by option type). */
object OptionStrings {
    /**
     * The numbers are option types and skip 2, 8, 9 and 15, which have no title here.
     */
    @JvmField val option0Title: Int = R.string.pesdk_sticker_button_replace
    @JvmField val option1Title: Int = R.string.pesdk_sticker_button_color
    @JvmField val option3Title: Int = R.string.pesdk_sticker_button_flipH
    @JvmField val option4Title: Int = R.string.pesdk_sticker_button_flipV
    @JvmField val option5Title: Int = R.string.pesdk_sticker_button_straighten
    @JvmField val option6Title: Int = R.string.pesdk_sticker_button_delete
    @JvmField val option7Title: Int = R.string.pesdk_sticker_button_bringToFront
    @JvmField val option10Title: Int = R.string.pesdk_sticker_button_contrast
    @JvmField val option11Title: Int = R.string.pesdk_sticker_button_saturation
    @JvmField val option12Title: Int = R.string.pesdk_sticker_button_brightness
    @JvmField val option13Title: Int = R.string.pesdk_sticker_button_opacity
    /**
     * option14Title reuses the same replace string as option0Title, so both options show one
     * label.
     */
    @JvmField val option14Title: Int = R.string.pesdk_sticker_button_replace
    @JvmField val option16Title: Int = R.string.pesdk_sticker_button_duration
}
