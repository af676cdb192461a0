package com.melvevex.managers.campaigns

import android.os.Parcelable
import java.util.Date
import kotlinx.parcelize.Parcelize
import campaign.content.TrackingActivityData.TrackingActivityType

/**
 * Email campaign tracking activity information.
 *
 * @constructor Creates a set of email campaign tracking information.
 *
 * @property campaignActivityId the ID of the campaign activity associated with this tracking event.
 * @property contactId the ID of the contact associated with this tracking activity.
 * @property emailAddress the email address associated with this tracking activity.
 * @property currentEmailAddress the email address of the contact currently, which may be different than the email address at the time of the tracking event.
 * @property firstName the first name of the contact currently, which may be different than the name at the time of the tracking event.
 * @property lastName the last name of the contact currently, which may be different than the name at the time of the tracking event.
 * @property trackingActivityType the type of tracking activity.
 * @property deviceType the type of device used in the interaction.
 * @property urlId the URL ID of the link associated with this tracking event, if applicable.
 * @property linkUrl the URL of the link clicked associated with this tracking event, if a link was clicked.
 * @property createdTime the date and time the tracking activity occurred.
 */
@Parcelize
data class TrackingActivityData(
        val campaignActivityId: String,
        val contactId: String,
        val emailAddress: String?,
        val currentEmailAddress: String?,
        val firstName: String,
        val lastName: String,
        val trackingActivityType: TrackingActivityType,
        val deviceType: String?,
        val urlId: String?,
        val linkUrl: String?,
        val createdTime: Date
) : Parcelable
