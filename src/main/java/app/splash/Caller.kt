package app.splash

import com.melvevex.appconnect.Account
import io.reactivex.rxjava3.core.Single

/** Signs an account out when its session may no longer be used. */
interface Caller {
    fun forceSignout(account: Account): Single<Result<Boolean>>

    operator fun invoke(account: Account) = forceSignout(account)
}
