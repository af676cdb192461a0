/*
 * Builds the SQLDelight column adapters that store lists, maps and dates as one text or integer
 * column. Each adapter is created lazily on first access and then reused. Lists are joined with
 * ',' or ';', and map entries are written as "key:value" joined by ','. Every list and map adapter
 * turns an empty column into an empty collection, because splitting "" would yield one empty
 * element. The link and metadata adapters nest: a link's metadata list is encoded inside the link,
 * so both split with a lookahead rather than on every ';'.
 */
package app.social

import com.melvevex.toolkit.model.SocialNetwork
import com.squareup.sqldelight.ColumnAdapter
import java.util.Date

object TypeAdapters {

    val stringListAdapter: ColumnAdapter<List<String>, String> by lazy { newStringListAdapter() }
    val longListAdapter: ColumnAdapter<List<Long>, String> by lazy { newLongListAdapter() }
    private val socialNetworkListAdapter: ColumnAdapter<List<SocialNetwork>, String> by lazy { newSocialNetworkListAdapter() }
    val customItemListAdapter: ColumnAdapter<List<SocialPostImage>, String> by lazy { newCustomItemListAdapter() }
    val linkListAdapter: ColumnAdapter<List<SocialPostLink>, String> by lazy { newLinkListAdapter() }
    val delimitedItemListAdapter: ColumnAdapter<List<SocialLinkMetadata>, String> by lazy { newDelimitedItemListAdapter() }

    // Map adapters
    val longMapAdapter: ColumnAdapter<Map<String, Long>, String> by lazy { newLongMapAdapter() }
    private val stringMapAdapter: ColumnAdapter<Map<String, String>, String> by lazy { newStringMapAdapter() }

    // Date adapter
    val dateAdapter: ColumnAdapter<Date, Long> by lazy { newDateAdapter() }

    private fun newDateAdapter(): ColumnAdapter<Date, Long> = DateAdapter()

    /** save as epoch milliseconds */
    private class DateAdapter : ColumnAdapter<Date, Long> {
        override fun decode(databaseValue: Long): Date {
            return Date(databaseValue)
        }
        override fun encode(value: Date): Long {
            return value.time
        }
    }

    private fun newLongListAdapter(): ColumnAdapter<List<Long>, String> = LongListAdapter()

    private class LongListAdapter : ColumnAdapter<List<Long>, String> {
        override fun decode(databaseValue: String): List<Long> {
            return if (databaseValue.isEmpty()) {
                listOf()
            } else {
                // Example: "3,15" decodes to [3, 15]. A non-numeric element makes toLong throw
                // NumberFormatException.
                databaseValue.split(",").map { it.toLong() }
            }
        }
        override fun encode(value: List<Long>): String {
            return value.joinToString(",")
        }
    }

    private fun newCustomItemListAdapter(): ColumnAdapter<List<SocialPostImage>, String> = CustomItemListAdapter()
    private class CustomItemListAdapter : ColumnAdapter<List<SocialPostImage>, String> {
        override fun decode(databaseValue: String): List<SocialPostImage> {
            return if (databaseValue.isEmpty()) {
                listOf()
            } else {
                // Entries are separated on every ';', so an encoded image must not contain ';' or
                // it would split into broken pieces.
                databaseValue.split(";").map {
                    SocialPostImage.jsonAdapter.decode(it)
                }
            }
        }
        override fun encode(value: List<SocialPostImage>): String {
            return value.map {
                SocialPostImage.jsonAdapter.encode(it)
            }.joinToString(";")
        }
    }

    private fun newLinkListAdapter(): ColumnAdapter<List<SocialPostLink>, String> = LinkListAdapter()
    private class LinkListAdapter : ColumnAdapter<List<SocialPostLink>, String> {
        override fun decode(databaseValue: String): List<SocialPostLink> {
            return if (databaseValue.isEmpty()) {
                listOf()
            } else {
                // a link's metadata list is joined with ';' too: split only where the next link begins
                databaseValue.split(Regex(";(?=isPreview=)")).map {
                    // Each piece starts with "isPreview=" because the lookahead keeps it, so it is
                    // a complete single-link encoding.
                    SocialPostLink.linkAdapter.decode(it)
                }
            }
        }
        override fun encode(value: List<SocialPostLink>): String {
            return value.map {
                SocialPostLink.linkAdapter.encode(it)
            }.joinToString(";")
        }
    }

    private fun newDelimitedItemListAdapter(): ColumnAdapter<List<SocialLinkMetadata>, String> = DelimitedItemListAdapter()
    private class DelimitedItemListAdapter : ColumnAdapter<List<SocialLinkMetadata>, String> {
        override fun decode(databaseValue: String): List<SocialLinkMetadata> {
            return if (databaseValue.isEmpty()) {
                listOf()
            } else {
                // a description may hold ';': split only where the next entry begins
                databaseValue.split(Regex(";(?=createdAt:)")).map {
                    SocialLinkMetadata.jsonAdapter.decode(it)
                }
            }
        }
        override fun encode(value: List<SocialLinkMetadata>): String {
            return value.map {
                // Entries are joined with ';'. The link adapter then places the result after
                // "linkMetadata=" inside its '|'-separated form.
                SocialLinkMetadata.jsonAdapter.encode(it)
            }.joinToString(";")
        }
    }

    private fun newSocialNetworkListAdapter(): ColumnAdapter<List<SocialNetwork>, String> = SocialNetworkListAdapter()
    private class SocialNetworkListAdapter : ColumnAdapter<List<SocialNetwork>, String> {
        override fun decode(databaseValue: String): List<SocialNetwork> {
            return if (databaseValue.isEmpty()) {
                listOf()
            } else {
                databaseValue.split(",").map {
                    // valueOf accepts only exact constant names and throws on anything else.
                    // encode writes each element's toString, so the two sides match only while
                    // that text equals the name.
                    SocialNetwork.valueOf(it)
                }
            }
        }
        override fun encode(value: List<SocialNetwork>): String {
            return value.joinToString(",")
        }
    }

    private fun newStringListAdapter(): ColumnAdapter<List<String>, String> = StringListAdapter()
    private class StringListAdapter : ColumnAdapter<List<String>, String> {
        override fun decode(databaseValue: String): List<String> {
            return if (databaseValue.isEmpty()) {
                listOf()
            } else {
                databaseValue.split(",")
            }
        }
        override fun encode(value: List<String>): String {
            return value.joinToString(",")
        }
    }

    private fun newLongMapAdapter(): ColumnAdapter<Map<String, Long>, String> = LongMapAdapter()
    /**
     * Writes an entry as "key:value"; both map adapters use it when encoding.
     */
    private fun Map.Entry<*, *>.format() = "${this.key}:${this.value}"
    private class LongMapAdapter : ColumnAdapter<Map<String, Long>, String> {
        override fun decode(databaseValue: String): Map<String, Long> {
            return if (databaseValue.isEmpty()) {
                mapOf()
            } else {
                // Example: "likes:4,shares:2" decodes to {likes=4, shares=2}. Each pair uses its
                // first and last ':' parts, and a repeated key keeps its last value.
                databaseValue.split(",")
                    .map { it.split(":") }
                    .associate { it.first() to it.last().toLong() }
            }
        }
        override fun encode(value: Map<String, Long>): String {
            return value.entries.joinToString(",") {
                it.format()
            }
        }
    }

    private fun newStringMapAdapter(): ColumnAdapter<Map<String, String>, String> = StringMapAdapter()
    private class StringMapAdapter : ColumnAdapter<Map<String, String>, String> {
        override fun decode(databaseValue: String): Map<String, String> {
            return if (databaseValue.isEmpty()) {
                mapOf()
            } else {
                // This is parsed like the Long map, but values stay as text, so "a:b,c:d" decodes
                // to {a=b, c=d}.
                databaseValue.split(",")
                    .map { it.split(":") }
                    .associate { it.first() to it.last() }
            }
        }
        override fun encode(value: Map<String, String>): String {
            return value.entries.joinToString(",") {
                it.format()
            }
        }
    }

}
