package app.account2

import app.account.mapping.CancellationReasonInfo

/** Fetches the reasons a subscription can be cancelled for (`v1/myaccountapi/billing/cancelreasons`). */
interface SuspendAction {
    suspend fun callSuspend(): Result<List<CancellationReasonInfo>>
}
