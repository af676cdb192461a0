package app.social3

import io.reactivex.rxjava3.subjects.PublishSubject
import app.changeevent.ChangeEvent
import app.changeevent.ChangeType
import social.SocialApi

/**
 * DeleteSocialPostUseCase
 *
 * Deletes a social post. Returns Result.success(true) on a successful response
 * and publishes a DELETED change event.
 * Any other response results in Result.failure carrying the error body.
 */
class DeleteSocialPostUseCase(
    private val socialReachService: SocialApi,
    private val campaignChangedSubject: PublishSubject<ChangeEvent>
) : LookupCallback {

    override suspend fun lookup(postId: String): Result<Boolean> {
        val response = socialReachService.deletePost(postId)
        return if (response.isSuccessful) {
            // The event is published only after a successful response, so subscribers never see
            // DELETED for a post the server kept.
            campaignChangedSubject.onNext(ChangeEvent(ChangeType.DELETED, postId))
            Result.success(true)
        } else {
            // A missing error body shows up as "null" in the message.
            Result.failure(Exception("Failed to delete post: ${response.errorBody()?.string()}"))
        }
    }
}
