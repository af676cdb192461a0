/*
 * Models one email campaign activity with its status, format, send dates, sent count and optional
 * stats, and answers questions about it. Format checks compare formatType against EmailFormatType
 * values, resend checks combine status, campaignSentCount and dates against the current clock, and
 * a set of properties reads numbers out of campaignStats with 0 as the fallback. Equality, hashing
 * and toString are written out by hand over all sixteen constructor fields.
 */
package campaign.content

import campaign.CampaignStatus
import com.melvevex.appgateway.reporting.CampaignStats
import java.util.Calendar
import java.util.Date

class EmailActivityDetails constructor(
    // ID of this campaign activity
    val activityId: String,

    // the campaignId corresponding to this activity
    val campaignId: String,

    // type of campaign activity
    val role: String,

    // Status of this campaign activity
    val status: CampaignStatus,

    // format of the email, compared against EmailFormatType values
    val formatType: Long,

    // Date this campaign was scheduled to go out to end users.
    val scheduledDate: Date?,

    // Last time this campaign was sent
    val lastSentDate: Date?,

    // Default date this campaign will be scheduled for sending.
    val defaultScheduledDate: Date?,

    // Date set for resending this campaign.
    val resendDate: Date?,

    // ID of the HTML document associated with the campaign, if applicable
    val documentId: String?,

    // ID of the layout document associated with the campaign, if applicable
    val templateId: String?,

    // Permalink URL points to a page that contains the rendered HTML
    val permalinkUrl: String?,

    // Number of times this campaign has been sent (used to validate resend)
    val campaignSentCount: Int,

    // Stats for this campaign, if any
    val campaignStats: CampaignStats?,

    val lastSentReasonCode: Long?,
    val lastSentReasonMessage: String?
) {
    companion object {
        /**
         * Window in seconds added to now by isDueForResend; MINUTES_PER_DAY times MAX_WAIT_DAYS
         * gives the 14,400-minute span used by isEligibleToResend.
         */
        private const val future_window_seconds = 30
        private const val MINUTES_PER_DAY = 1440
        private const val MAX_WAIT_DAYS = 10
    }

    /**
     * True for CPE, V7 or CUSTOM_CODE formats; builds on isCpeOrV7.
     */
    fun isCpeV7OrCustom(): Boolean {
        return isCpeOrV7() || formatType == EmailFormatType.CUSTOM_CODE.value
    }

    fun isCpeOrV7(): Boolean {
        return formatType == EmailFormatType.CPE.value || formatType == EmailFormatType.V7.value
    }

    fun isV7(): Boolean {
        return formatType == EmailFormatType.V7.value
    }

    fun isLegacy3ge(): Boolean {
        return formatType == EmailFormatType.LEGACY_3GE.value
    }

    /**
     * A null date counts as not before, so callers get false rather than an exception.
     */
    private fun isBeforeDate(dateToCheck: Date?, comparedTo: Date): Boolean {
        return dateToCheck?.before(comparedTo) ?: false
    }

    private val millisPerSecond: Long = 1000


    // is scheduled date within 30 seconds of current date, or passed
    fun isDueForResend(): Boolean {
        // 30 × 1000 ms puts the cutoff 30,000 ms ahead; a null scheduledDate falls back to the
        // epoch, so a scheduled activity without a date is always due. E.g. scheduled 20 s from
        // now is due, 40 s from now is not.
        val thirtySecondsFromNow = Date(System.currentTimeMillis() + (future_window_seconds * millisPerSecond))
        val isDue = (thirtySecondsFromNow.after(scheduledDate ?: Date(0))
                && status.isScheduled())
        return isDue
    }

    /**
     * Adds numberOfWaitedDays whole days, counted in minutes, to todayDate and returns true when
     * that moment is not after isCpePlus; e.g. a date 3 days ago plus 10 days lies 7 days ahead of
     * now, giving false.
     */
    private fun isWithinDays(todayDate: Date, numberOfWaitedDays: Int, isCpePlus: Date): Boolean {
        val cal = Calendar.getInstance()
        cal.time = todayDate
        cal.add(Calendar.MINUTE, MINUTES_PER_DAY * numberOfWaitedDays)
        return !cal.time.after(isCpePlus)
    }

    /**
     * && binds tighter than ||, so this reads: scheduled and never sent, or done, sent exactly
     * once and with a lastSentDate less than MAX_WAIT_DAYS days old; a null lastSentDate makes the
     * second branch false. E.g. last sent 3 days ago: isWithinDays is false, its negation true, so
     * eligible.
     */
    fun isEligibleToResend(): Boolean {
        return status.isScheduled() && campaignSentCount == 0 ||
                (status.isDone()
                        && lastSentDate?.let { !isWithinDays(it, MAX_WAIT_DAYS, Date()) } ?: false
                        && campaignSentCount == 1)
    }

    /**
     * A null resendDate is treated as upcoming, as is a date equal to now.
     */
    fun isResendDateUpcoming(): Boolean {
        return !isBeforeDate(resendDate, Date())
    }

    /**
     * A null resendDate counts as passed here, so with no date both this and isResendDateUpcoming
     * return true.
     */
    fun isResendDatePassed(): Boolean {
        return resendDate?.before(Date()) ?: true
    }

    /**
     * Each stats getter yields 0 when campaignStats, its map or the key is missing; counts come
     * from the stats map, rates from percents.precisionOne converted to Double.
     */
    val emOpens: Long
        get() = campaignStats?.stats?.get("em_opens") ?: 0

    val proxyOpenRate: Double
        get() = campaignStats?.percents?.precisionOne?.get("proxy_open")?.toDouble() ?: 0.0

    val emProxyOpens: Long
        get() = campaignStats?.stats?.get("em_proxy_opens") ?: 0

    val emSends: Long
        get() = campaignStats?.stats?.get("em_sends") ?: 0

    val unsubscribeRate: Double
        get() = campaignStats?.percents?.precisionOne?.get("unsubscribe")?.toDouble() ?: 0.0

    val emOptouts: Long
        get() = campaignStats?.stats?.get("em_optouts") ?: 0

    val bounceRate: Double
        get() = campaignStats?.percents?.precisionOne?.get("bounce")?.toDouble() ?: 0.0

    val emBounces: Long
        get() = campaignStats?.stats?.get("em_bounces") ?: 0

    val clickRate: Double
        get() = campaignStats?.percents?.precisionOne?.get("click")?.toDouble() ?: 0.0

    /**
     * Reads the whole-number percents map, not the em_clicks count from stats, which emClicks
     * gives.
     */
    val clicks: Long
        get() = campaignStats?.percents?.wholeNumber?.get("click") ?: 0

    val emClicks: Long
        get() = campaignStats?.stats?.get("em_clicks") ?: 0

    val confirmedOpenRate: Double
        get() = campaignStats?.percents?.precisionOne?.get("confirmed_open")?.toDouble() ?: 0.0

    val emConfirmedOpens: Long
        get() = campaignStats?.stats?.get("em_confirmed_opens") ?: 0

    val desktopOpenRate: Double
        get() = campaignStats?.percents?.precisionOne?.get("desktop_open")?.toDouble() ?: 0.0

    val emNotOpened: Long
        get() = campaignStats?.stats?.get("em_not_opened") ?: 0

    val didNotOpenRate: Double
        get() = campaignStats?.percents?.precisionOne?.get("did_not_open")?.toDouble() ?: 0.0

    val mobileOpenRate: Double
        get() = campaignStats?.percents?.precisionOne?.get("mobile_open")?.toDouble() ?: 0.0

    val openRate: Double
        get() = campaignStats?.percents?.precisionOne?.get("open")?.toDouble() ?: 0.0

    /**
     * Like clicks, taken from percents.wholeNumber rather than the stats map.
     */
    val openCount: Long
        get() = campaignStats?.percents?.wholeNumber?.get("open") ?: 0

    /**
     * Compares every constructor field in declaration order; campaignStats relies on its own
     * equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EmailActivityDetails) return false

        if (activityId != other.activityId) return false
        if (campaignId != other.campaignId) return false
        if (role != other.role) return false
        if (status != other.status) return false
        if (formatType != other.formatType) return false
        if (scheduledDate != other.scheduledDate) return false
        if (lastSentDate != other.lastSentDate) return false
        if (defaultScheduledDate != other.defaultScheduledDate) return false
        if (resendDate != other.resendDate) return false
        if (documentId != other.documentId) return false
        if (templateId != other.templateId) return false
        if (permalinkUrl != other.permalinkUrl) return false
        if (campaignSentCount != other.campaignSentCount) return false
        if (campaignStats != other.campaignStats) return false
        if (lastSentReasonCode != other.lastSentReasonCode) return false
        if (lastSentReasonMessage != other.lastSentReasonMessage) return false

        return true
    }

    /**
     * Standard 31-multiplier hash over the same fields as equals, with 0 for null, so equal
     * objects hash alike.
     */
    override fun hashCode(): Int {
        var result = activityId.hashCode()
        result = 31 * result + campaignId.hashCode()
        result = 31 * result + role.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + formatType.hashCode()
        result = 31 * result + (scheduledDate?.hashCode() ?: 0)
        result = 31 * result + (lastSentDate?.hashCode() ?: 0)
        result = 31 * result + (defaultScheduledDate?.hashCode() ?: 0)
        result = 31 * result + (resendDate?.hashCode() ?: 0)
        result = 31 * result + (documentId?.hashCode() ?: 0)
        result = 31 * result + (templateId?.hashCode() ?: 0)
        result = 31 * result + (permalinkUrl?.hashCode() ?: 0)
        result = 31 * result + campaignSentCount.hashCode()
        result = 31 * result + (campaignStats?.hashCode() ?: 0)
        result = 31 * result + (lastSentReasonCode?.hashCode() ?: 0)
        result = 31 * result + (lastSentReasonMessage?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "EmailActivityDetails(activityId=$activityId, campaignId=$campaignId, role=$role, status=$status, formatType=$formatType, scheduledDate=$scheduledDate, lastSentDate=$lastSentDate, defaultScheduledDate=$defaultScheduledDate, resendDate=$resendDate, documentId=$documentId, templateId=$templateId, permalinkUrl=$permalinkUrl, campaignSentCount=$campaignSentCount, campaignStats=$campaignStats, lastSentReasonCode=$lastSentReasonCode, lastSentReasonMessage=$lastSentReasonMessage)"
    }
}
