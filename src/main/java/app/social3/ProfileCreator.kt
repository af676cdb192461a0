/*
 * Creates a managed social profile through the remote API and returns it as a Result. Failure
 * statuses become ApiError failures, while a successful body is mapped into a ManagedSocialProfile
 * and written to the profile store before it is returned.
 */
package app.social3

import app.api2.ApiError
import app.api2.ResponseMapper
import social.SocialApi
import app.social.mapping.SocialMappers
import app.social5.ManagedProfileService
import com.melvevex.appgateway.social.profiles.CreateProfile
import com.melvevex.social.model.ManagedSocialProfile
import java.net.HttpURLConnection

class ProfileCreator(
    private val socialReachService: SocialApi,
    private val socialCacheStore: ManagedProfileService,
) : CreateProfileCallback {

    override suspend fun createProfile(profile: CreateProfile): Result<ManagedSocialProfile> {
        val response = socialReachService.createProfile(profile)
        // The error body is read before the status check so that every failure branch can reuse
        // it.
        val errorBodyStr = ResponseMapper.errorBody(response)

        if (!response.isSuccessful || response.body() == null) {
            return when (response.code()) {
                // A 404 is reported as a timeout, not as a missing resource.
                HttpURLConnection.HTTP_NOT_FOUND -> Result.failure(ApiError.Timeout)
                HttpURLConnection.HTTP_CONFLICT -> Result.failure(ResponseMapper.toApiError(response.headers(), errorBodyStr, response.code()))
                HttpURLConnection.HTTP_BAD_REQUEST -> {
                    // A 400 whose body names the auth platform validation error becomes
                    // Unauthorized, and any other 400 goes through the generic mapper.
                    if (errorBodyStr?.contains("error.failed_authplatform_validation") == true) {
                        Result.failure(ApiError.Unauthorized)
                    } else {
                        Result.failure(ResponseMapper.toApiError(response.headers(), errorBodyStr, response.code()))
                    }
                }
                else -> Result.failure(ApiError.GeneralError(errorBodyStr, response.code()))
            }
        }

        val createdProfile = response.body()!!
        val networkProfile = ManagedSocialProfile(
            createdProfile.profileId,
            createdProfile.accountId,
            SocialMappers.toSocialNetwork(createdProfile.network),
            createdProfile.networkProfileId,
            createdProfile.networkUserId,
            createdProfile.name,
            createdProfile.imageUrl,
            createdProfile.connected,
            createdProfile.url,
            createdProfile.accessible,
            createdProfile.accountInfo?.username)
        // The store is updated before returning, so callers that read it afterwards see the new
        // profile.
        socialCacheStore.updateManagedProfile(networkProfile)
        return Result.success(networkProfile)
    }
}
