package app.campaign

/**
 * Overall click rate, or zero.
 */
val ObriLixPerformance.clickRate
    get() = (overallPercents["click_rate"] as Double?) ?: 0.0

/**
 * Overall confirmed open rate, or zero.
 */
val ObriLixPerformance.confirmedOpenRate
    get() = (overallPercents["confirmed_open_rate"] as Double?) ?: 0.0

/**
 * Overall open rate, or zero.
 */
val ObriLixPerformance.openRate
    get() = (overallPercents["open_rate"] as Double?) ?: 0.0

/**
 * Overall desktop open rate, or zero.
 */
val ObriLixPerformance.desktopOpenRate
    get() = (overallPercents["open_rate.desktop"] as Double?) ?: 0.0

/**
 * Overall mobile open rate, or zero.
 */
val ObriLixPerformance.mobileOpenRate
    get() = (overallPercents["open_rate.mobile"] as Double?) ?: 0.0

/**
 * Overall proxy open rate, or zero.
 */
val ObriLixPerformance.proxyOpenRate
    get() = (overallPercents["proxy_open_rate"] as Double?) ?: 0.0

/**
 * Overall send count, or zero.
 */
val ObriLixPerformance.sendCount
    get() = (overallStats["sends"] as Int?) ?: 0

/**
 * Returns the first activity whose role is primary_email, or null when none matches; later
 * activities with the same role are ignored.
 */
fun ObriLixPerformance.findPrimaryEmail() : ObriLixActivityPerformanceData? {
    return activities.firstOrNull { it.activityRole == "primary_email" }
}

/**
 * Same first-match lookup for the resend activity; null when the campaign has no resend.
 */
fun ObriLixPerformance.findResend() : ObriLixActivityPerformanceData? {
    return activities.firstOrNull { it.activityRole == "resend" }
}
