/*
 * Checks a password against a pwned-password range service. The password is hashed with SHA-1 and
 * the range for the hash prefix is fetched. The returned text and the full hash then go to
 * matchesEntries. Lookup errors and non-2xx responses both end as success(false).
 */
package app.account2

import app.api3.PasswordRangeService
import app.util2.AppLog
import retrofit2.Response
import io.reactivex.rxjava3.core.Single

class PwnedPasswordChecker(
    private val pwnedPasswordService: PasswordRangeService
) : PasswordCheckTask<Boolean> {
    override fun startTask(password: String): Single<Result<Boolean>> {

        val sha1 = password.sha1Hex()

        // Only the hash prefix is sent to the service.
        val range: String = sha1.slice(IntRange(0, 4))

        return pwnedPasswordService
            .fetchPasswordRange(range)
            .flatMap { response -> matchesPwnedSuffix(sha1, response) }
            .onErrorReturn { error -> onPwnedLookupError(error) }
    }

    private fun matchesPwnedSuffix(sha1: String, response: Response<String>): Single<Result<Boolean>> {
        if (response.isSuccessful) {
            val ranges = response.body() as String?
            val matches = if (ranges != null) {
                matchesEntries(ranges, sha1)
            } else {
                false
            }
            return Single.just(Result.success(matches))
        }

        // A non-2xx response is treated as a miss, not as an error.
        return Single.just(Result.success(false))
    }

    // A failed lookup is logged and treated as "not pwned".
    private fun onPwnedLookupError(error: Throwable): Result<Boolean> {
        AppLog.logErrorWithException(error, "Error while requesting pwned password service")
        return Result.success(false)
    }
}
