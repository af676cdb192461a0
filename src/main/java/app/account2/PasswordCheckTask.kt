package app.account2

import io.reactivex.rxjava3.core.Single

/** Checks a password the user typed (for example against the breached-password range service). */
interface PasswordCheckTask<T> {
    fun startTask(password: String): Single<Result<T>>
}
