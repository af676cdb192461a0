/*
 * Fetches the customer's roles and turns each entry's roleId into a Level through Level.fromCode,
 * keeping the response order. Status codes are mapped onto ApiError values in a fixed order of
 * checks. Any exception other than cancellation is logged and returned as a failure, including one
 * thrown by fromCode.
 */
package app.account2

import app.account.Level
import app.api2.ApiError
import app.api2.ResponseMapper
import app.gateway.account.CustomerApi
import app.util2.AppLog
import kotlin.coroutines.cancellation.CancellationException

class UserRolesFetcher(private val accountService: CustomerApi): UserRolesAction<List<Level>> {

    override suspend fun callSuspend(): Result<List<Level>> {
        return try {
           val response = accountService.getCustomerRoles()
            val errorBody = ResponseMapper.errorBody(response)
            val body = response.body()

            when {
                // Only a 2xx with a non-null body succeeds. A 2xx with a null body falls through
                // to GeneralError carrying its own code.
                response.isSuccessful && body != null -> Result.success(body.map { Level.fromCode(it.roleId) })
                response.code() == 404 -> Result.failure(ApiError.Timeout)
                response.code() == 409 -> Result.failure(ResponseMapper.toApiError(response.headers(), errorBody, response.code()))
                // The substring test needs a non-empty body. A 400 without the auth-platform key
                // falls to the next branch and is mapped through ResponseMapper.
                response.code() == 400 && !errorBody.isNullOrEmpty() && errorBody.contains("error.failed_authplatform_validation") -> Result.failure(
                    ApiError.Unauthorized
                )

                response.code() == 400 -> Result.failure(
                    ResponseMapper.toApiError(
                        response.headers(),
                        errorBody,
                        response.code()
                    )
                )

                else -> Result.failure(ApiError.GeneralError(errorBody, response.code()))
            }

        } catch (e: CancellationException) {
            // Rethrowing keeps coroutine cancellation from being logged as an error and returned
            // as an ordinary failure.
            throw e
        } catch (e: Exception) {
            AppLog.logErrorWithException(e, "Error retrieving user roles")
            Result.failure(e)
        }
    }


}
