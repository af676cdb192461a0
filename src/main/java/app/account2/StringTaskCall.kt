package app.account2

import io.reactivex.rxjava3.core.Single

/** Saves one text value of the account (the organization name). */
interface StringTaskCall {
    fun startTask(organizationName: String): Single<Result<Unit>>
}
