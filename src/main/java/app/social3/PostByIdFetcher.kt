/*
 * Fetches one post through the social API, passing the given ID as the campaign ID. It turns the
 * HTTP response into a Result: the post body on success, or else an ApiError chosen from the
 * status code and error body.
 */
package app.social3

import app.api2.ApiError
import app.api2.ResponseMapper
import com.melvevex.appgateway.social.posts.Post
import social.SocialApi
import java.net.HttpURLConnection

class PostByIdFetcher(
    private val socialReachService: SocialApi
): RemoveCallback {

    override suspend fun remove(postId: String): Result<Post> {
        val response = socialReachService.getPost(campaignId = postId)
        val errorBody = ResponseMapper.errorBody(response)
        val responseBody = response.body()

        // Branches are checked in order. A 400 whose error body contains the auth-platform
        // validation marker therefore becomes Unauthorized before the general 400 branch. A
        // successful response with a null body reaches the else branch, for example code 200 gives
        // GeneralError.
        return when {
            response.isSuccessful && responseBody != null ->
                Result.success(responseBody)

            response.code() == HttpURLConnection.HTTP_NOT_FOUND ->
                Result.failure(ApiError.Timeout)

            response.code() == HttpURLConnection.HTTP_CONFLICT ->
                Result.failure(
                    ResponseMapper.toApiError(
                        response.headers(),
                        errorBody,
                        response.code()
                    )
                )
            response.code() == HttpURLConnection.HTTP_BAD_REQUEST && errorBody?.contains("error.failed_authplatform_validation") == true ->
                Result.failure(ApiError.Unauthorized)


            response.code() == HttpURLConnection.HTTP_BAD_REQUEST ->
                Result.failure(
                    ResponseMapper.toApiError(
                        response.headers(),
                        errorBody,
                        response.code()
                    )
                )

            else -> Result.failure(
                ApiError.GeneralError(
                    error = errorBody,
                    code = response.code()
                )
            )
        }
    }
}
