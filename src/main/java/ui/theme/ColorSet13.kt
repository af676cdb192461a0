/*
 * Stores thirteen colors in separate Compose MutableState holders, filled by position from the
 * constructor, and exposes each one through a getter that reads its holder. Because the states are
 * separate, a composable that reads color5 is invalidated only by a change to slot5, not by
 * changes to other slots.
 */
package ui.theme

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.graphics.Color

class ColorSet13(
    slot1: Color,
    slot2: Color,
    slot3: Color,
    slot4: Color,
    slot5: Color,
    slot6: Color,
    slot7: Color,
    slot8: Color,
    slot9: Color,
    slot10: Color,
    slot11: Color,
    slot12: Color,
    slot13: Color,
) {
    /**
     * The slot1 in this initializer is the constructor parameter shadowing this property, so
     * argument order matters: swapping two arguments swaps which getter returns which color.
     * structuralEqualityPolicy compares Color values with equals, so assigning the same color, for
     * example Color.Red over Color.Red, triggers no recomposition.
     */
    private val slot1: MutableState<Color> = mutableStateOf(slot1, structuralEqualityPolicy())
    private val slot2: MutableState<Color> = mutableStateOf(slot2, structuralEqualityPolicy())
    private val slot3: MutableState<Color> = mutableStateOf(slot3, structuralEqualityPolicy())
    private val slot4: MutableState<Color> = mutableStateOf(slot4, structuralEqualityPolicy())
    private val slot5: MutableState<Color> = mutableStateOf(slot5, structuralEqualityPolicy())
    private val slot6: MutableState<Color> = mutableStateOf(slot6, structuralEqualityPolicy())
    private val slot7: MutableState<Color> = mutableStateOf(slot7, structuralEqualityPolicy())
    private val slot8: MutableState<Color> = mutableStateOf(slot8, structuralEqualityPolicy())
    private val slot9: MutableState<Color> = mutableStateOf(slot9, structuralEqualityPolicy())
    private val slot10: MutableState<Color> = mutableStateOf(slot10, structuralEqualityPolicy())
    private val slot11: MutableState<Color> = mutableStateOf(slot11, structuralEqualityPolicy())
    private val slot12: MutableState<Color> = mutableStateOf(slot12, structuralEqualityPolicy())
    private val slot13: MutableState<Color> = mutableStateOf(slot13, structuralEqualityPolicy())

    /**
     * colorN maps to slotN one to one. Reading any of these inside composition or a snapshot
     * observer subscribes the caller to that slot alone.
     */
    val color1: Color get() = slot1.value
    val color2: Color get() = slot2.value
    val color3: Color get() = slot3.value
    val color4: Color get() = slot4.value
    val color5: Color get() = slot5.value
    val color6: Color get() = slot6.value
    val color7: Color get() = slot7.value
    val color8: Color get() = slot8.value
    val color9: Color get() = slot9.value
    val color10: Color get() = slot10.value
    val color11: Color get() = slot11.value
    val color12: Color get() = slot12.value
    val color13: Color get() = slot13.value
}
