/*
 * Body of the email and SMS summary calls: a results list plus an untyped errors list.
 */
package com.melvevex.appgateway.reporting

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrackingSummaryCollection(val errors: List<Any?>, val results: List<TrackingSummary>) {
    companion object
}
