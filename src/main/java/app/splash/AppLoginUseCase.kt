package app.splash

import app.di.AccountSessionManager
import com.melvevex.appconnect.Account
import io.reactivex.rxjava3.core.Single

/** Signs in the given account, or the stored current one when null. */
interface AppLoginUseCase {
    fun authenticate(account: Account?): Single<Result<AccountSessionManager.SignInResult>>

    operator fun invoke(account: Account?) = authenticate(account)
}
