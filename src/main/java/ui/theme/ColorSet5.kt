/*
 * Holds five Compose colors, each in a private snapshot state holder seeded from the constructor
 * argument with the same number and read back by the getter with that number.
 */
package ui.theme

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.graphics.Color

/**
 * Parameters are plain, not val, so only the holders keep the colors after construction.
 */
class ColorSet5(
    slot1: Color,
    slot2: Color,
    slot3: Color,
    slot4: Color,
    slot5: Color
) {
    /**
     * The constructor parameter shadows the property here, so slot1 is the argument; each holder
     * gets its own structuralEqualityPolicy() call.
     */
    private val slot1: MutableState<Color> = mutableStateOf(slot1, structuralEqualityPolicy())
    private val slot2: MutableState<Color> = mutableStateOf(slot2, structuralEqualityPolicy())
    private val slot3: MutableState<Color> = mutableStateOf(slot3, structuralEqualityPolicy())
    private val slot4: MutableState<Color> = mutableStateOf(slot4, structuralEqualityPolicy())
    private val slot5: MutableState<Color> = mutableStateOf(slot5, structuralEqualityPolicy())

    /**
     * Each getter reads its holder per call, so a snapshot observer reading color1 tracks slot1.
     */
    val color1: Color get() = slot1.value
    val color2: Color get() = slot2.value
    val color3: Color get() = slot3.value
    val color4: Color get() = slot4.value
    val color5: Color get() = slot5.value
}
