/*
 * Round-trip checks: each value is encoded with one of TypeAdapters' column adapters or with
 * SocialLinkMetadata.jsonAdapter, decoded back, and must equal the original. The inputs carry
 * commas, semicolons, query strings with & and =, nested metadata lists and nulls.
 */
package app.social

import com.melvevex.toolkit.model.SocialNetwork
import org.junit.Assert.assertEquals
import org.junit.Test

/** The column adapters the social and campaign tables store their lists and maps with. */
class TypeAdaptersTest {

    @Test
    fun aLongMapReadsBackAsItWasStored() {
        // The values are Longs, so equality holds only if decoding gives Long rather than Int.
        val map = mapOf("opens" to 3L, "clicks" to 12L)

        assertEquals(map, TypeAdapters.longMapAdapter.decode(TypeAdapters.longMapAdapter.encode(map)))
    }

    @Test
    fun aLinkWithQueryParametersReadsBackAsItWasStored() {
        // The '?', '&' and '=' in the URL must survive encoding unchanged.
        val links = listOf(SocialPostLink(true, "link-1", listOf(), null, null, null, "https://example.com/shop?item=42&ref=news"))

        assertEquals(links, TypeAdapters.linkListAdapter.decode(TypeAdapters.linkListAdapter.encode(links)))
    }

    @Test
    fun aLinkWithTwoMetadataEntriesReadsBackAsItWasStored() {
        // Two entries that differ only in their ids and networks, nested inside one link.
        val metadata = listOf(
            SocialLinkMetadata("2024-01-01", "Shoes", null, "link-1", "meta-1", SocialNetwork.FACEBOOK, "Shop", "2024-01-02"),
            SocialLinkMetadata("2024-01-01", "Shoes", null, "link-1", "meta-2", SocialNetwork.TWITTER, "Shop", "2024-01-02")
        )
        // A link with metadata next to one with an empty list, so the boundary between list items
        // must be kept.
        val links = listOf(
            SocialPostLink(true, "link-1", metadata, null, null, null, "https://example.com/shop"),
            SocialPostLink(false, "link-2", listOf(), null, null, null, "https://example.com/news")
        )

        assertEquals(links, TypeAdapters.linkListAdapter.decode(TypeAdapters.linkListAdapter.encode(links)))
    }

    @Test
    fun linkMetadataWithCommasInItsTextReadsBackAsItWasStored() {
        // Commas in both the title and the site name, plus a non-null image URL.
        val metadata = SocialLinkMetadata("2024-01-01", "Red, blue and green shoes", "https://example.com/a.png",
            "link-1", "meta-1", SocialNetwork.FACEBOOK, "Shoes, socks", "2024-01-02")

        assertEquals(metadata, SocialLinkMetadata.jsonAdapter.decode(SocialLinkMetadata.jsonAdapter.encode(metadata)))
    }

    @Test
    fun anImageWithACommaInItsUrlReadsBackAsItWasStored() {
        // A comma inside a single URL must not split the item in two.
        val images = listOf(SocialPostImage("image-1", "https://example.com/photos/a,b.jpg"))

        assertEquals(images, TypeAdapters.customItemListAdapter.decode(TypeAdapters.customItemListAdapter.encode(images)))
    }

    @Test
    fun linkMetadataWithASemicolonInItsDescriptionReadsBackAsItWasStored() {
        // A semicolon inside the description, passed through delimitedItemListAdapter.
        val metadata = listOf(SocialLinkMetadata("2024-01-01", "Sale; today only", null, "link-1", "meta-1",
            SocialNetwork.FACEBOOK, "Shop", "2024-01-02"))

        assertEquals(metadata, TypeAdapters.delimitedItemListAdapter.decode(TypeAdapters.delimitedItemListAdapter.encode(metadata)))
    }
}
