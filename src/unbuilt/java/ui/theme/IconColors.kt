package ui.theme

import l3.v5_2
import n4.q1_2

/**
 * Each color is passed through q1_2.j when stored and through .x() when read. The getter re-reads
 * .value on every access, so no converted copy is kept outside the holder.
 */
class IconColors(

    neutral: Long,
    neutralDark: Long,
    main: Long,
    danger: Long,
    warning: Long,
    success: Long,
    accent: Long,
    ondark: Long,
    disabled: Long

) {

    private val _neutral = v5_2.i(q1_2.j(neutral), v5_2.s())
    val neutral get() = _neutral.value.x()

    private val _neutralDark = v5_2.i(q1_2.j(neutralDark), v5_2.s())
    val neutralDark get() = _neutralDark.value.x()

    private val _main = v5_2.i(q1_2.j(main), v5_2.s())
    val main get() = _main.value.x()

    private val _danger = v5_2.i(q1_2.j(danger), v5_2.s())
    val danger get() = _danger.value.x()

    private val _warning = v5_2.i(q1_2.j(warning), v5_2.s())
    val warning get() = _warning.value.x()

    private val _success = v5_2.i(q1_2.j(success), v5_2.s())
    val success get() = _success.value.x()

    private val _accent = v5_2.i(q1_2.j(accent), v5_2.s())
    val accent get() = _accent.value.x()

    private val _ondark = v5_2.i(q1_2.j(ondark), v5_2.s())
    val ondark get() = _ondark.value.x()

    private val _disabled = v5_2.i(q1_2.j(disabled), v5_2.s())
    val disabled get() = _disabled.value.x()
}
