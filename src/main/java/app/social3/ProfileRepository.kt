/*
 * Pushes a profile update to the remote API, converts the returned profile into a
 * ManagedSocialProfile, saves it in the local profile store and returns it. The store is written
 * only for a successful response with a body, so a failed call leaves stored data untouched.
 * Failure responses follow the same status-code mapping as the other request classes here.
 */
package app.social3

import app.api2.ApiError
import app.api2.errorBodyString
import app.api2.toApiError
import app.social.mapping.SocialMappers
import app.social5.ManagedProfileService
import com.melvevex.appgateway.social.profiles.Profile
import com.melvevex.social.model.ManagedSocialProfile
import social.SocialApi
import java.net.HttpURLConnection

class ProfileRepository(
    private val socialReachService: SocialApi,
    private val socialCacheStore: ManagedProfileService
) : UpdateProfileCallback {
    override suspend fun updateProfile(profile: Profile): Result<ManagedSocialProfile> {

        // The profile's own profileId selects the resource, so the id in the path and the body
        // always refer to the same profile.
        val response = socialReachService.updateProfile(profile.profileId,profile)

        val errorResponse = response.errorBodyString()

        return when {
            response.isSuccessful -> {
                // Fields are copied one by one. The network value goes through SocialMappers, and
                // accountUserName is null whenever the response has no accountInfo.
                val profileInfo = response.body()?.let { profileResponse ->

                    ManagedSocialProfile(
                        profileId = profileResponse.profileId,
                        accountId = profileResponse.accountId,
                        network = SocialMappers.toSocialNetwork(profileResponse.network),
                        networkProfileId = profileResponse.networkProfileId,
                        networkUserId = profileResponse.networkUserId,
                        name = profileResponse.name,
                        imageUrl = profileResponse.imageUrl,
                        connected = profileResponse.connected,
                        url = profileResponse.url,
                        accessible = profileResponse.accessible,
                        accountUserName = profileResponse.accountInfo?.username
                    )
                }
                // The converted profile is saved before the success result is returned. A
                // successful status with no body skips the save and becomes GeneralError with the
                // status code.
                profileInfo?.let {
                    socialCacheStore.updateManagedProfile(profileInfo)
                    Result.success(it)
                }?: Result.failure(ApiError.GeneralError(errorResponse, response.code()))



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
