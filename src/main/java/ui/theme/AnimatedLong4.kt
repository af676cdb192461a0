/*
 * Holds four packed ULong colors, each in its own snapshot state, and hands each back as ULong.
 */
package ui.theme

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

/**
 * Four colors, each held in its own snapshot state.
 */
class AnimatedLong4(
    first: ULong,
    second: ULong,
    third: ULong,
    fourth: ULong
) {
    private val _first: MutableState<Color> = mutableStateOf(Color(first))
    private val _second: MutableState<Color> = mutableStateOf(Color(second))
    private val _third: MutableState<Color> = mutableStateOf(Color(third))
    private val _fourth: MutableState<Color> = mutableStateOf(Color(fourth))

    /**
     * Each getter reads through its state, so composition records a read of that slot only.
     */
    val first get() = _first.value.value
    val second get() = _second.value.value
    val third get() = _third.value.value
    val fourth get() = _fourth.value.value
}
