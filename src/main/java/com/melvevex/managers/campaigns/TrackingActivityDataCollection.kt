package com.melvevex.managers.campaigns

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Collection of email campaign tracking information.
 *
 * @constructor Creates a collection of email campaign tracking information.
 *
 * @property trackingActivities a list of tracking activities based on the query.
 * @property next a link to get the next set of results, or null if there are no further results.
 * @property previous a link to get the previous set of results, or null if there are no previous results.
 */
@Parcelize
data class TrackingActivityDataCollection(val trackingActivities: ArrayList<TrackingActivityData>, val next: String?, val previous: String?) : Parcelable
