/*
 * Fetches customer details for a domain and token, asking for the company logo and physical
 * address as extra fields, and turns the HTTP response into a Result. A successful reply with a
 * body yields the CustomerInfo. Error statuses are matched in order against specific codes and the
 * error body, and anything left over becomes a GeneralError carrying the body and code.
 */
package app.auth4

import app.api2.ApiError
import app.api2.ApiClient
import app.api2.ResponseMapper
import app.gateway.account.CustomerApi
import com.melvevex.appgateway.account.CustomerInfo

class CustomerInfoFetcher(
    private val accountService: CustomerApi,
) : AuthAction {
    override suspend fun execute(
        domain: String,
        token: String
    ): Result<CustomerInfo> {
        val baseUrl = ApiClient.resolveBaseUrl(domain)
        val url = "${baseUrl}v1/account/customer?extraFields=companyLogo,physicalAddress"
        val response = accountService.fetchCustomerInfo(url, token)
        // The error body is read once here so every failure branch below can reuse it. It is
        // nullable, hence the safe call in the 400 check.
        val errorBody = ResponseMapper.errorBody(response)
        return when {
            // A successful status with a null body matches none of the codes below and ends in
            // GeneralError.
            response.isSuccessful && response.body() != null -> {
                Result.success(response.body()!!)
            }
            response.code() == 404 -> {
                // Not found
                Result.failure(ApiError.Timeout)
            }
            response.code() == 409 -> {
                Result.failure(
                    ResponseMapper.toApiError(
                        response.headers(),
                        errorBody,
                        response.code()
                    )
                )
            }
            // This branch must stay above the plain 400 case because when takes the first match. A
            // 400 whose body names the auth platform validation error becomes Unauthorized.
            response.code() == 400 && errorBody?.contains("error.failed_authplatform_validation") == true -> {
                // Auth platform validation failed
                Result.failure(ApiError.Unauthorized)
            }
            response.code() == 400 -> {
                // Bad request
                Result.failure(
                    ResponseMapper.toApiError(
                        response.headers(),
                        errorBody,
                        response.code()
                    )
                )
            }
            else -> {
                Result.failure(
                    ApiError.GeneralError(
                        error = errorBody,
                        code = response.code()
                    )
                )
            }
        }
    }

    companion object
}
