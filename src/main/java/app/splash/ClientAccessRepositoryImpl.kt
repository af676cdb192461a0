/*
 * Asks the server whether this app version and OS may be used, and maps the HTTP reply to a Result
 * of AccessRestriction. A 403 is the only non-2xx reply returned as success, built from its parsed
 * error body. A 2xx with a body means Allowed, and every other reply becomes a failure carrying an
 * ApiError.
 */
package app.splash

import com.melvevex.appgateway.access.ClientAccessRequest
import com.melvevex.appgateway.access.ClientAccessResponse
import com.squareup.moshi.Moshi
import app.api2.ApiError
import app.api2.ResponseMapper
import access.ClientAccessApi

class ClientAccessRepositoryImpl(
    private val clientAccessService: ClientAccessApi,
    private val moshi: Moshi
) : ClientAccessRepository {
    
    override suspend fun requestClientAccess(
        appVersion: String,
        osVersion: String
    ): Result<AccessRestriction> {
        // The OS version goes through platformOf before sending, and the 403 branch repeats that
        // conversion for its result.
        val accessResponse = clientAccessService.postClientAccess(
            ClientAccessRequest(
                appVersion = appVersion,
                osVersion = platformOf(osVersion)
            )
        )

        // A 403 carries the access decision in its error body
        if (accessResponse.code() == 403) {
            val body = accessResponse.errorBody()?.string()
            val parsedBody = body?.let {
                // Malformed JSON gives null instead of throwing, so toAccessStatus gets null for
                // an absent or unparseable body.
                runCatching {
                    moshi.adapter(ClientAccessResponse::class.java).fromJson(it)
                }.getOrNull()
            }
            return Result.success(
                toAccessStatus(
                    parsedBody,
                    appVersion,
                    platformOf(osVersion)
                )
            )
        }

        // Read once, after the 403 branch, and shared by the 409 and 400 checks below.
        val errorBody = ResponseMapper.errorBody(accessResponse)

        if (accessResponse.isSuccessful && accessResponse.body() != null) {
            return Result.success(AccessRestriction.Allowed)
        } else if (accessResponse.code() == 404) {
            // A 404 is reported as ApiError.Timeout, not as a not-found error.
            return Result.failure(ApiError.Timeout)
        } else if (accessResponse.code() == 409) {
            return Result.failure(
                ResponseMapper.toApiError(
                    accessResponse.headers(),
                    errorBody,
                    accessResponse.code()
                )
            )
        } else if (accessResponse.code() == 400 && errorBody?.contains("error.failed_authplatform_validation") == true) {
            // This must stay ahead of the general 400 branch, which would otherwise catch this
            // marker first.
            return Result.failure(ApiError.Unauthorized)
        } else if (accessResponse.code() == 400) {
            return Result.failure(
                ResponseMapper.toApiError(
                    accessResponse.headers(),
                    errorBody,
                    accessResponse.code()
                )
            )
        } else {
            return Result.failure(
                ApiError.GeneralError(
                    errorBody,
                    accessResponse.code()
                )
            )
        }
    }
}
