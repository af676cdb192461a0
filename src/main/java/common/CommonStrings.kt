package common

import com.melvevex.toolkit.R

/** Titles of the photo editor's shared options (ImageOptionItem by option type). */
object CommonStrings {
    @JvmField val option8Title: Int = R.string.pesdk_common_button_redo
    @JvmField val option9Title: Int = R.string.pesdk_common_button_undo
}
