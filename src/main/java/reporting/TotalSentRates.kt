package reporting

import util.formatCount

/** The rates the total-sent card reads, under the names the summaries hold them. */
val TotalSent.deliveryRate: Float get() = deliveredPercent
val TotalSent.bounceRate: Float get() = bouncedPercent
val TotalSent.unsubscribeRate: Float get() = unsubscribedPercent
val IndustryAverages.deliveryRate: Float? get() = deliveryPercent
val IndustryAverages.openRate: Float? get() = openPercent
val IndustryAverages.clickRate: Float? get() = clickPercent
val IndustryAverages.bounceRate: Float? get() = bouncePercent
val IndustryAverages.unsubscribeRate: Float? get() = optoutPercent
val ComparisonMetrics.openRate: Float get() = openPercent
val ComparisonMetrics.clickRate: Float get() = clickPercent

/** The counts as the card shows them; nothing while there is no summary. */
fun TotalSent?.formattedSent(): String = this?.sent?.formatCount().orEmpty()
fun TotalSent.formattedBounces(): String = bounced.formatCount()
fun TotalSent.formattedUnsubscribes(): String = unsubscribed.formatCount()

/** A rate as the chart rows show it before the "%" sign; 0 while there is none. */
fun formatPercent(rate: Float?): String = (rate ?: 0f).toOneDecimalString()
