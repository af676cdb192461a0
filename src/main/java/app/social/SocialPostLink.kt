/*
 * Holds a post link and stores it as one text column. The encoded form is "key=value" pairs joined
 * by '|', with fields in constructor order and a null field written as the literal text null. For
 * example, SocialPostLink(url = "u") encodes to
 * "isPreview=false|linkId=null|linkMetadata=|linkedActivityId=null|longUrl=null|shortUrl=null|url=u".
 * The link-list adapter in TypeAdapters relies on each encoding starting with "isPreview=".
 */
package app.social

import com.squareup.sqldelight.ColumnAdapter

data class SocialPostLink(
    val isPreview: Boolean? = false,
    val linkId: String? = null,
    val linkMetadata: List<SocialLinkMetadata>? = listOf(),
    val linkedActivityId: String? = null,
    val longUrl: String? = null,
    val shortUrl: String? = null,
    val url: String
) {

    companion object {
        val linkAdapter: ColumnAdapter<SocialPostLink, String> = SocialPostLinkAdapter()
    }

}

private class SocialPostLinkAdapter : ColumnAdapter<SocialPostLink, String> {
    override fun decode(databaseValue: String): SocialPostLink {
        // Each pair is split at its first '=' only, so a value may contain '='. If a key repeats,
        // its last value wins.
        val properties = databaseValue.split("|").map { it.split("=", limit = 2) }.associate { it.first() to it.last() }
        return SocialPostLink(
            properties["isPreview"]?.takeIf { it != "null" }?.toBoolean(),
            properties["linkId"]?.takeIf { it != "null" },
            if (properties["linkMetadata"] == "null") null else TypeAdapters.delimitedItemListAdapter.decode(
                properties["linkMetadata"] ?: ""),
            properties["linkedActivityId"]?.takeIf { it != "null" },
            properties["longUrl"]?.takeIf { it != "null" },
            properties["shortUrl"]?.takeIf { it != "null" },
            properties["url"] ?: ""
        )
    }
    override fun encode(value: SocialPostLink): String {
        return listOf(
            "isPreview=${value.isPreview}",
            "linkId=${value.linkId}",
            "linkMetadata=${TypeAdapters.delimitedItemListAdapter.encode(value.linkMetadata ?: listOf())}",
            "linkedActivityId=${value.linkedActivityId}",
            "longUrl=${value.longUrl}",
            "shortUrl=${value.shortUrl}",
            "url=${value.url}"
        ).joinToString("|")
    }
}
