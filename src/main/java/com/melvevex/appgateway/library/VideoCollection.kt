/*
 * One page of videos, with counts and optional paging, parsed by VideoCollectionJsonAdapter.
 */
package com.melvevex.appgateway.library

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoCollection(
    val perPage: Long,
    val total: Long,
    val data: List<Video>,
    val paging: Paging?,
    val page: Long
) {
    companion object
}
