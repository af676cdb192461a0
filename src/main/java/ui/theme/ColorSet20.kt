/*
 * Holds twenty Compose colors, each wrapped in a private snapshot state holder seeded from the
 * constructor argument of the same number. Data enters only through the constructor, and each
 * getter returns the current value of the holder whose number it shares. Reading a getter inside a
 * composable or snapshot observer records a read of that holder. No code in the class writes a
 * holder after construction.
 */
package ui.theme

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.graphics.Color

/**
 * Twenty colors are passed in, and each becomes a private holder read by the getters below.
 */
class ColorSet20(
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
    slot14: Color,
    slot15: Color,
    slot16: Color,
    slot17: Color,
    slot18: Color,
    slot19: Color,
    slot20: Color,
) {
    /**
     * Parameters shadow same-named properties in initializers, so each holder starts from its
     * argument.
     */
    private val slot1: MutableState<Color> = mutableStateOf(slot1, structuralEqualityPolicy())
    /**
     * Holders 1 to 16 are built in numeric order, each from its own argument, before the four
     * declared below.
     */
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
    private val slot14: MutableState<Color> = mutableStateOf(slot14, structuralEqualityPolicy())
    private val slot15: MutableState<Color> = mutableStateOf(slot15, structuralEqualityPolicy())
    private val slot16: MutableState<Color> = mutableStateOf(slot16, structuralEqualityPolicy())
    
    /**
     * Kotlin runs initializers in declaration order, so these holders are built as 19, 17, 20, 18,
     * after slot16.
     */
    private val slot19: MutableState<Color> = mutableStateOf(slot19, structuralEqualityPolicy())
    /**
     * No initializer reads another holder, so this build order does not change which value any
     * holder starts with; slot17 still gets argument slot17.
     */
    private val slot17: MutableState<Color> = mutableStateOf(slot17, structuralEqualityPolicy())
    private val slot20: MutableState<Color> = mutableStateOf(slot20, structuralEqualityPolicy())
    private val slot18: MutableState<Color> = mutableStateOf(slot18, structuralEqualityPolicy())

    /**
     * Each getter reads its holder's value on every call, and colorN reads slotN.
     */
    val color1: Color get() = slot1.value
    /**
     * color4 is the second getter declared but reads slot4, because getters are tied to holders by
     * name, not by position.
     */
    val color4: Color get() = slot4.value
    val color6: Color get() = slot6.value
    val color8: Color get() = slot8.value
    val color9: Color get() = slot9.value
    val color10: Color get() = slot10.value
    val color12: Color get() = slot12.value
    val color16: Color get() = slot16.value

    /**
     * color18 reads slot18, the last holder built at construction, since slot18 is declared after
     * slot20.
     */
    val color18: Color get() = slot18.value
}
