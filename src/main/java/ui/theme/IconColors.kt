package ui.theme

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.graphics.Color

/**
 * Each color is stored in its own state holder and read through .value. The getter re-reads
 * .value on every access, so no converted copy is kept outside the holder.
 */
class IconColors(

    neutral: Color,
    neutralDark: Color,
    main: Color,
    danger: Color,
    warning: Color,
    success: Color,
    accent: Color,
    ondark: Color,
    disabled: Color

) {

    private val _neutral = mutableStateOf(neutral, structuralEqualityPolicy())
    val neutral get() = _neutral.value

    private val _neutralDark = mutableStateOf(neutralDark, structuralEqualityPolicy())
    val neutralDark get() = _neutralDark.value

    private val _main = mutableStateOf(main, structuralEqualityPolicy())
    val main get() = _main.value

    private val _danger = mutableStateOf(danger, structuralEqualityPolicy())
    val danger get() = _danger.value

    private val _warning = mutableStateOf(warning, structuralEqualityPolicy())
    val warning get() = _warning.value

    private val _success = mutableStateOf(success, structuralEqualityPolicy())
    val success get() = _success.value

    private val _accent = mutableStateOf(accent, structuralEqualityPolicy())
    val accent get() = _accent.value

    private val _ondark = mutableStateOf(ondark, structuralEqualityPolicy())
    val ondark get() = _ondark.value

    private val _disabled = mutableStateOf(disabled, structuralEqualityPolicy())
    val disabled get() = _disabled.value

    /** The role name screens read for the default icon tint. */
    val primary get() = neutralDark
}
