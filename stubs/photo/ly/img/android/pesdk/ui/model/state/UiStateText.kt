/*
 * Stands in for the img.ly SDK's UiStateText (not in the first commit, not served): the text tool's
 * state while the editor runs: the font and colours the next text is made with, as the text font and
 * colour panels set them (null, 0: the text config's default).
 */
package ly.img.android.pesdk.ui.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglyState

class UiStateText : ImglyState() {

    private var fontIdValue: String? = null
    private var foreground = 0
    private var background = 0

    /** The text colour of the next text, 0 for the default. */
    val foregroundColor: Int
        get() = foreground

    /** The background colour of the next text, 0 for the default. */
    val backgroundColor: Int
        get() = background

    /** The font id of the next text, null for the default. */
    val fontId: String?
        get() = fontIdValue

    fun setFontId(id: String?) {
        fontIdValue = id
    }

    fun setForegroundColor(color: Int) {
        foreground = color
    }

    fun setBackgroundColor(color: Int) {
        background = color
    }
}
