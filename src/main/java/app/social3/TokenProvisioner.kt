/*
 * Requests a token for the given input from the token service and returns the anonymousAuthUrl
 * field of the response as the result string. Error handling matches the other request classes,
 * with statuses mapped to ApiError values in a fixed order.
 */
package app.social3

import app.api2.ApiError
import app.api2.errorBodyString
import app.api2.toApiError
import app.token.TokenService
import java.net.HttpURLConnection

class TokenProvisioner(
    private val tokenService: TokenService
) : CountCallback {
    override suspend fun count(input: String): Result<String> {
        val response = tokenService.requestToken(input)
        val errorResponse = response.errorBodyString()

        return when {
            response.isSuccessful -> {
                // If the body is missing or its anonymousAuthUrl is null, the result is
                // GeneralError with the error body and status code, even though the status was
                // successful.
                val tokenInfo = response.body()?.let { tokenResponse ->
                    tokenResponse.anonymousAuthUrl
                }
                tokenInfo?.let {
                    Result.success(it)
                } ?: Result.failure(ApiError.GeneralError(errorResponse, response.code()))
            }

            response.code() == HttpURLConnection.HTTP_NOT_FOUND -> Result.failure(ApiError.Timeout)

            response.code() == HttpURLConnection.HTTP_CONFLICT -> Result.failure(toApiError(response.headers(), errorResponse, response.code()))

            response.code() == HttpURLConnection.HTTP_BAD_REQUEST && errorResponse?.contains("error.failed_authplatform_validation") == true -> {
                Result.failure(ApiError.Unauthorized)
            }

            response.code() == HttpURLConnection.HTTP_BAD_REQUEST -> Result.failure(toApiError(response.headers(), errorResponse, response.code()))

            else -> {
                Result.failure(ApiError.GeneralError(errorResponse, response.code()))
            }
        }
    }
}
