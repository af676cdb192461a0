package app.campaign

/**
 * Server counted bounces, or computed zero
 */
val ObriLixActivityPerformanceData.bounceCount
    get() = stats["bounces"] ?: 0
/**
 * Server calculated bounce percent from the tracking summary, or zero.
 */
val ObriLixActivityPerformanceData.bounceRate
    get() = trackingSummary?.percentsPrecision?.get("bounce")?.toDouble() ?: 0.0

/**
 * Server counted clicks, or computed zero
 */
val ObriLixActivityPerformanceData.clickCount
    get() = stats["clicks"] ?: 0
/**
 * Server calculated click percent from the tracking summary, or zero.
 */
val ObriLixActivityPerformanceData.clickRate
    get() = trackingSummary?.percentsPrecision?.get("click")?.toDouble() ?: 0.0

/**
 * Server counted confirmed opens, or computed zero
 */
val ObriLixActivityPerformanceData.confirmedOpenCount
    get() = stats["confirmed_opens"] ?: 0
/**
 * Server calculated confirmed open percent from the tracking summary, or zero.
 */
val ObriLixActivityPerformanceData.confirmedOpenRate
    get() = trackingSummary?.percentsPrecision?.get("confirmed_open")?.toDouble() ?: 0.0

/**
 * Server counted recipients who did not open, or computed zero
 */
val ObriLixActivityPerformanceData.didNotOpenCount
    get() = stats["not_opened"] ?: 0
/**
 * Server calculated did-not-open percent from the tracking summary, or zero.
 */
val ObriLixActivityPerformanceData.didNotOpenRate
    get() = trackingSummary?.percentsPrecision?.get("did_not_open")?.toDouble() ?: 0.0

/**
 * Server counted opens, or computed zero
 */
val ObriLixActivityPerformanceData.openCount
    get() = stats["opens"] ?: 0
/**
 * Server calculated open percent from the tracking summary, or zero.
 */
val ObriLixActivityPerformanceData.openRate
    get() = trackingSummary?.percentsPrecision?.get("open")?.toDouble() ?: 0.0

/**
 * Server counted opt outs, or computed zero
 */
val ObriLixActivityPerformanceData.optOutCount
    get() = stats["opt_outs"] ?: 0
/**
 * Server calculated unsubscribe percent from the tracking summary, or zero.
 */
val ObriLixActivityPerformanceData.unsubscribeRate
    get() = trackingSummary?.percentsPrecision?.get("unsubscribe")?.toDouble() ?: 0.0

/**
 * Server counted proxy opens, or computed zero
 */
val ObriLixActivityPerformanceData.proxyOpenCount
    get() = stats["proxy_opens"] ?: 0
/**
 * Server calculated proxy open percent from the tracking summary, or zero.
 */
val ObriLixActivityPerformanceData.proxyOpenRate
    get() = trackingSummary?.percentsPrecision?.get("proxy_open")?.toDouble() ?: 0.0

/**
 * Server counted sends, or computed zero
 */
val ObriLixActivityPerformanceData.sendCount
    get() = stats["sends"] ?: 0

/**
 * Server counted abuse reports, or computed zero
 */
val ObriLixActivityPerformanceData.abuseCount
    get() = stats["abuse"] ?: 0

/**
 * Server counted successful deliveries, or computed zero
 */
val ObriLixActivityPerformanceData.successfulDeliveryCount
    get() = stats["successful_delivery"] ?: 0
