package ly.img.engine

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The text decoration the engine's native side reports as a line bitmask and a style ordinal. */
@RunWith(RobolectricTestRunner::class)
class TextDecorationDecodeTest {
    @Test
    fun bitmaskBecomesLinesAndAnUnknownStyleFallsBackToSolid() {
        val none = NativeTextDecorationConfig(0, 1, null, 1f, 0f, false).toTextDecorationConfig()
        assertEquals(setOf(TextDecorationLine.NONE), none.lines)
        assertEquals(TextDecorationStyle.DOUBLE, none.style)

        val both = NativeTextDecorationConfig(5, 99, null, 2f, 1f, true).toTextDecorationConfig()
        assertEquals(setOf(TextDecorationLine.UNDERLINE, TextDecorationLine.OVERLINE), both.lines)
        assertEquals(TextDecorationStyle.SOLID, both.style)
        assertEquals(2f, both.underlineThickness)
    }
}
