/*
 * Describes one video. Only name, link and uri are required; a missing duration becomes 0,
 * pictures wraps an empty list and isPlayable is true.
 */
package com.melvevex.appgateway.library

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Video(
    val duration: Long = 0L,
    val metadata: Metadata? = null,
    val stats: Stats? = null,
    val privacy: Privacy? = null,
    val pictures: Pictures = Pictures(listOf()),
    val name: String,
    val link: String,
    val uri: String,
    val transcode: Transcode? = null,
    val isPlayable: Boolean = true
) {
    companion object
}
