package app.account2

/** Signs the user out of the app. */
interface SuspendActionM {
    suspend fun callSuspend(): Result<Unit>
}
