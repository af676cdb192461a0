package app.social3

import app.api2.ApiError
import app.api2.ResponseMapper
import com.melvevex.appgateway.social.posts.Post
import social.SocialApi

class PostByIdFetcher(
    private val socialReachService: SocialApi
): RemoveCallback {

    /**
     * Only fetches the post by id. Branches are tried in order, and the first match decides the
     * result.
     */
    override suspend fun remove(postId: String): Result<Post> {
        val response = socialReachService.getPost(campaignId = postId)
        val errorBody = ResponseMapper.errorBody(response)
        val responseBody = response.body()

        return when {
            // A successful response with no body is not a success here. It falls through to the
            // final GeneralError branch with its code.
            response.isSuccessful && responseBody != null ->
                Result.success(responseBody)

            response.code() == 404 ->
                Result.failure(ApiError.Timeout)

            response.code() == 409 ->
                Result.failure(
                    ResponseMapper.toApiError(
                        response.headers(),
                        errorBody,
                        response.code()
                    )
                )
            // This must stay above the plain 400 case. The auth-validation marker in the error
            // body turns that 400 into Unauthorized.
            response.code() == 400 && errorBody?.contains("error.failed_authplatform_validation") == true ->
                Result.failure(ApiError.Unauthorized)


            response.code() == 400 ->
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
