/*
 * Fetches plan details with a suspending call and converts a successful body to PlanInfo. It maps
 * failure statuses to ApiError in the same order as the partner owner fetcher, so a 400 carrying
 * the auth validation marker becomes Unauthorized. The whole call is wrapped so that thrown
 * errors, other than cancellation, come back as failure Results.
 */
package app.account2

import app.account.PlanInfo
import app.account.toPlanInfo
import app.api2.ApiError
import app.api2.ResponseMapper
import app.product.api.PlanDetailsApi
import app.util2.AppLog
import kotlin.coroutines.cancellation.CancellationException

class PlanDetailsFetcher(
    private val productService: PlanDetailsApi
) : GetPlanDetails {

    /**
     * Any exception other than cancellation, including one from toPlanInfo, is logged and
     * returned as a failure rather than rethrown.
     */
    override suspend fun callSuspend(): Result<PlanInfo> {
        return try {
            val response = productService.fetchPlanDetails()
            val errorBody = ResponseMapper.errorBody(response)
            when {
                response.isSuccessful && response.body() != null -> {
                    // A successful status with a null body falls through to the status checks; for
                    // example, a 200 with no body ends as GeneralError with code 200.
                    Result.success(response.body()!!.toPlanInfo())
                }
                response.code() == 404 -> Result.failure(ApiError.Timeout)
                response.code() == 409 -> Result.failure(
                    ResponseMapper.toApiError(
                        response.headers(),
                        errorBody,
                        response.code()
                    )
                )
                // Placed ahead of the generic 400 branch so that the marker takes precedence.
                response.code() == 400 && errorBody?.contains("error.failed_authplatform_validation") == true ->
                    Result.failure(ApiError.Unauthorized)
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
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that coroutine cancellation still propagates. This catch
            // has to stay before the general Exception catch, which would otherwise swallow it.
            throw e
        } catch (e: Exception) {
            AppLog.logErrorWithException(e, "Error retrieving plan details")
            Result.failure(e)
        }
    }
}
