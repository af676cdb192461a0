/*
 * Holds contact totals over a date range: optional per-source additions and optional deleted and
 * unsubscribed counts. A net change is derived from them; for example, sources with 5 and 3 added,
 * 2 unsubscribed and no deleted value give 8 - 2 - 0 = 6.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.LocalDate

@JsonClass(generateAdapter = true)
data class HistoricalStats(
    @Json(name = "start_date") val startDate: LocalDate,
    @Json(name = "end_date") val endDate: LocalDate,
    @Json(name = "added_by_source") val addedBySource: List<Source>?,
    val deleted: Long?,
    val unsubscribed: Long?
) {
    companion object

    /**
     * Describes one source's added count; netChange sums count over every entry.
     */
    @JsonClass(generateAdapter = true)
    data class Source(
        val source: String,
        val count: Long
    ) {
        companion object
    }

    // Total added across all sources minus unsubscribed and deleted; missing values count as zero
    val netChange: Long
        get() = (addedBySource?.sumOf { it.count } ?: 0L) -
            (unsubscribed ?: 0L) -
            (deleted ?: 0L)
}
