package reporting

import app.design.formatCompact
import app.design.formatPercent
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
        // openRate is 0 when the summary lacked the "open" key, so 0 here can mean missing
        // data.
        formatPercent(summary.openRate.toDouble())
    }
}

/**
 * Formats delivery rate for display.
 * @param summary Total sent summary
 * @return Formatted delivery rate, or an empty string when nothing was sent
 */
fun formatDeliveryRate(summary: TotalSent?): String {
    // The delivery rate is hidden when nothing was sent, even if deliveredPercent is non-zero.
    return if (summary == null || summary.sent <= 0L) {
        ""
    } else {
        formatPercent(summary.deliveredPercent.toDouble())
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
        formatCompact(summary.sent)
    }
}


/**
 * Converts EmailReportingSummary to ClicksByDevice model.
 * Extracts click counts from stats map (em_sends, em_clicks)
 * and device percentages from precisionOnePercents map.
 */
fun EmailReportingSummary.toClicksSummary(): ClicksByDevice = ClicksByDevice(
    stats["em_sends"] ?: 0L,
    stats["em_clicks"] ?: 0L,
    precisionOnePercents["desktop_click"] ?: 0f,
    precisionOnePercents["mobile_click"] ?: 0f,
)

/**
 * Converts EmailReportingSummary to OpensByDevice model.
 * Extracts open counts from stats map (em_sends, em_opens)
 * and device percentages from precisionOnePercents map.
 */
fun EmailReportingSummary.toOpensSummary(): OpensByDevice = OpensByDevice(
    stats["em_sends"] ?: 0L,
    stats["em_opens"] ?: 0L,
    precisionOnePercents["desktop_open"] ?: 0f,
    precisionOnePercents["mobile_open"] ?: 0f,
)

/**
 * Converts EmailReportingSummary to TotalSent model.
 * Uses stats.em_sends, stats.em_delivered, stats.em_bounces, stats.em_optouts
 * and precisionOnePercents for all percentages (delivered, bounce, unsubscribe, open, click).
 */
fun EmailReportingSummary.toDeliverySummary(): TotalSent = TotalSent(
    stats["em_sends"] ?: 0L,
    stats["em_delivered"] ?: 0L,
    precisionOnePercents["delivered"] ?: 0f,
    stats["em_bounces"] ?: 0L,
    precisionOnePercents["bounce"] ?: 0f,
    stats["em_optouts"] ?: 0L,
    precisionOnePercents["unsubscribe"] ?: 0f,
    precisionOnePercents["open"] ?: 0f,
    precisionOnePercents["click"] ?: 0f,
)
