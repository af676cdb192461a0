/*
 * Fetches the billing account in a suspend call and returns it converted to a snapshot. Each HTTP
 * failure maps to a specific ApiError, and coroutine cancellation is rethrown.
 */
package app.account2

import app.account.mapping.BillingAccount
import app.account.mapping.toSnapshot
import app.api2.ApiError
import app.api2.ResponseMapper
import app.util2.AppLog
import billing.api.BillingApi
import java.util.concurrent.CancellationException

class BillingAccountFetcher(
    private val billingService: BillingApi,
) : SuspendActionF {

    override suspend fun callSuspend(): Result<BillingAccount> =
        try {
            val response = billingService.fetchBillingAccount()
            val errorBody = ResponseMapper.errorBody(response)
            val body = response.body()
            // Branches are checked in order. A successful response with no body falls through to
            // the status-code checks, and since its code is 2xx it ends in GeneralError.
            when {
                response.isSuccessful && body != null -> Result.success(body)
                response.code() == 404 -> Result.failure(ApiError.Timeout)
                response.code() == 409 -> Result.failure(ResponseMapper.toApiError(response.headers(), errorBody, response.code()))
                // A 400 becomes Unauthorized only when the error body contains the auth platform
                // validation key; any other 400 goes through toApiError, like a 409.
                response.code() == 400 && errorBody?.contains("error.failed_authplatform_validation") == true ->
                    Result.failure(ApiError.Unauthorized)
                response.code() == 400 -> Result.failure(ResponseMapper.toApiError(response.headers(), errorBody, response.code()))
                else -> Result.failure(ApiError.GeneralError(errorBody, response.code()))
            }.map { it.toSnapshot() }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLog.logErrorWithException(e, "Failed to check cancellation status")
            Result.failure(e)
        }
}
