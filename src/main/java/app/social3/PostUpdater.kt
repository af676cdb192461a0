/*
 * Sends an updated post for an account to the remote API and turns the HTTP response into a
 * Result. On success with a body, it emits an UPDATED change event keyed by the account id on the
 * shared subject and returns the post from the response. Failures are mapped to ApiError values by
 * status code and error text, in the same order as the other request classes in this package.
 */
package app.social3

import app.api2.ApiError
import app.api2.errorBodyString
import app.api2.toApiError
import io.reactivex.rxjava3.subjects.PublishSubject
import app.changeevent.ChangeEvent
import app.changeevent.ChangeType
import com.melvevex.appgateway.social.posts.Post
import social.SocialApi
import java.net.HttpURLConnection

class PostUpdater(
    private val socialReachService: SocialApi,
    private val campaignChangedSubject: PublishSubject<ChangeEvent>
) : PublishPostCallback {
    override suspend fun publishPost(
        accountId: String,
        post: Post
    ): Result<Post> {
        val response = socialReachService.updatePost(accountId, post)

        val errorResponse = response.errorBodyString()

        return when {
            response.isSuccessful -> {
                val postInfo = response.body()?.let { postResponse ->
                    postResponse
                }

                // A successful status without a body is treated as GeneralError, and no change
                // event is sent.
                if (postInfo == null) {
                    Result.failure(ApiError.GeneralError(errorResponse, response.code()))
                } else {
                    // The event is sent only after a body is confirmed and before the result is
                    // returned, so subscribers hear of an update only when the server returned the
                    // post.
                    campaignChangedSubject.onNext(
                        ChangeEvent(ChangeType.UPDATED, accountId)
                    )
                    Result.success(postInfo)
                }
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
