/*
 * Holds the six colors a text input uses for borders, placeholder text and background. Each
 * constructor argument goes once into a private Compose state holder, and each property reads that
 * holder, so a read inside composition counts as a state read by the caller.
 */
package ui.theme

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.graphics.Color

/**
 * Six colors, each in its own holder, stored in a state holder and returned via .value on every read,
 * as in IconColors.
 */
class InputColors(

    border: Color,
    activeBorder: Color,
    placeholderText: Color,
    errorBorder: Color,
    bg: Color,
    focusBorder: Color,

    ) {

    /**
     * Nothing in the class writes to any of these holders, so each getter returns its constructor
     * argument for the object's whole life.
     */
    private val _border = mutableStateOf(border, structuralEqualityPolicy())
    val border get() = _border.value

    private val _activeBorder = mutableStateOf(activeBorder, structuralEqualityPolicy())
    val activeBorder get() = _activeBorder.value

    private val _placeholderText = mutableStateOf(placeholderText, structuralEqualityPolicy())
    val placeholderText get() = _placeholderText.value

    private val _errorBorder = mutableStateOf(errorBorder, structuralEqualityPolicy())
    val errorBorder get() = _errorBorder.value

    private val _bg = mutableStateOf(bg, structuralEqualityPolicy())
    val bg get() = _bg.value

    private val _focusBorder = mutableStateOf(focusBorder, structuralEqualityPolicy())
    val focusBorder get() = _focusBorder.value
}
