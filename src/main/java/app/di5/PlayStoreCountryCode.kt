/*
 * Fetches the billing country code from the billing repository, bounded by a ten-second timeout. A
 * null or blank code counts as failure. Timeouts and other errors are logged differently and
 * returned as a failed Result.
 */
package app.di5

import app.billing.BillingCountryRepository
import app.util2.AppLog
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

internal class PlayStoreCountryCode(
    private val billingManager: BillingCountryRepository
) : Resolver {

    companion object {
        private val timeout = 10.seconds
    }

    override suspend fun resolve(): Result<String> {
        return runCatching {
            // When the limit expires, withTimeout throws TimeoutCancellationException, which
            // runCatching turns into a failure.
            withTimeout(timeout) {
                billingManager.getCountryCode()
                    ?.takeIf { it.isNotBlank() }
                    ?: throw IllegalArgumentException("Country code is null or blank")
            }
        }.onFailure { error ->
            if (error is TimeoutCancellationException) {
                // A timeout is logged as a plain message without the stack trace.
                AppLog.error("Timeout retrieving billing country code")
            } else {
                AppLog.logErrorWithException(error, "Failed to retrieve billing country code")
            }
        }
    }
}
