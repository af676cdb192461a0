package app.account2

/** Reads the account's next billing date. */
interface BillingDateAction<T> {
    suspend fun callSuspend(): Result<T>
}
