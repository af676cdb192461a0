/*
 * Stands in for the img.ly SDK's text config of a text layer (the first commit names it
 * ActionCallback; not in the first commit, not served): the text, its alignment, font (the default
 * typeface when none is found), size and corner radius.
 */
package ly.img.android.pesdk.backend.model.config

import android.graphics.Paint

open class ActionCallback(
    text: String,
    val align: Paint.Align,
    font: FontConfig?,
    val fontSize: Int,
    val cornerRadius: Int
) {
    private var textValue = text
    private var fontValue = font ?: FontConfig("imgly_font_default", null)

    val text: String
        get() = textValue

    val font: FontConfig
        get() = fontValue

    fun setText(text: String) {
        textValue = text
    }

    fun setFont(font: FontConfig) {
        fontValue = font
    }
}
