package app.campaign.analytics

import campaign.CampaignStatus
import campaign.content.EmailActivityDetails
import campaign.content.EmailFormatType
import com.melvevex.appgateway.reporting.CampaignStats
import java.util.Date

/*
 * The names the email campaign details view model reads an email activity and a status under,
 * over what EmailActivityDetails and CampaignStatus hold.
 */

/** A sent activity is done; one going out is executing. */
internal fun CampaignStatus.isSent(): Boolean = isDone()

internal fun CampaignStatus.isSending(): Boolean = isExecuting()

/** Formats the app's editor cannot open (3GE and older) are legacy. */
internal val EmailActivityDetails.isLegacy: Boolean
    get() = !isCpeV7OrCustom()

/** The app's editor opens CPE documents only (V7 documents are no longer converted). */
internal val EmailActivityDetails.isEditable: Boolean
    get() = formatType == EmailFormatType.CPE.value

internal val EmailActivityDetails.isPreviewable: Boolean
    get() = isCpeV7OrCustom()

internal val EmailActivityDetails.isExecuting: Boolean
    get() = status.isExecuting()

internal val EmailActivityDetails.sentDate: Date?
    get() = lastSentDate

internal val EmailActivityDetails.sendingDate: Date?
    get() = lastSentDate ?: scheduledDate

/** The scheduled resend to non-openers, when one is set. */
internal val EmailActivityDetails.resendToNonOpeners: Date?
    get() = resendDate

internal val EmailActivityDetails.canAddResend: Boolean
    get() = isEligibleToResend()

internal val EmailActivityDetails.canRemoveResend: Boolean
    get() = isResendDateUpcoming()

/** A sent or failed activity that went out once can go out again. */
internal val EmailActivityDetails.canResend: Boolean
    get() = (status.isDone() || status.isError()) && campaignSentCount == 1

/** A copy's details name the activity it made. */
internal val EmailActivityDetails.campaignActivity: String?
    get() = activityId.ifEmpty { null }

internal val EmailActivityDetails.stats: CampaignStats?
    get() = campaignStats

internal val CampaignStats.statCounts: Map<String, Long>
    get() = stats

internal val EmailActivityDetails.sendCount: Long
    get() = emSends

internal val EmailActivityDetails.confirmedOpenCount: Long
    get() = emConfirmedOpens

internal val EmailActivityDetails.proxyOpenCount: Long
    get() = emProxyOpens

internal val EmailActivityDetails.clickCount: Long
    get() = emClicks

internal val EmailActivityDetails.didNotOpenCount: Long
    get() = emNotOpened

internal val EmailActivityDetails.bounceCount: Long
    get() = emBounces

internal val EmailActivityDetails.unsubscribeCount: Long
    get() = emOptouts
