/*
 * Holds one SMS campaign activity and derives click, delivery and send figures from its optional
 * tracking summary. Each derived property reads one key from the summary's `percents` or `stats`
 * maps and is recomputed on every access. If the summary, the nested map or the key is missing,
 * the property falls back to zero, so callers never get null.
 */
package app.di.providers

import campaign.CampaignStatus
import com.melvevex.appgateway.reporting.TrackingSummary
import java.util.Date

data class SmsActivityDetails(
    val activityId: String,
    val campaignId: String,
    val type: Int,
    val typeName: String,
    val name: String,
    val status: CampaignStatus,
    val content: String,
    val footer: String,
    val fromName: String,
    val documentId: String?,
    val createdAt: Date?,
    val updatedAt: Date?,
    val scheduledDate: Date?,
    val lastSentDate: Date?,
    val campaignSentCount: Int,
    val trackingSummary: TrackingSummary?
) {
    val clickPercent: Double
        get() = (trackingSummary?.percents?.precision?.get("click") ?: 0.0).toDouble()

    /**
     * Counts come from the `wholeNumber` map and percentages from the `precision` map, both under
     * the same "click" or "deliver" key.
     */
    val clickCount: Long
        get() = (trackingSummary?.percents?.wholeNumber?.get("click") ?: 0).toLong()

    /**
     * Raw SMS counters use "sms_"-prefixed keys in `stats`, not in `percents`.
     */
    val smsClicks: Long
        get() = (trackingSummary?.stats?.get("sms_clicks") ?: 0).toLong()

    val smsDelivers: Long
        get() = (trackingSummary?.stats?.get("sms_delivers") ?: 0).toLong()

    val deliverPercent: Double
        get() = (trackingSummary?.percents?.precision?.get("deliver") ?: 0.0).toDouble()

    val deliverCount: Long
        get() = (trackingSummary?.percents?.wholeNumber?.get("deliver") ?: 0).toLong()

    val smsSends: Long
        get() = (trackingSummary?.stats?.get("sms_sends") ?: 0).toLong()
}
