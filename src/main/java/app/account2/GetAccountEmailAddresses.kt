package app.account2

import com.melvevex.account.AccountEmail
import io.reactivex.rxjava3.core.Single

/** Fetches the account's email addresses (`v1/account/customer/emails`). */
interface GetAccountEmailAddresses {
    operator fun invoke(): Single<Result<List<AccountEmail>>>
}
