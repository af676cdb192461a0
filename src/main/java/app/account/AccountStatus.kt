/*
 * Models an account's status as a closed set of cases, each with a display label. Only the trial
 * case holds data, an expiration date from which it works out whole days left; trials compare by
 * date, and every other case is a singleton.
 */
package app.account

import java.util.Date
import java.util.concurrent.TimeUnit

sealed class AccountStatus(val label: String) {

    /** Account is open */
    object Open : AccountStatus("Open")

    // Account is in a trial
    class Trial(val expirationDate: Date) : AccountStatus("Trial") {
        /**
         * Worked out again on each read against the current clock, so it shrinks over time. Days
         * are truncated, so 36 hours left gives 1, and an expiry now or in the past gives 0.
         */
        val daysRemaining: Int
            get() {
                val now = Date()
                return if (expirationDate.time > now.time) {
                    TimeUnit.MILLISECONDS.toDays(expirationDate.time - now.time).toInt()
                } else 0
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is Trial && expirationDate == other.expirationDate
        }

        override fun hashCode() = expirationDate.hashCode()

        override fun toString() = "Trial(expirationDate=$expirationDate)"
    }

    /** Account's trial has ended */
    object TrialEnded : AccountStatus("Trial Ended")

    /** Account has been cancelled */
    object Cancelled : AccountStatus("Cancelled")

    /** Account status is unknown */
    object Unknown : AccountStatus("Unknown")

}
