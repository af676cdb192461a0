package ui.theme

import l3.v5_2
import n4.q1_2

/**
 * Three colors, one holder each, stored and read the same way as IconColors.
 */
class LinkColors(

    neutralText: Long,
    neutralUnderline: Long,
    mainUnderline: Long,
) {

    private val _neutralText = v5_2.i(q1_2.j(neutralText), v5_2.s())
    val neutralText get() = _neutralText.value.x()

    private val _neutralUnderline = v5_2.i(q1_2.j(neutralUnderline), v5_2.s())
    val neutralUnderline get() = _neutralUnderline.value.x()

    private val _mainUnderline = v5_2.i(q1_2.j(mainUnderline), v5_2.s())
    val mainUnderline get() = _mainUnderline.value.x()
}
