/*
 * Loads the managed social accounts, using the local profile store unless a refresh is forced, and
 * otherwise fetching connections from the remote API. A successful fetch is converted with
 * toManagedAccounts, written to the store and returned. A failed response is mapped to an ApiError
 * by its status code and error text. The same store is read before the call and written after a
 * successful one.
 */
package app.social3

import app.api2.ApiError
import app.api2.errorBodyString
import app.api2.toApiError
import app.social5.ManagedProfileService
import com.melvevex.social.model.ManagedSocialAccount
import social.SocialApi
import social2.toManagedAccounts
import java.net.HttpURLConnection

class ConnectionsRepository(
    private val socialReachService: SocialApi,
    private val socialCacheStore: ManagedProfileService
) : SetVisibilityCallback {
    override suspend fun setVisibility(refresh: Boolean): Result<List<ManagedSocialAccount>> {

        // Stored data is used only when refresh is false and the store returns a non-empty list; a
        // null or empty result falls through to the network call.
        if (!refresh) {
            val cachedResponse = socialCacheStore.refreshProfiles()
            if (cachedResponse?.isNotEmpty() == true) {
                return Result.success(cachedResponse)
            }
        }

        val response = socialReachService.getConnections()

        // The error body is read once here so that every failure branch below can pass it on or
        // inspect it.
        val errorResponse = response.errorBodyString()

        return when {
            response.isSuccessful -> {
                val connectionInfo = response.body()

                // A success code with no body takes the elvis branch and becomes GeneralError with
                // the status code, and nothing is stored.
                connectionInfo?.let { accounts ->
                    val managedResponse = accounts.toManagedAccounts() ?: emptyList()
                    socialCacheStore.createProfiles(managedResponse)

                    Result.success(managedResponse)
                } ?: Result.failure(ApiError.GeneralError(errorResponse, response.code()))

            }

            response.code() == HttpURLConnection.HTTP_NOT_FOUND -> Result.failure(ApiError.Timeout)

            response.code() == HttpURLConnection.HTTP_CONFLICT -> Result.failure(toApiError(response.headers(), errorResponse, response.code()))

            // This branch must stay above the plain 400 branch, because when branches are tried in
            // order. A 400 whose error text contains the auth-platform marker becomes
            // Unauthorized, and any other 400 goes through toApiError.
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
