/*
 * Converts remote gateway models into the app's campaign types: a campaign into a summary, a
 * result into a performance report with one entry per activity, and an activity into email
 * activity details. Each mapper is an extension function that copies fields by position, so
 * argument order must follow the target constructors.
 */
package app.campaigns.picker

import app.campaign.CampaignDetails
import app.campaign.ObriLixActivityPerformanceData
import app.campaign.ObriLixPerformance
import app.api.toLocalCampaignStatus
import campaign.content.EmailActivityDetails
import com.melvevex.appgateway.emails.ObriLixActivity
import com.melvevex.appgateway.emails.ObriLixResult
import com.melvevex.appgateway.reporting.CampaignStats
import campaign.Campaign
import java.util.Date

/**
 * Fields are passed by position, so reordering CampaignDetails' constructor parameters would shift
 * values silently wherever the types still line up.
 */
fun Campaign.toSummary(): CampaignDetails = CampaignDetails(
    campaignId,
    name,
    type,
    currentStatus,
    primaryActivityId,
    adjustedTs,
    createdOn,
    modifiedOn,
)

/**
 * Activity order is kept from the result; an empty activity list gives an empty list, and the
 * overall figures are still copied.
 */
fun ObriLixResult.toReport(): ObriLixPerformance =
    ObriLixPerformance(
        activities.map {
            ObriLixActivityPerformanceData(
                activityId = it.activityId,
                activityRole = it.activityRole,
                stats = it.performanceStats,
                percents = it.performanceRates,
                lastRefresh = it.lastRefresh,
            )
        },
        overallPerformanceStats,
        overallPerformanceRates,
        lastRefresh,
    )

/**
 * Callers without extra details get recipients 0 and null for the rest. The remote status is
 * converted to the local status type.
 */
fun ObriLixActivity.toActivity(
    startDate: Date? = null,
    dateFinished: Date? = null,
    resendsCount: Date? = null,
    recipients: Int = 0,
    stats: CampaignStats? = null,
    lastSendError: Long? = null,
    lastSendErrorMessage: String? = null,
): EmailActivityDetails = EmailActivityDetails(
    campaignActivityId,
    campaignId,
    role,
    currentStatus.toLocalCampaignStatus(),
    formatType,
    startDate,
    dateFinished,
    defaultScheduleDate,
    resendsCount,
    documentId,
    templateId,
    permalinkUrl,
    recipients,
    stats,
    lastSendError,
    lastSendErrorMessage,
)
