/*
 * Signs in for the splash flow: a given account has its session loaded, otherwise a signed-in
 * session is ensured. The result is always wrapped as Result.success, and exceptions arrive as Rx
 * errors.
 */
package app.splash

import com.melvevex.appconnect.Account
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.rxSingle
import app.di.AccountSessionManager

class AuthenticateAccountUseCase(
    var appLoginManager: AccountSessionManager
) : AppLoginUseCase {
    override fun authenticate(account: Account?) = rxSingle {
        if (account != null) appLoginManager.loadAccountSession(account) else appLoginManager.ensureSignedIn()
    }.flatMap(::resultFlow)

    private fun resultFlow(it: AccountSessionManager.SignInResult) = Single.just(Result.success(it))
}
