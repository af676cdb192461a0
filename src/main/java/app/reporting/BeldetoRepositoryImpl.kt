/*
 * Fetches industry averages from the remote API on each call and wraps the outcome in a Result, so
 * HTTP errors come back as ApiError values rather than exceptions. The single invoke method reads
 * the error text and body up front, then takes the first matching status branch. Coroutine
 * cancellation is rethrown, and any other exception becomes a failure.
 */
package app.reporting

import app.api2.ApiError
import app.api2.ResponseMapper
import beldeto.api.IndustryAveragesApi
import com.melvevex.appgateway.beldeto.IndustryAverages
import java.util.concurrent.CancellationException

class BeldetoRepositoryImpl(
    private val beldetoService: IndustryAveragesApi
) : RangeCallback {

    override suspend operator fun invoke(): Result<IndustryAverages> {
        return try {
            val response = beldetoService.fetchIndustryAverages()
            val errorMessage = ResponseMapper.errorBody(response)
            val body = response.body()
            when {
                response.isSuccessful && body != null -> {
                    Result.success(body)
                }

                response.code() == 404 -> {
                    Result.failure(ApiError.Timeout)
                }

                response.code() == 409 -> {
                    val apiError = ResponseMapper.toApiError(response.headers(), errorMessage, response.code())
                    Result.failure(apiError)
                }

                // This branch must stay above the plain 400 branch; otherwise a 400 carrying the
                // auth-validation marker would go through toApiError instead of becoming
                // Unauthorized.
                response.code() == 400
                        && errorMessage != null
                        && errorMessage.contains("error.failed_authplatform_validation") -> {
                    Result.failure(ApiError.Unauthorized)
                }

                response.code() == 400 -> {
                    val apiError = ResponseMapper.toApiError(response.headers(), errorMessage, response.code())
                    Result.failure(apiError)
                }

                else -> {
                    Result.failure(ApiError.GeneralError(errorMessage, response.code()))
                }
            }
        } catch (e: CancellationException) {
            // CancellationException is a subclass of Exception, so it is caught and rethrown
            // first; this lets an enclosing coroutine cancel normally instead of having
            // cancellation turned into a failed Result.
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
