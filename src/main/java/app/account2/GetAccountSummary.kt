package app.account2

import com.melvevex.account.AccountInfo
import io.reactivex.rxjava3.core.Single

/** Fetches the account's customer record (`v1/account/customer`) as the account summary. */
interface GetAccountSummary {
    operator fun invoke(): Single<Result<AccountInfo>>
}
