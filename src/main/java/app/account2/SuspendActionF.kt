package app.account2

import app.account.mapping.BillingAccount

/** Fetches the billing account (`v1/billing/account`): whether a cancellation is scheduled, and when. */
interface SuspendActionF {
    suspend fun callSuspend(): Result<BillingAccount>
}
