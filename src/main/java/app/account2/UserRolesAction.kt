package app.account2

/** Fetches the signed-in user's roles on the account (`v1/account/customer/users/roles`). */
interface UserRolesAction<T> {
    suspend fun callSuspend(): Result<T>
}
