/*
 * Given a domain and a token, answers the resulting UserStatus or failure.
 */
package app.auth4

import app.auth.UserStatus

interface LogoutAction {
    suspend fun execute(domain: String, token: String): Result<UserStatus>
}
