/*
 * Groups five nullable percentages: delivery, open, click, bounce and opt-out.
 */
package reporting

data class IndustryAverages(
    val deliveryPercent: Float?,
    val openPercent: Float?,
    val clickPercent: Float?,
    val bouncePercent: Float?,
    val optoutPercent: Float?,
)
