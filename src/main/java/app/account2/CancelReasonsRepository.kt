/*
 * Loads cancellation reasons from the cancellation API and turns the HTTP outcome into a Result. A
 * successful response with a body becomes a list of mapped reasons. Other responses become
 * ApiError values chosen by status code, and thrown exceptions are logged and wrapped.
 */
package app.account2

import app.account.mapping.CancellationReasonInfo
import app.account.mapping.toCancellationReasonInfo
import app.api2.ApiError
import app.api2.ResponseMapper
import app.util2.AppLog
import com.melvevex.appgateway.myaccount.CancelReason
import myaccount.api.CancellationApi
import java.util.concurrent.CancellationException

class CancelReasonsRepository(
    private val myAccountService: CancellationApi
) : SuspendAction {

    override suspend fun callSuspend(): Result<List<CancellationReasonInfo>> {
        var errorBody: String? = null
        return try {
            val response = myAccountService.fetchCancelReasons()
            // This is read before the success check so every failure branch can use it.
            errorBody = ResponseMapper.errorBody(response)
            if (response.isSuccessful && response.body() != null) {
                val cancelReasons: List<CancelReason> = response.body()!!
                Result.success(cancelReasons.map { it.toCancellationReasonInfo() })
            } else {
                val statusCode = response.code()
                Result.failure(
                    if (statusCode == 404) {
                        // A 404 is reported as Timeout, not as a not-found error.
                        ApiError.Timeout
                    } else if (statusCode == 409) {
                        ResponseMapper.toApiError(response.headers(), errorBody, statusCode)
                    } else if (statusCode == 400
                        && errorBody != null
                        && errorBody.contains("error.failed_authplatform_validation")) {
                        // This must come before the plain 400 branch, so a 400 whose body holds
                        // the validation marker maps to Unauthorized.
                        ApiError.Unauthorized
                    } else if (statusCode == 400) {
                        ResponseMapper.toApiError(response.headers(), errorBody, statusCode)
                    } else {
                        ApiError.GeneralError(errorBody, statusCode)
                    }
                )
            }
        } catch (cancellation: CancellationException) {
            // This is rethrown so a cancelled coroutine stops instead of returning a failure
            // Result.
            throw cancellation
        } catch (exception: Exception) {
            AppLog.logErrorWithException(exception, "failed to load cancellation reasons")
            Result.failure(exception)
        }
    }
}
