package app.account2

/** Fetches the partner summary (`v1/partner/summary`). */
interface PartnerSummaryAction<T> {
    suspend fun callSuspend(): Result<T>
}
