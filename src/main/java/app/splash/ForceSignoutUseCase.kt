/*
 * Signs an account out as an Rx Single that emits Result.success(true) once signOut completes. A
 * thrown error reaches subscribers as an Rx error.
 */
package app.splash

import com.melvevex.appconnect.Account
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.rxSingle
import app.di.AccountSessionManager

class ForceSignoutUseCase(private val appLoginManager: AccountSessionManager) : Caller
{
    override fun forceSignout(account: Account) = rxSingle {
        appLoginManager.signOut(account)
    }.flatMap(::successFlow)

    private fun successFlow(it: Unit) = Single.just(Result.success(true))
}
