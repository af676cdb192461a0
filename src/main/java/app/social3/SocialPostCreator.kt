/*
 * Sends a new post to the social API and converts the HTTP response into a Result. Success with a
 * body gives the created post, and 404 gives ApiError.Timeout. A 400 carrying the auth-platform
 * validation marker gives Unauthorized, while 409 and other 400s go through ResponseMapper.
 * Anything else, including a successful response with no body, becomes GeneralError with the error
 * body and code.
 */
package app.social3

import app.api2.ApiError
import app.api2.ResponseMapper
import com.melvevex.appgateway.social.posts.Post
import com.melvevex.appgateway.social.posts.create.CreatePost
import social.SocialApi
import java.net.HttpURLConnection

class SocialPostCreator(
    private val socialReachService: SocialApi
): CreatePostCallback {

    override suspend fun createPost(post: CreatePost): Result<Post> {
        val response = socialReachService.createPost(post = post)
        // The error body is read once, up front, so the 400 marker check and the mapped errors all
        // use the same text.
        val errorBody = ResponseMapper.errorBody(response)
        val responseBody = response.body()

        return when {
            response.isSuccessful && responseBody != null -> Result.success(responseBody)

            response.code() == HttpURLConnection.HTTP_NOT_FOUND -> Result.failure(ApiError.Timeout)

            response.code() == HttpURLConnection.HTTP_CONFLICT -> Result.failure(
                ResponseMapper.toApiError(
                    response.headers(),
                    errorBody,
                    response.code()
                )
            )
            // This check has to stay above the plain 400 branch, because that branch would
            // otherwise match these responses first and never produce Unauthorized.
            response.code() == HttpURLConnection.HTTP_BAD_REQUEST && errorBody?.contains("error.failed_authplatform_validation") == true ->
                Result.failure(ApiError.Unauthorized)


            response.code() == HttpURLConnection.HTTP_BAD_REQUEST -> Result.failure(
                ResponseMapper.toApiError(
                    response.headers(),
                    errorBody,
                    response.code()
                )
            )

            else -> Result.failure(
                ApiError.GeneralError(error = errorBody, code = response.code())
            )
        }
    }
}
