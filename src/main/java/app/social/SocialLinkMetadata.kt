/*
 * Serializes link preview metadata to one comma-separated key:value string for a text column and
 * parses it back. encode writes the eight fields in a fixed order and writes null as the text
 * "null". decode relies on createdAt coming first and on the exact key names to split the string
 * again. Renaming a key therefore breaks reading rows already stored.
 */
package app.social

import com.melvevex.toolkit.model.SocialNetwork
import com.squareup.sqldelight.ColumnAdapter
data class SocialLinkMetadata constructor(val createdAt: String?,
                                          val description: String?,
                                          val image: String?,
                                          val linkId: String?,
                                          val linkMetaDataId: String?,
                                          val network: SocialNetwork?,
                                          val title: String?,
                                          val updatedAt: String?) {
    companion object {
        val jsonAdapter: ColumnAdapter<SocialLinkMetadata, String> = object: ColumnAdapter<SocialLinkMetadata, String> {
            override fun encode(value: SocialLinkMetadata): String {
                // For example, title "a, b" with a null network gives "...,network:null,title:a,
                // b,..."; a real value of "null" is read back as null.
                return StringBuilder("createdAt:${value.createdAt}")
                        .append(",description:${value.description}")
                        .append(",image:${value.image}")
                        .append(",linkId:${value.linkId}")
                        .append(",linkMetaDataId:${value.linkMetaDataId}")
                        .append(",network:${value.network}")
                        .append(",title:${value.title}")
                        .append(",updatedAt:${value.updatedAt}")
                        .toString()
            }

            override fun decode(databaseValue: String): SocialLinkMetadata {
                val properties = mutableMapOf<String, String>()
                // a title or description may hold ',': split only where the next key begins
                databaseValue.split(Regex(",(?=(description|image|linkId|linkMetaDataId|network|title|updatedAt):)")).forEach { fragment ->
                    // each fragment is "key:value"; the value may itself contain ':'
                    val fragmentArray = fragment.split(':', limit = 2)
                    // With limit 2, first() is the key and last() is the rest; a fragment with no
                    // ':' is stored with itself as both key and value.
                    properties[fragmentArray.first()] = fragmentArray.last()
                }
                // Keys missing from the string also map to null, because the map lookup returns
                // null.
                return SocialLinkMetadata(
                        createdAt = if (properties["createdAt"] == "null") null else properties["createdAt"],
                        description = if (properties["description"] == "null") null else properties["description"],
                        image = if (properties["image"] == "null") null else properties["image"],
                        linkId = if (properties["linkId"] == "null") null else properties["linkId"],
                        linkMetaDataId = if (properties["linkMetaDataId"] == "null") null else properties["linkMetaDataId"],
                        network = if (properties["network"] == "null") null else SocialNetwork.valueOf(properties["network"] ?: "UNKNOWN"),
                        title = if (properties["title"] == "null") null else properties["title"],
                        updatedAt = if (properties["updatedAt"] == "null") null else properties["updatedAt"]
                )
            }
        }
    }
}
