/*
 * Loads the social profiles an account holds on one network, serving them from the profile store
 * unless a refresh is asked for or the store has none. A remote fetch maps each returned item into
 * a SocialNetworkProfile and records the list through connectNetwork, so later non-refresh calls
 * can be answered from the store. Failure statuses map to ApiError results the same way as in
 * profile creation.
 */
package app.social3

import app.api2.ApiError
import app.api2.ResponseMapper
import social.Network
import social.SocialApi
import app.social.mapping.SocialMappers
import app.social5.ManagedProfileService
import com.melvevex.social.managers.SocialNetworkProfile
import com.melvevex.toolkit.model.SocialNetwork
import java.net.HttpURLConnection

class SocialProfileFetcher(
    private val socialReachService: SocialApi,
    private val socialCacheStore: ManagedProfileService
) : PublishCallback {

    override suspend fun publish(
        network: SocialNetwork,
        accountId: String,
        refresh: Boolean
    ): Result<List<SocialNetworkProfile>> {
        // A null or empty cached list falls through to the network, so an account with no profiles
        // is fetched again on every call.
        if (!refresh) {
            val cached = socialCacheStore.getNetworkProfiles(network, accountId)
            if (!cached.isNullOrEmpty()) {
                return Result.success(cached)
            }
        }
        val networkKey = SocialMappers.networkToKey(network)
        val response = socialReachService.getNetworkProfiles(networkKey.name, accountId)
        val errorBodyStr = ResponseMapper.errorBody(response)

        if (!response.isSuccessful || response.body() == null) {
            return when (response.code()) {
                // As in profile creation, a 404 surfaces as a timeout.
                HttpURLConnection.HTTP_NOT_FOUND -> Result.failure(ApiError.Timeout)
                HttpURLConnection.HTTP_CONFLICT -> Result.failure(ResponseMapper.toApiError(response.headers(), errorBodyStr, response.code()))
                HttpURLConnection.HTTP_BAD_REQUEST -> {
                    if (errorBodyStr?.contains("error.failed_authplatform_validation") == true) {
                        Result.failure(ApiError.Unauthorized)
                    } else {
                        Result.failure(ResponseMapper.toApiError(response.headers(), errorBodyStr, response.code()))
                    }
                }
                else -> Result.failure(ApiError.GeneralError(errorBodyStr, response.code()))
            }
        }

        val profiles = response.body()!!.map {
            SocialNetworkProfile(
                it.id, it.imageUrl, it.name, SocialMappers.toSocialNetwork(Network(it.networkType)), it.url, it.userId
            )
        }
        socialCacheStore.connectNetwork(network, accountId, profiles)
        return Result.success(profiles)
    }
}
