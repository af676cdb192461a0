/*
 * Represents a post image with value equality over id and url, and stores it in a text column as
 * "imageId:…,url:…". decode splits only at the first comma, so a url that contains commas or
 * colons survives the round trip.
 */
package app.social

import com.squareup.sqldelight.ColumnAdapter
class SocialPostImage constructor(val imageId: String?, val url: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is SocialPostImage) return false

        return imageId == other.imageId && url == other.url
    }

    override fun hashCode(): Int {
        var result = imageId?.hashCode() ?: 0
        result = 31 * result + url.hashCode()
        return result
    }

    override fun toString(): String {
        return "SocialPostImage(imageId=$imageId, url=$url)"
    }

    companion object {
        val jsonAdapter: ColumnAdapter<SocialPostImage, String> = object: ColumnAdapter<SocialPostImage, String> {
            override fun encode(value: SocialPostImage): String {
                // A null imageId is written as the text "null" and read back as null.
                return StringBuilder("imageId:${value.imageId}").append(",url:${value.url}").toString()
            }

            override fun decode(databaseValue: String): SocialPostImage {
                val properties = mutableMapOf<String, String>()
                // For example, "imageId:7,url:a:b,c" splits into "imageId:7" and "url:a:b,c",
                // giving the url "a:b,c".
                databaseValue.split(",", limit = 2).forEach { fragment ->
                    // each fragment is "key:value"; the value may itself contain ':'
                    val fragmentArray = fragment.split(':', limit = 2)
                    properties[fragmentArray.first()] = fragmentArray.last()
                }
                return SocialPostImage(
                        imageId = if (properties["imageId"] == "null") null else properties["imageId"],
                        url = properties["url"] ?: ""
                )
            }
        }
    }
}
