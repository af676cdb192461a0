package app.account.mapping

import app.account.mapping.BillingAccount as BillingAccountResponse

/**
 * Copies both fields one to one into a new BillingAccount.
 */
fun BillingAccountResponse.toSnapshot(): BillingAccount {
    return BillingAccount(
        scheduledToBeCanceled = this.scheduledToBeCanceled,
        scheduledCancelDate = this.scheduledCancelDate,
    )
}
