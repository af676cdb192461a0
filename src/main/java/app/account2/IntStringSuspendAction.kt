package app.account2

/** Submits the cancellation of the subscription with a reason code and an optional note. */
interface IntStringSuspendAction {
    suspend fun callSuspend(reasonCode: Int, note: String?): Result<Unit>

    suspend operator fun invoke(reasonCode: Int, note: String?): Result<Unit> = callSuspend(reasonCode, note)
}
