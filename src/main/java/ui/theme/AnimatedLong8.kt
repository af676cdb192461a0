/*
 * Holds eight packed ULong colors, each in its own Compose snapshot state created at construction.
 * Each color is returned as ULong through its own getter, so a read during composition is recorded
 * for that one slot.
 */
package ui.theme

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

/**
 * Eight colors, each held in its own snapshot state.
 */
class AnimatedLong8(
    first: ULong,
    second: ULong,
    third: ULong,
    fourth: ULong,
    fifth: ULong,
    sixth: ULong,
    seventh: ULong,
    eighth: ULong,
) {
    /**
     * Each argument becomes the Color's packed bits unchanged.
     */
    private val _first: MutableState<Color> = mutableStateOf(Color(first))
    private val _second: MutableState<Color> = mutableStateOf(Color(second))
    private val _third: MutableState<Color> = mutableStateOf(Color(third))
    private val _fourth: MutableState<Color> = mutableStateOf(Color(fourth))
    private val _fifth: MutableState<Color> = mutableStateOf(Color(fifth))
    private val _sixth: MutableState<Color> = mutableStateOf(Color(sixth))
    private val _seventh: MutableState<Color> = mutableStateOf(Color(seventh))
    private val _eighth: MutableState<Color> = mutableStateOf(Color(eighth))

    /**
     * Reads the state, then unwraps its current Color to the ULong bits, the same form the
     * constructor takes.
     */
    val first get() = _first.value.value
    val second get() = _second.value.value
    val third get() = _third.value.value
    val fourth get() = _fourth.value.value
    val fifth get() = _fifth.value.value
    val sixth get() = _sixth.value.value
    val seventh get() = _seventh.value.value
    val eighth get() = _eighth.value.value
}
