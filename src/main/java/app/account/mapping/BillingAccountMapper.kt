/*
 * Copies the gateway's billing account response into the app's own BillingAccount snapshot, field
 * by field.
 */
package app.account.mapping

import com.melvevex.appgateway.billing.BillingAccount as BillingAccountResponse

fun BillingAccountResponse.toSnapshot(): BillingAccount {
    return BillingAccount(
        scheduledToBeCanceled = this.scheduledToBeCanceled,
        scheduledCancelDate = this.scheduledCancelDate,
    )
}
