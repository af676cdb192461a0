package app.account2

import app.account.PlanInfo

/** Fetches the account's plan details (`v1/product/planDetails`). */
interface SuspendActionL {
    suspend fun callSuspend(): Result<PlanInfo>
}
