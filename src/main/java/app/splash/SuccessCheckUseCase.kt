/*
 * Reports whether a signed-in session can be ensured, as a Single of Result of Boolean.
 */
package app.splash

import app.ui.core.ValueProvider
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.rxSingle
import app.di.AccountSessionManager

class SuccessCheckUseCase(var appLoginManager: AccountSessionManager) :
    ValueProvider {
    override fun invoke(): Single<Result<Boolean>> {
        return rxSingle { appLoginManager.ensureSignedIn() }
            .flatMap { isSuccessResult(it) }
    }

    /**
     * Any SignInResult other than SUCCESS gives Result.success(false), never a failure. A failure
     * shows up only as an Rx error from the suspend call.
     */
    private fun isSuccessResult(result: AccountSessionManager.SignInResult) = Single
        .just(Result.success(result == AccountSessionManager.SignInResult.SUCCESS))
}
