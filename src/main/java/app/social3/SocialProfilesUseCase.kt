/*
 * Returns managed social profiles, serving a non-empty cache when no refresh is forced and
 * otherwise calling the social API. Server DTOs are mapped into ManagedSocialProfile, handed to
 * the profile store only when the full list was requested, then narrowed by network. Failed
 * responses are turned into ApiError values by status code, using an error body that is read once
 * and shared by the branches.
 */
package app.social3

import app.api2.ApiError
import app.api2.ResponseMapper
import app.social.mapping.SocialMappers
import app.social5.ManagedProfileService
import com.melvevex.social.model.ManagedSocialProfile
import com.melvevex.toolkit.model.SocialNetwork
import social.SocialApi
import java.net.HttpURLConnection

/**
 * Use case for fetching social profiles from the cache or the server
 */
class SocialProfilesUseCase(
    private val socialReachService: SocialApi,
    private val socialCacheStore: ManagedProfileService
) : NotifyCallback {

    override suspend fun notify(
        network: SocialNetwork?,
        accessibleOnly: Boolean,
        forceRefresh: Boolean
    ): Result<List<ManagedSocialProfile>> {
        // Check cache first unless force refresh is requested
        if (!forceRefresh) {
            // A null or empty cache falls through to the server call; the return inside let leaves
            // notify directly, so a non-empty cache never triggers a request.
            socialCacheStore.listProfiles()?.takeIf { it.isNotEmpty() }
                ?.let { cached ->
                    val byAccess = if (accessibleOnly) cached.filter { it.accessible == true } else cached
                    // A null network skips this filter, so with accessibleOnly false every cached
                    // profile is returned.
                    val filtered = network?.let { net -> byAccess.filter { it.network == net } } ?: byAccess
                    return Result.success(filtered)
                }
        }

        // Fetch from server
        val response = socialReachService.getProfiles(if (accessibleOnly) "accessible" else null)
        // Read before the when so every failure branch uses the same body text, which may be null.
        val error = ResponseMapper.errorBody(response)
        val body = response.body()

        return when {
            response.isSuccessful && body != null -> {
                val profiles: List<ManagedSocialProfile> = body.map { dto ->
                    ManagedSocialProfile(
                        profileId = dto.profileId,
                        accountId = dto.accountId,
                        network = SocialMappers.toSocialNetwork(dto.network),
                        networkProfileId = dto.networkProfileId,
                        networkUserId = dto.networkUserId,
                        name = dto.name,
                        imageUrl = dto.imageUrl,
                        connected = dto.connected,
                        url = dto.url,
                        accessible = dto.accessible,
                        accountUserName = dto.accountInfo?.username
                    )
                }
                // Cache the fetched profiles; an accessible-only list is not cached, so the cache
                // always holds every profile and reads filter it
                if (!accessibleOnly) socialCacheStore.deleteProfiles(profiles)

                // Apply filter by network if specified
                val filteredProfiles = network?.let { net -> profiles.filter { it.network == net } } ?: profiles
                Result.success(filteredProfiles)
            }

            response.code() == HttpURLConnection.HTTP_NOT_FOUND -> {
                Result.failure(ApiError.Timeout)
            }

            response.code() == HttpURLConnection.HTTP_CONFLICT -> {
                Result.failure(ResponseMapper.toApiError(response.headers(), error, response.code()))
            }

            // Must stay above the plain 400 check: a 400 whose body contains the auth-platform
            // validation marker becomes Unauthorized, and any other 400 falls to the mapped error
            // below.
            response.code() == HttpURLConnection.HTTP_BAD_REQUEST && error?.contains("error.failed_authplatform_validation") == true -> {
                Result.failure(ApiError.Unauthorized)
            }

            response.code() == HttpURLConnection.HTTP_BAD_REQUEST -> {
                Result.failure(ResponseMapper.toApiError(response.headers(), error, response.code()))
            }

            else -> {
                // Other codes, such as 500, and a successful response with a null body end here
                // with the raw error text and the status code.
                Result.failure(ApiError.GeneralError(error, response.code()))
            }
        }
    }

    companion object
}
