package app.account2

import app.account.Level
import app.identity.UserProfile
import io.reactivex.rxjava3.core.Single

/** Loads the signed-in user's profile for the account details screen, with the user's level on the account. */
interface TaskInvoker {
    operator fun invoke(): Single<Result<Pair<UserProfile, Level>>>
}
