package app.account2

import app.account.PlanInfo

/** Fetches the account's plan details (`v1/product/planDetails`). */
interface GetPlanDetails {
    suspend fun callSuspend(): Result<PlanInfo>
}
