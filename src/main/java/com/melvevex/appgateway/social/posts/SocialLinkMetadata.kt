/*
 * Holds a link's preview fields as nullable strings; five of them default to null, and
 * SocialLinkMetadataJsonAdapter applies those defaults through a bit mask when their keys are
 * absent.
 */
package com.melvevex.appgateway.social.posts

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SocialLinkMetadata(
    val createdAt: String? = null,
    val description: String?,
    val image: String?,
    val linkId: String? = null,
    val linkMetaDataId: String? = null,
    val network: String? = null,
    val title: String?,
    val updatedAt: String? = null
) {
    companion object
}
