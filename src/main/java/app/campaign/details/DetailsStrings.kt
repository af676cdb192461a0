/*
 * Names every string resource id the email campaign details view model uses for labels, metrics
 * and messages. All but one come from the toolkit's R.string; noConnectionError is read from
 * app.di3.ResourceIdTable. The ids are plain vals set when the object first loads, not constants.
 */
package app.campaign.details

import com.melvevex.toolkit.R

/** The strings the email campaign details view model names (read in place of app.di3.ResourceIdTable). */
object DetailsStrings {
    /**
     * Only this entry comes from ResourceIdTable, so its text follows that table's id.
     */
    val noConnectionError: Int = app.di3.ResourceIdTable.noConnectionError
    val campaignDeleted: Int = R.string.details_campaign_deleted
    /**
     * The details screen keeps its name dialogs open for names outside 1 to 80 characters, so
     * errors such as this one can show there.
     */
    val campaignNameEmpty: Int = R.string.details_campaign_name_empty
    val campaignNameTooLong: Int = R.string.details_campaign_name_too_long
    val campaignRenamed: Int = R.string.details_campaign_renamed
    val campaignUnscheduled: Int = R.string.details_campaign_unscheduled
    /**
     * Each combined entry labels a header row of the combined metrics; the metric entries label
     * single metrics.
     */
    val combinedBounces: Int = R.string.details_combined_bounces
    val combinedClicks: Int = R.string.details_combined_clicks
    val combinedConfirmedOpens: Int = R.string.details_combined_confirmed_opens
    val combinedDidNotOpen: Int = R.string.details_combined_did_not_open
    val combinedOpens: Int = R.string.details_combined_opens
    val combinedProxyOpens: Int = R.string.details_combined_proxy_opens
    val combinedSends: Int = R.string.details_combined_sends
    val combinedSpam: Int = R.string.details_combined_spam
    val combinedSuccessfulDelivery: Int = R.string.details_combined_successful_delivery
    val combinedUnsubscribes: Int = R.string.details_combined_unsubscribes
    val copyFailed: Int = R.string.details_copy_failed
    val deleteFailed: Int = R.string.details_delete_failed
    val deleteForbidden: Int = R.string.details_delete_forbidden
    /**
     * A separate no-connection message for delete, apart from the shared noConnectionError.
     */
    val deleteNoConnectionError: Int = R.string.details_delete_no_connection
    val emailChannel: Int = R.string.details_email_channel
    val lastEditedDateLabel: Int = R.string.details_last_edited
    val metricAllOpens: Int = R.string.details_metric_all_opens
    val metricBounces: Int = R.string.details_metric_bounces
    val metricClicks: Int = R.string.details_metric_clicks
    val metricConfirmedOpens: Int = R.string.details_metric_confirmed_opens
    val metricDesktopOpenRate: Int = R.string.details_metric_desktop_open_rate
    val metricDidNotOpen: Int = R.string.details_metric_did_not_open
    val metricMobileOpenRate: Int = R.string.details_metric_mobile_open_rate
    val metricOpens: Int = R.string.details_metric_opens
    val metricProxyOpens: Int = R.string.details_metric_proxy_opens
    val metricSends: Int = R.string.details_metric_sends
    val metricSpam: Int = R.string.details_metric_spam
    val metricSuccessfulDelivery: Int = R.string.details_metric_successful_delivery
    val metricUnsubscribes: Int = R.string.details_metric_unsubscribes
    val notFoundError: Int = R.string.details_not_found
    val primaryEmail: Int = R.string.details_primary_email
    val refreshFailed: Int = R.string.details_refresh_failed
    val removeResendFailed: Int = R.string.details_remove_resend_failed
    val renameFailed: Int = R.string.details_rename_failed
    val resendEmail: Int = R.string.details_resend_email
    val resendRemoved: Int = R.string.details_resend_removed
    /**
     * The same resource as the schedule menu item's text, so changing that string changes both.
     */
    val scheduleLabel: Int = R.string.details_schedule
    val scheduledDateLabel: Int = R.string.details_scheduled_on
    val sendNowLabel: Int = R.string.details_send_now
    val sendTestLabel: Int = R.string.details_send_test
    val sendingDateLabel: Int = R.string.details_sending_since
    val sentDateLabel: Int = R.string.details_sent_on
    val shareUnavailable: Int = R.string.details_share_unavailable
    val testEmailSent: Int = R.string.details_test_email_sent
    val unscheduleFailed: Int = R.string.details_unschedule_failed
}
