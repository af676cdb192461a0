package ui.theme

import l3.v5_2
import l3.y2_2
import n4.q1_2

/**
 * Ten colors, each kept in its own holder built at construction and read only through the getters
 * below.
 */
class ColorSet10(
    slot1: q1_2,
    slot2: q1_2,
    slot3: q1_2,
    slot4: q1_2,
    slot5: q1_2,
    slot6: q1_2,
    slot7: q1_2,
    slot8: q1_2,
    slot9: q1_2,
    slot10: q1_2,
) {
    /**
     * Inside initializers the parameter slot1 shadows the property, so the argument seeds the
     * holder.
     */
    private val slot1: y2_2<q1_2> = v5_2.i(slot1, v5_2.s())
    private val slot2: y2_2<q1_2> = v5_2.i(slot2, v5_2.s())
    private val slot3: y2_2<q1_2> = v5_2.i(slot3, v5_2.s())
    private val slot4: y2_2<q1_2> = v5_2.i(slot4, v5_2.s())
    private val slot5: y2_2<q1_2> = v5_2.i(slot5, v5_2.s())
    private val slot6: y2_2<q1_2> = v5_2.i(slot6, v5_2.s())
    private val slot7: y2_2<q1_2> = v5_2.i(slot7, v5_2.s())
    private val slot8: y2_2<q1_2> = v5_2.i(slot8, v5_2.s())
    private val slot9: y2_2<q1_2> = v5_2.i(slot9, v5_2.s())
    private val slot10: y2_2<q1_2> = v5_2.i(slot10, v5_2.s())

    /**
     * Reads the holder on every call; nothing is cached.
     */
    val color1: q1_2 get() = slot1.value
    val color2: q1_2 get() = slot2.value
    val color3: q1_2 get() = slot3.value
    val color4: q1_2 get() = slot4.value
    val color5: q1_2 get() = slot5.value
    val color6: q1_2 get() = slot6.value
    val color7: q1_2 get() = slot7.value
    val color8: q1_2 get() = slot8.value
    val color9: q1_2 get() = slot9.value
    val color10: q1_2 get() = slot10.value
}
