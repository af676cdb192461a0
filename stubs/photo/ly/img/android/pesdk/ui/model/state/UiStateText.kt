/*
 * Stands in for the img.ly SDK's UiStateText (not in the first commit, not served): the text tool's
 * state while the editor runs: the font, size, corner radius, alignment and colours the next text is
 * made with, as the text panels set them (null, 0: the text config's default).
 */
package ly.img.android.pesdk.ui.model.state

import android.graphics.Paint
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

    /** The font size of the next text, 0 for the default. */
    val fontSize: Int = 0

    /** The corner radius of the next text's background, 0 for none. */
    val cornerRadius: Int = 0

    /** The alignment of the next text. */
    val align: Paint.Align = Paint.Align.CENTER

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
