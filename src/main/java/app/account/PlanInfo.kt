/*
 * Holds a plan's status code and trial dates, and derives from them an account status and the days
 * left in a trial. getDaysUntilTrialEnd calls resolvePlanType first and counts days only when the
 * status is a trial.
 */
package app.account

import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Date

data class PlanInfo(
    private val status: String,
    private val campaignTypesAvailable: List<Any?>,
    private val trialExpirationDate: Date,
    private val trialEndDate: Date?,
    val planGroupId: Int,
    private val currentPlanId: Int?,
    val currentPlanType: String?,
    private val currentPlanDescription: String?
) {

    fun resolvePlanType(): AccountStatus {

        // Trimming and uppercasing make " t " give Trial with the expiration date; any unlisted
        // code gives Unknown.
        return when (status.trim().uppercase()) {
            "T" -> AccountStatus.Trial(trialExpirationDate)
            "C" -> AccountStatus.Cancelled
            "E" -> AccountStatus.TrialEnded
            "O" -> AccountStatus.Open
            else -> AccountStatus.Unknown
        }
    }

    fun getDaysUntilTrialEnd(): Int {

        if (resolvePlanType() is AccountStatus.Trial) {

            val today = LocalDate.now()
            val end = trialExpirationDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDate()

            // Counts calendar days in the system time zone: an expiration three days ahead gives
            // 3, and one two days past gives -2, which is clamped to 0.
            return ChronoUnit.DAYS.between(today, end).coerceAtLeast(0).toInt()
        }

        return 0
    }

    override fun toString() = "PlanDetails(" +
            "status=$status, " +
            "campaignTypesAvailable=$campaignTypesAvailable, " +
            "trialExpirationDate=$trialExpirationDate, " +
            "trialEndDate=$trialEndDate, " +
            "planGroupId=$planGroupId, " +
            "currentPlanId=$currentPlanId, " +
            "currentPlanType=$currentPlanType, " +
            "currentPlanDescription=$currentPlanDescription)"
}
