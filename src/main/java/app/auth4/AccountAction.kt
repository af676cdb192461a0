/*
 * Maps an account and a new-login flag to a LoginResult or failure.
 */
package app.auth4

import app.auth.LoginResult
import com.melvevex.appconnect.Account

interface AccountAction {
    suspend fun execute(account: Account, isNewLogin: Boolean): Result<LoginResult>
}
