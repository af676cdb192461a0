package app.account2

import com.melvevex.account.AccountEmail
import io.reactivex.rxjava3.core.Single

/** Sends the verification letter for an account email address, adding the address first if new. */
interface SendVerificationEmail {
    fun startTask(emailAddress: String): Single<Result<AccountEmail>>
}
