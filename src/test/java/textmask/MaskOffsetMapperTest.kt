package textmask

import org.junit.Assert.assertEquals
import org.junit.Test

/** The cursor rule of masked fields: mask literals are skipped when moving between typed and shown text. */
class MaskOffsetMapperTest {
    private val mapper = MaskOffsetMapper("(000) 000-0000")

    @Test
    fun typedOffsetsLandAfterTheLiteralsBeforeThem() {
        assertEquals(0, mapper.originalToTransformed(0))
        assertEquals(3, mapper.originalToTransformed(2))
        assertEquals(7, mapper.originalToTransformed(4))
        // past the last slot the cursor stays at the end of the mask
        assertEquals(14, mapper.originalToTransformed(10))
    }

    @Test
    fun shownOffsetsDropTheLiteralsBeforeThem() {
        assertEquals(0, mapper.transformedToOriginal(1))
        assertEquals(3, mapper.transformedToOriginal(6))
        assertEquals(6, mapper.transformedToOriginal(10))
    }

    @Test
    fun aMaskEndingInALiteralStopsAtItsLastSlot() {
        // "(000)" shows "1234" as "(123" (no closing literal), so the cursor may not pass 4
        assertEquals(4, MaskOffsetMapper("(000)").originalToTransformed(4))
    }
}
