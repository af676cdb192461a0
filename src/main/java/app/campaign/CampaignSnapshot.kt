package app.campaign

/**
 * id: ReportMetric,
 * labelId : Int,
 * maxAttempts : Int = labelId,
 * count : Long = 0L,
 * rate : Double = 0.0,
 * isClickable : Boolean = count > 0L,
 * showRateOnly : Boolean = false,
 * isResend : Boolean = false,
 *
 * implements:
 *           The Snapshot of a Campaign
 *
 */
data class CampaignSnapshot
    /**
     * isClickable defaults to true only when count is positive, and maxAttempts defaults to
     * labelId.
     */
    constructor(
        val id: ReportMetric,
        val labelId: Int,
        val maxAttempts: Int = labelId,
        val count: Long = 0L,
        val rate: Double = 0.0,
        val isClickable: Boolean = count > 0L,
        val showRateOnly: Boolean = false,
        val isResend: Boolean = false
    ) {
    fun isLocked() = showRateOnly

    fun isEnabled() = isClickable

    // Shows only the id value.
    override fun toString(): String {
        return id.value
    }
}
