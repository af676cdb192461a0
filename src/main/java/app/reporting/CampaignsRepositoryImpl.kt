/*
 * Reports whether at least one campaign in DONE status exists by searching for a single matching
 * campaign. Status codes map to ApiError values in the same fixed order as the other reporting
 * repositories, and the auth-marker 400 case is checked before the general 400 case. Cancellation
 * is rethrown while other exceptions become a failed Result.
 */
package app.reporting

import app.api2.ApiError
import app.api2.ItemList
import app.api2.ResponseMapper
import campaign.CampaignSearchApi
import campaign.CampaignStatus
import kotlin.coroutines.cancellation.CancellationException

class CampaignsRepositoryImpl(
    private val campaignsService: CampaignSearchApi
) : CampaignsRepository {

    override suspend fun invoke(): Result<Boolean> {
        return try {
            // Only existence matters, so a page size of 1 is enough to decide the answer.
            val response = campaignsService.searchCampaigns(
                pageSize = 1,
                statuses = ItemList(CampaignStatus.DONE.code.toString()),
            )
            val errorMessage = ResponseMapper.errorBody(response)
            val body = response.body()
            when {
                response.isSuccessful && body != null -> {
                    // For example, one campaign in the page gives true, and an empty page gives
                    // false.
                    Result.success(!body.campaigns.isEmpty())
                }

                response.code() == 404 -> {
                    Result.failure(ApiError.Timeout)
                }

                response.code() == 409 -> {
                    val apiError = ResponseMapper.toApiError(response.headers(), errorMessage, response.code())
                    Result.failure(apiError)
                }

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
        } catch (
            @Suppress("TooGenericExceptionCaught")
            e: Exception
        ) {
            // One generic catch is used here, so cancellation has to be picked out by type and
            // rethrown to keep coroutine cancellation working.
            if (e is CancellationException) throw e
            Result.failure(e)
        }
    }
}
