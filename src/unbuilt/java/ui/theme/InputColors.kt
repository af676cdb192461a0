package ui.theme

import l3.v5_2
import n4.q1_2

/**
 * Six colors, each in its own holder, stored via q1_2.j and returned via .value.x() on every read,
 * as in IconColors.
 */
class InputColors(

    border: Long,
    activeBorder: Long,
    placeholderText: Long,
    errorBorder: Long,
    bg: Long,
    focusBorder: Long,

    ) {

    private val _border = v5_2.i(q1_2.j(border), v5_2.s())
    val border get() = _border.value.x()

    private val _activeBorder = v5_2.i(q1_2.j(activeBorder), v5_2.s())
    val activeBorder get() = _activeBorder.value.x()

    private val _placeholderText = v5_2.i(q1_2.j(placeholderText), v5_2.s())
    val placeholderText get() = _placeholderText.value.x()

    private val _errorBorder = v5_2.i(q1_2.j(errorBorder), v5_2.s())
    val errorBorder get() = _errorBorder.value.x()

    private val _bg = v5_2.i(q1_2.j(bg), v5_2.s())
    val bg get() = _bg.value.x()

    private val _focusBorder = v5_2.i(q1_2.j(focusBorder), v5_2.s())
    val focusBorder get() = _focusBorder.value.x()
}
