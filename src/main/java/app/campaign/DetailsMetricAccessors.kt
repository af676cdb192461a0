/*
 * Extension functions expose each performance field under a getter-style name: counts go through
 * toLong, and rates come back unchanged as Double. The activity accessors also cover bounces,
 * opt-outs, abuse and delivery, while the totals add desktop and mobile open rates.
 */
package app.campaign

/*
 * The call forms the email campaign's details screen reads its metrics through: counts as Long
 * and the performance totals as functions, over the values ActivityStatsKt and CampaignRatesKt
 * hold.
 */

fun ObriLixActivityPerformanceData.getSendCount(): Long = sendCount.toLong()
fun ObriLixActivityPerformanceData.getOpenCount(): Long = openCount.toLong()
fun ObriLixActivityPerformanceData.getOpenRate(): Double = openRate
fun ObriLixActivityPerformanceData.getConfirmedOpenCount(): Long = confirmedOpenCount.toLong()
fun ObriLixActivityPerformanceData.getConfirmedOpenRate(): Double = confirmedOpenRate
fun ObriLixActivityPerformanceData.getProxyOpenCount(): Long = proxyOpenCount.toLong()
fun ObriLixActivityPerformanceData.getProxyOpenRate(): Double = proxyOpenRate
fun ObriLixActivityPerformanceData.getClickCount(): Long = clickCount.toLong()
fun ObriLixActivityPerformanceData.getClickRate(): Double = clickRate
/**
 * The not-opened count is read from didNotOpenCount, whose name differs from the getter's.
 */
fun ObriLixActivityPerformanceData.getNotOpenedCount(): Long = didNotOpenCount.toLong()
fun ObriLixActivityPerformanceData.getDidNotOpenRate(): Double = didNotOpenRate
fun ObriLixActivityPerformanceData.getBounceCount(): Long = bounceCount.toLong()
fun ObriLixActivityPerformanceData.getBounceRate(): Double = bounceRate
fun ObriLixActivityPerformanceData.getOptOutCount(): Long = optOutCount.toLong()
/**
 * The rate paired with opt-outs is read from unsubscribeRate.
 */
fun ObriLixActivityPerformanceData.getUnsubscribeRate(): Double = unsubscribeRate
fun ObriLixActivityPerformanceData.getAbuseCount(): Long = abuseCount.toLong()
fun ObriLixActivityPerformanceData.getSuccessfulDeliveryCount(): Long = successfulDeliveryCount.toLong()

/**
 * The totals use function form with a total prefix, and the send count is widened like the
 * activity counts.
 */
fun ObriLixPerformance.totalSendCount(): Long = sendCount.toLong()
fun ObriLixPerformance.totalOpenRate(): Double = openRate
fun ObriLixPerformance.totalConfirmedOpenRate(): Double = confirmedOpenRate
fun ObriLixPerformance.totalProxyOpenRate(): Double = proxyOpenRate
fun ObriLixPerformance.totalClickRate(): Double = clickRate
/**
 * Without parentheses the name resolves to the member property, so this returns the field rather
 * than calling itself.
 */
fun ObriLixPerformance.desktopOpenRate(): Double = desktopOpenRate
fun ObriLixPerformance.mobileOpenRate(): Double = mobileOpenRate
