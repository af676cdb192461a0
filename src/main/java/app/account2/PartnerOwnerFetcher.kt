/*
 * Fetches the partner owner summary with a suspending call and maps the HTTP response to a Result.
 * A present body is returned as the success value, and each other outcome becomes an ApiError
 * chosen by status code. Exceptions thrown by the request are not caught here and reach the
 * caller.
 */
package app.account2

import app.api2.ApiError
import app.api2.ResponseMapper
import app.partner.api.PartnerSummaryApi
import com.melvevex.appgateway.partner.PartnerOwnerSummary

class PartnerOwnerFetcher(
    private val partnerService: PartnerSummaryApi
) : GetPartnerOwnerSummary {

    override suspend fun callSuspend(): Result<PartnerOwnerSummary> {
        val response = partnerService.getCentralSendSummary()
        // The error body is read once and then reused by every failure branch.
        val errorBody = ResponseMapper.errorBody(response)
        return when {
            response.isSuccessful && response.body() != null -> {
                Result.success(response.body()!!)
            }
            // 404 is reported as Timeout.
            response.code() == 404 -> Result.failure(ApiError.Timeout)
            response.code() == 409 -> Result.failure(
                ResponseMapper.toApiError(
                    response.headers(),
                    errorBody,
                    response.code()
                )
            )
            // This check must come before the plain 400 branch; otherwise a 400 whose error body
            // contains the auth validation marker would go to toApiError instead of becoming
            // Unauthorized.
            response.code() == 400 && errorBody?.contains("error.failed_authplatform_validation") == true ->
                Result.failure(ApiError.Unauthorized)
            // Any other 400 goes to toApiError with the headers; a null error body also lands
            // here, because the safe call yields null, which is not true.
            response.code() == 400 -> Result.failure(
                ResponseMapper.toApiError(
                    response.headers(),
                    errorBody,
                    response.code()
                )
            )
            else -> Result.failure(
                ApiError.GeneralError(
                    errorBody,
                    response.code()
                )
            )
        }
    }
}
