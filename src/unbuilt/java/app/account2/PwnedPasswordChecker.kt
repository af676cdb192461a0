package app.account2

import app.api3.PasswordRangeService
import app.util2.AppLog
import retrofit2.Response
import xy.t_2

class PwnedPasswordChecker(
    private val pwnedPasswordService: PasswordRangeService
) : PasswordCheckTask<Boolean> {
    override fun startTask(password: String): t_2<Result<Boolean>> {

        val sha1 = EntryMatcher.sha1Hex(password)

        // Only the hash prefix is sent to the service.
        val range: String = sha1.slice(IntRange(0, 4))

        return pwnedPasswordService
            .fetchPasswordRange(range)
            .o { response -> matchesPwnedSuffix(sha1, response) }
            .v { error -> onPwnedLookupError(error) }
    }

    /**
     * Only a successful response with a body can report a match; a failed status or a null body
     * counts as no match.
     */
    private fun matchesPwnedSuffix(sha1: String, response: Response<String>): t_2<Result<Boolean>> {
        if (response.isSuccessful) {
            val ranges = response.body() as String?
            val matches = if (ranges != null) {
                EntryMatcher.matchesEntries(ranges, sha1)
            } else {
                false
            }
            return t_2.q(Result.success(matches))
        }

        return t_2.q(Result.success(false))
    }

    // A failed lookup is logged and treated as "not pwned".
    private fun onPwnedLookupError(error: Throwable): Result<Boolean> {
        AppLog.logErrorWithException(error, "Error while requesting pwned password service")
        return Result.success(false)
    }
}
