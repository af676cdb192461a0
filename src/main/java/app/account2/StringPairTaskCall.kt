package app.account2

import io.reactivex.rxjava3.core.Single

/** Saves the user's first and last name. */
interface StringPairTaskCall {
    fun startTask(firstName: String, lastName: String): Single<Result<Unit>>
}
