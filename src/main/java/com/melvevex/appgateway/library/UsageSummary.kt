/*
 * Holds one storage-usage snapshot, which UsageSummaryJsonAdapter maps between snake_case JSON
 * keys such as total_bytes_used and these camelCase properties.
 */
package com.melvevex.appgateway.library

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Storage usage: file counts, bytes used and remaining, and remaining free files.
 */
@JsonClass(generateAdapter = true)
data class UsageSummary(
    val counts: Map<String, Long>,
    @Json(name = "total_bytes_used")
    val totalBytesUsed: Long,
    @Json(name = "image_bytes_used")
    val imageBytesUsed: Long,
    @Json(name = "document_bytes_used")
    val documentBytesUsed: Long,
    @Json(name = "total_bytes_remaining")
    val totalBytesRemaining: Long,
    @Json(name = "free_files_remaining")
    val freeFilesRemaining: Long
) {
    /**
     * The empty companion object gives extension functions a UsageSummary.Companion receiver.
     */
    companion object
}
