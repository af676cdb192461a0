package app.social

import org.junit.Assert.assertEquals
import org.junit.Test

/** The column adapters the social and campaign tables store their lists and maps with. */
class TypeAdaptersTest {

    @Test
    fun aLongMapReadsBackAsItWasStored() {
        val map = mapOf("opens" to 3L, "clicks" to 12L)

        assertEquals(map, TypeAdapters.longMapAdapter.decode(TypeAdapters.longMapAdapter.encode(map)))
    }

    @Test
    fun aLinkWithQueryParametersReadsBackAsItWasStored() {
        val links = listOf(SocialPostLink(true, "link-1", listOf(), null, null, null, "https://example.com/shop?item=42&ref=news"))

        assertEquals(links, TypeAdapters.linkListAdapter.decode(TypeAdapters.linkListAdapter.encode(links)))
    }
}
