/*
 * Holds three Compose colors in private snapshot state holders seeded from the constructor and
 * read back through matching getters.
 */
package ui.theme

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.graphics.Color

class ColorSet3(
    slot1: Color,
    slot2: Color,
    slot3: Color
) {
    /**
     * The parameter shadows the property here, so each holder starts from its argument.
     */
    private val slot1: MutableState<Color> = mutableStateOf(slot1, structuralEqualityPolicy())
    private val slot2: MutableState<Color> = mutableStateOf(slot2, structuralEqualityPolicy())
    private val slot3: MutableState<Color> = mutableStateOf(slot3, structuralEqualityPolicy())

    /**
     * Returns slot1's current value; with no writer in the class, that is the first constructor
     * argument.
     */
    val color1: Color get() = slot1.value
    val color2: Color get() = slot2.value
    val color3: Color get() = slot3.value
}
