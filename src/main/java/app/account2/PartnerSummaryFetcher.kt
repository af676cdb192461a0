/*
 * Requests the partner summary once and maps the HTTP response onto a Result, turning status codes
 * and error bodies into ApiError values. Exceptions from the call are not caught here.
 */
package app.account2

import app.api2.ApiError
import app.api2.ResponseMapper
import app.partner.api.PartnerSummaryApi
import com.melvevex.appgateway.partner.PartnerSummary

class PartnerSummaryFetcher(private val partnerService: PartnerSummaryApi) :
    PartnerSummaryAction<PartnerSummary> {

    override suspend fun callSuspend(): Result<PartnerSummary> {
        val response = partnerService.getPartnerSummary()
        val errorBody = ResponseMapper.errorBody(response)
        val body = response.body()

        // Branches are tried in order. A 2xx with a null body matches no specific case, so a 200
        // without a body ends as GeneralError(errorBody, 200).
        return when {
            response.isSuccessful && body != null -> Result.success(body)
            // A 404 is reported as ApiError.Timeout, not as a not-found error.
            response.code() == 404 -> Result.failure(ApiError.Timeout)
            response.code() == 409 -> Result.failure(ResponseMapper.toApiError(response.headers(), errorBody, response.code()))
            // This must stay before the plain 400 branch, or a body with the auth-platform
            // validation key would be mapped generically instead of to Unauthorized.
            response.code() == 400 && !errorBody.isNullOrEmpty() && errorBody.contains("error.failed_authplatform_validation") -> Result.failure(
                ApiError.Unauthorized
            )

            response.code() == 400 -> Result.failure(ResponseMapper.toApiError(response.headers(), errorBody, response.code()))
            else -> Result.failure(ApiError.GeneralError(errorBody, response.code()))
        }
    }
}
