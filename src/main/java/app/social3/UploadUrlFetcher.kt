/*
 * Requests the upload URL object from the social API and turns the HTTP response into a Result. A
 * successful response with a body becomes an UploadVideoObject, and each failure status is mapped
 * to an ApiError, using the error body read once before the status checks.
 */
package app.social3

import app.api2.ApiError
import app.api2.ResponseMapper
import social.SocialApi
import social2.UploadVideoObject
import java.net.HttpURLConnection

/**
 * Use case for fetching the upload URL object from the social reach service.
 *
 * @property socialReachService The service used to fetch the upload URL object.
 */
class UploadUrlFetcher(private val socialReachService: SocialApi) :
    LogoutCallback {
    override suspend fun logout(): Result<UploadVideoObject> {
        val response = socialReachService.getUploadUrl()
        val errorBody = ResponseMapper.errorBody(response)

        when {
            response.isSuccessful && response.body() != null -> {
                return Result.success(UploadVideoObject.from(response.body()!!))
            }

            response.code() == HttpURLConnection.HTTP_NOT_FOUND -> {
                return Result.failure(ApiError.Timeout)
            }

            response.code() == HttpURLConnection.HTTP_CONFLICT -> {
                return Result.failure(
                    ResponseMapper.toApiError(
                        response.headers(), errorBody, response.code()
                    )
                )

            }

            // This branch must stay ahead of the plain 400 branch. For example, a 400 whose body
            // contains the validation marker gives Unauthorized, while any other 400 falls through
            // to ResponseMapper.
            response.code() == HttpURLConnection.HTTP_BAD_REQUEST && errorBody?.contains(
                "error.failed_authplatform_validation"
            ) == true -> {
                return Result.failure(ApiError.Unauthorized)
            }

            response.code() == HttpURLConnection.HTTP_BAD_REQUEST -> {
                return Result.failure(
                    ResponseMapper.toApiError(
                        response.headers(), errorBody, response.code()
                    )
                )
            }

            else -> {
                // Any unmatched status reaches this branch, and so does a successful response with
                // a null body.
                return Result.failure(ApiError.GeneralError(errorBody, response.code()))
            }
        }
    }
}
