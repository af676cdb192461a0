package reporting

import app.design.formatCount
import app.design.formatRounded
import com.melvevex.appgateway.reporting.EmailReportingSummary

/**
 * Formats open rate for display.
 * @param summary Total sent summary
 * @return Formatted open rate, or an empty string when nothing was sent
 */
fun formatOpenRate(summary: TotalSent?): String {
    // A null summary or a non-positive sent count gives "", so no rate is shown for a campaign
    // with no sends.
    return if (summary == null || summary.sent <= 0L) {
        ""
    } else {
        // percentOpen is 0 when the summary lacked the "open" key, so 0 here can mean missing
        // data.
        summary.percentOpen.formatRounded()
    }
}

/**
 * Formats delivery rate for display.
 * @param summary Total sent summary
 * @return Formatted delivery rate, or an empty string when nothing was sent
 */
fun formatDeliveryRate(summary: TotalSent?): String {
    // The delivery rate is hidden when nothing was sent, even if percentDelivered is non-zero.
    return if (summary == null || summary.sent <= 0L) {
        ""
    } else {
        summary.percentDelivered.formatRounded()
    }
}

/**
 * Formats total sends count for display.
 * @param summary Total sent summary
 * @return Formatted total sends, or an empty string when nothing was sent
 */
fun formatSends(summary: TotalSent?): String {
    // Zero sends gives "" rather than "0".
    return if (summary == null || summary.sent <= 0L) {
        ""
    } else {
        summary.sent.formatCount()
    }
}


/**
 * Converts EmailReportingSummary to ClicksByDevice model.
 * Extracts click counts from stats map (em_sends, em_clicks)
 * and device percentages from precisionOnePercents map.
 */
fun EmailReportingSummary.toClicksSummary(): ClicksByDevice = ClicksByDevice(
    sent = stats["em_sends"] ?: 0L,
    clicks = stats["em_clicks"] ?: 0L,
    desktop = precisionOnePercents["desktop_click"] ?: 0f,
    mobile = precisionOnePercents["mobile_click"] ?: 0f,
)

/**
 * Converts EmailReportingSummary to OpensByDevice model.
 * Extracts open counts from stats map (em_sends, em_opens)
 * and device percentages from precisionOnePercents map.
 */
fun EmailReportingSummary.toOpensSummary(): OpensByDevice = OpensByDevice(
    sent = stats["em_sends"] ?: 0L,
    opens = stats["em_opens"] ?: 0L,
    desktop = precisionOnePercents["desktop_open"] ?: 0f,
    mobile = precisionOnePercents["mobile_open"] ?: 0f,
)

/**
 * Converts EmailReportingSummary to TotalSent model.
 * Uses stats.em_sends, stats.em_delivered, stats.em_bounces, stats.em_optouts
 * and precisionOnePercents for all percentages (delivered, bounce, unsubscribe, open, click).
 */
fun EmailReportingSummary.toDeliverySummary(): TotalSent = TotalSent(
    sent = stats["em_sends"] ?: 0L,
    delivered = stats["em_delivered"] ?: 0L,
    percentDelivered = precisionOnePercents["delivered"] ?: 0f,
    bounced = stats["em_bounces"] ?: 0L,
    percentBounced = precisionOnePercents["bounce"] ?: 0f,
    unsubscribed = stats["em_optouts"] ?: 0L,
    percentUnsubscribed = precisionOnePercents["unsubscribe"] ?: 0f,
    percentOpen = precisionOnePercents["open"] ?: 0f,
    percentClick = precisionOnePercents["click"] ?: 0f,
)
