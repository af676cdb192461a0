package app.account2

import app.identity.UserProfile

/** Fetches the signed-in user's profile (`v1/account/customer/user`). */
interface UserInfoAction {
    suspend fun callSuspend(): Result<UserProfile?>
}
