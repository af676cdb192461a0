package app.campaign

/**
 * id: ReportMetric,
 * attempts : Int,
 * maxAttempts : Int = attempts,
 * delayMillis : Long = 0L,
 * rate : Double = 0.0,
 * enabled : Boolean = delayMillis > 0L,
 * paused : Boolean = false,
 * locked : Boolean = false,
 *
 * implements:
 *           The Snapshot of a Campaign
 *
 */
data class CampaignSnapshot
    /**
     * enabled defaults to true only when delayMillis is positive, and maxAttempts defaults to
     * attempts.
     */
    constructor(
        val id: ReportMetric,
        val attempts: Int,
        val maxAttempts: Int = attempts,
        val delayMillis: Long = 0L,
        val rate: Double = 0.0,
        val enabled: Boolean = delayMillis > 0L,
        val paused: Boolean = false,
        val locked: Boolean = false
    ) {
    // Shows only the id value.
    override fun toString(): String {
        return id.value
    }
}
