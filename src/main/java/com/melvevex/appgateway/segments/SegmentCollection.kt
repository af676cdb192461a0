/*
 * Pairs one list of segments with optional paging links taken from the "_links" key.
 */
package com.melvevex.appgateway.segments

import app.api2.PageLinks
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SegmentCollection constructor(val segments: List<Segment>, @Json(name = "_links") val links: PageLinks?) {
	companion object
}
