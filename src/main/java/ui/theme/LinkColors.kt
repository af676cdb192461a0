/*
 * Keeps three link colors, one for text and two for underlines, each in a private state holder
 * that its property reads back.
 */
package ui.theme

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.graphics.Color

class LinkColors(

    neutralText: Color,
    neutralUnderline: Color,
    mainUnderline: Color,
) {

    /**
     * The holders are only set at construction, so each getter returns the color it was given
     * then.
     */
    private val _neutralText = mutableStateOf(neutralText, structuralEqualityPolicy())
    val neutralText get() = _neutralText.value

    private val _neutralUnderline = mutableStateOf(neutralUnderline, structuralEqualityPolicy())
    val neutralUnderline get() = _neutralUnderline.value

    private val _mainUnderline = mutableStateOf(mainUnderline, structuralEqualityPolicy())
    val mainUnderline get() = _mainUnderline.value
}
