/*
 * Holds whether a billing account is set to cancel, and when.
 */
package app.account.mapping

data class BillingAccount(
    val scheduledToBeCanceled: Boolean,
    val scheduledCancelDate: String?,
)
