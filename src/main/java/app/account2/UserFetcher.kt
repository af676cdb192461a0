/*
 * Loads the current user's profile and converts the gateway response into a Result of UserProfile.
 * Error statuses are mapped onto ApiError values in a fixed order of checks.
 */
package app.account2

import app.api2.ApiError
import app.api2.ResponseMapper
import app.gateway.account.CustomerApi
import app.identity.UserProfile
import app.identity.toUserProfile

class UserFetcher(private val accountService: CustomerApi) : UserInfoAction {

    /**
     * Exceptions from getUser are not caught here and reach the caller.
     */
    override suspend fun callSuspend(): Result<UserProfile?> {
        val response = accountService.getUser()
        val errorBody = ResponseMapper.errorBody(response)
        val body = response.body()

        return when {
            // A 2xx with a null body skips this branch and ends in GeneralError carrying that 2xx
            // code.
            response.isSuccessful && body != null -> Result.success(body.toUserProfile())
            // A 404 is reported as ApiError.Timeout, not as a not-found error.
            response.code() == 404 -> Result.failure(ApiError.Timeout)
            response.code() == 409 -> Result.failure(ResponseMapper.toApiError(response.headers(), errorBody, response.code()))
            // This is checked before the plain 400 branch, so a body containing the auth-platform
            // validation key becomes Unauthorized. A null or empty body moves on to the next case.
            response.code() == 400 && !errorBody.isNullOrEmpty() && errorBody.contains("error.failed_authplatform_validation") -> Result.failure(ApiError.Unauthorized)
            response.code() == 400 -> Result.failure(ResponseMapper.toApiError(response.headers(), errorBody, response.code()))
            else -> Result.failure(ApiError.GeneralError(errorBody, response.code()))
        }
    }

}
