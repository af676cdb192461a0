package ui.theme

import l3.v5_2
import l3.y2_2
import n4.q1_2

class ColorSet5(
    slot1: q1_2,
    slot2: q1_2,
    slot3: q1_2,
    slot4: q1_2,
    slot5: q1_2
) {
    /**
     * The constructor parameter shadows the property here, so slot1 is the argument; each holder
     * gets its own v5_2.s() call.
     */
    private val slot1: y2_2<q1_2> = v5_2.i(slot1, v5_2.s())
    private val slot2: y2_2<q1_2> = v5_2.i(slot2, v5_2.s())
    private val slot3: y2_2<q1_2> = v5_2.i(slot3, v5_2.s())
    private val slot4: y2_2<q1_2> = v5_2.i(slot4, v5_2.s())
    private val slot5: y2_2<q1_2> = v5_2.i(slot5, v5_2.s())

    val color1: q1_2 get() = slot1.value
    val color2: q1_2 get() = slot2.value
    val color3: q1_2 get() = slot3.value
    val color4: q1_2 get() = slot4.value
    val color5: q1_2 get() = slot5.value
}
