package ui.theme

import l3.v5_2
import l3.y2_2
import n4.q1_2

/**
 * Sixteen colors; construction builds sixteen holders in declaration order, each with its own
 * v5_2.s() argument.
 */
class ColorSet16(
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
    slot11: q1_2,
    slot12: q1_2,
    slot13: q1_2,
    slot14: q1_2,
    slot15: q1_2,
    slot16: q1_2,
) {
    /**
     * The name slot1 resolves to the constructor parameter here, because parameters shadow
     * properties inside initializers.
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
    private val slot11: y2_2<q1_2> = v5_2.i(slot11, v5_2.s())
    private val slot12: y2_2<q1_2> = v5_2.i(slot12, v5_2.s())
    private val slot13: y2_2<q1_2> = v5_2.i(slot13, v5_2.s())
    private val slot14: y2_2<q1_2> = v5_2.i(slot14, v5_2.s())
    private val slot15: y2_2<q1_2> = v5_2.i(slot15, v5_2.s())
    private val slot16: y2_2<q1_2> = v5_2.i(slot16, v5_2.s())

    /**
     * Getters read through the private holder on every access, and colorN always reads slotN.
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
    val color11: q1_2 get() = slot11.value
    val color12: q1_2 get() = slot12.value
    val color13: q1_2 get() = slot13.value
    val color14: q1_2 get() = slot14.value
    val color15: q1_2 get() = slot15.value
    val color16: q1_2 get() = slot16.value
}
