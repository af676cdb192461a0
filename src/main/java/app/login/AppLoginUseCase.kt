package app.login

import app.auth.LoginResult
import app.auth4.AccountAction
import app.di.AccountSessionManager
import com.melvevex.appconnect.Account
import kotlin.coroutines.cancellation.CancellationException

/**
 * Use case to handle application login.
 *
 * Delegates core login logic to [AccountSessionManager].
 */
class AppLoginUseCase(
    private val loginManager: AccountSessionManager,
) : AccountAction {

    /**
     * Any exception other than cancellation thrown while signing in is returned as a failed Result
     * instead of reaching the caller.
     */
    override suspend fun execute(account: Account, persist: Boolean): Result<LoginResult> = try {
        val signInResult = loginManager.signInAndPersist(account, persist)
        Result.success(signInResult.toLoginResult())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
}
