/*
 * Fetches the billing date, which arrives as an epoch-millisecond number, and converts it to an
 * Instant, reporting every outcome other than cancellation as a Result.
 */
package app.account2

import billing.api.BillingApi
import java.time.Instant
import java.util.concurrent.CancellationException

class BillingDateFetcher(private val billingService: BillingApi) : BillingDateAction<Instant> {

    override suspend fun callSuspend(): Result<Instant> {
        return try {
            val response = billingService.fetchBillingDate()
            if (response.isSuccessful) {
                when (val number = response.body()) {
                    // A successful status with no body is still a failure, since there is no
                    // number to convert.
                    null -> Result.failure(Exception("Failed to read response"))
                    else -> Result.success(Instant.ofEpochMilli(number))
                }
            } else {
                // For non-2xx statuses the response body is not inspected, so the failure carries
                // no server detail.
                Result.failure(Exception("Failed to get billing date"))
            }
        } catch (e: CancellationException) {
            // Cancellation is passed on to the caller instead of being wrapped in a failure.
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

}
