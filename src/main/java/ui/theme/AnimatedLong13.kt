/*
 * Wraps thirteen packed color values, given as ULong, each in its own Compose snapshot state, and
 * reads them back as ULong through thirteen getters. The states are created once, at construction.
 * Each getter unwraps the current Color of its own slot, so a read during composition or inside a
 * snapshot observer is recorded against that one slot and not the others.
 */
package ui.theme

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

/**
 * Thirteen colors, each held in its own snapshot state.
 */
class AnimatedLong13(
    first: ULong,
    second: ULong,
    third: ULong,
    fourth: ULong,
    fifth: ULong,
    sixth: ULong,
    seventh: ULong,
    eighth: ULong,
    ninth: ULong,
    tenth: ULong,
    eleventh: ULong,
    twelfth: ULong,
    thirteenth: ULong
) {
    /**
     * Color(ULong) takes the argument as its packed bits without conversion, so each slot starts
     * with exactly the value passed in.
     */
    private val _first: MutableState<Color> = mutableStateOf(Color(first))
    private val _second: MutableState<Color> = mutableStateOf(Color(second))
    private val _third: MutableState<Color> = mutableStateOf(Color(third))
    private val _fourth: MutableState<Color> = mutableStateOf(Color(fourth))
    private val _fifth: MutableState<Color> = mutableStateOf(Color(fifth))
    private val _sixth: MutableState<Color> = mutableStateOf(Color(sixth))
    private val _seventh: MutableState<Color> = mutableStateOf(Color(seventh))
    private val _eighth: MutableState<Color> = mutableStateOf(Color(eighth))
    private val _ninth: MutableState<Color> = mutableStateOf(Color(ninth))
    private val _tenth: MutableState<Color> = mutableStateOf(Color(tenth))
    private val _eleventh: MutableState<Color> = mutableStateOf(Color(eleventh))
    private val _twelfth: MutableState<Color> = mutableStateOf(Color(twelfth))
    private val _thirteenth: MutableState<Color> = mutableStateOf(Color(thirteenth))

    /**
     * Returns ULong, not Color: the first .value reads the state, and the second unwraps the
     * Color's packed bits.
     */
    val first get() = _first.value.value
    val second get() = _second.value.value
    val third get() = _third.value.value
    val fourth get() = _fourth.value.value
    val fifth get() = _fifth.value.value
    val sixth get() = _sixth.value.value
    val seventh get() = _seventh.value.value
    val eighth get() = _eighth.value.value
    val ninth get() = _ninth.value.value
    val tenth get() = _tenth.value.value
    val eleventh get() = _eleventh.value.value
    val twelfth get() = _twelfth.value.value
    val thirteenth get() = _thirteenth.value.value
}
