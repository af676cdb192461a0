package app.di.providers

import com.melvevex.toolkit.R

/**
 * The texts of an SMS campaign's item and details screen (missing from the first commit; worked out from its
 * callers): the channel's label, the labels of its three counters, the label the details screen puts before the
 * campaign's date (the details state picks it as `statusIcon`, in the same order as the date: sent, scheduled,
 * last edited) and the messages of a failed load.
 */
object SmsActivityStatus {
    val SMS_LABEL = R.string.sms_label
    val SENT = R.string.sms_metric_sent
    val DELIVERED = R.string.sms_metric_delivered
    val CLICKED = R.string.sms_metric_clicked
    val SENDS_LABEL = R.string.sms_metric_sent
    val DELIVERS_LABEL = R.string.sms_metric_delivered
    val CLICKS_LABEL = R.string.sms_metric_clicked
    val ICON_ERROR = R.string.sms_date_sent
    val ICON_RUNNING = R.string.sms_date_scheduled
    val ICON_DRAFT = R.string.sms_date_edited
    val NO_CONNECTION_MESSAGE = R.string.sms_details_no_connection
    val LOAD_FAILED_MESSAGE = R.string.sms_details_load_failed
}
