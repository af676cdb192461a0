/*
 * Runs a delete-resend request for an activity, reloads that activity through
 * GetCampaignActivityUseCase, and publishes an UPDATED ChangeEvent for its campaign on the shared
 * subject.
 */
package app.campaign2

import io.reactivex.rxjava3.subjects.PublishSubject
import app.changeevent.ChangeEvent
import app.changeevent.ChangeType
import app.email.fields.ObriLixApi
import io.reactivex.rxjava3.core.Single
import app.social.ObriLixActivity2
import retrofit2.Response

/**
 * Sends the request for the given activity, then reloads the activity and reports the campaign
 * as updated. Errors are returned as a failed result.
 */
class CampaignActivityFetcher2(
    private val emailService: ObriLixApi,
    private val getCampaignActivityUseCase: GetCampaignActivityUseCase,
    private val campaignChangedSubject: PublishSubject<ChangeEvent>
) : DeleteResendToNonOpenersUseCase {

    /**
     * The resend call must succeed before the reload starts, and doOnSuccess sits before
     * onErrorReturn, so an error turned into a failed Result never publishes an event.
     */
    override fun searchPair(
        activityId: String,
        requestId: String
    ): Single<Result<ObriLixActivity2>> {
        return emailService.deleteResend(activityId, requestId)
            .flatMap { getResentCampaignActivity(activityId, it) }
            .doOnSuccess { result -> onCampaignChanged(result) }
            .onErrorReturn { error -> error.toErrorResult() }
    }


    /**
     * The resend response is not inspected, so any successful emission leads to a fetch of the
     * same activity id.
     */
    private fun getResentCampaignActivity(
        campaignActivityId: String,
        response: Response<Void>
    ) = getCampaignActivityUseCase.fetch(campaignActivityId) as Single<Result<ObriLixActivity2>>

    private fun onCampaignChanged(result: Result<ObriLixActivity2>) {
        // A failed reload result gives null here, so only a successfully reloaded activity
        // triggers the event.
        result.getOrNull()?.run {
            emitCampaignChanged(this)
        }
    }

    private fun emitCampaignChanged(activityRecord: ObriLixActivity2) {
        campaignChangedSubject.onNext(ChangeEvent(ChangeType.UPDATED, activityRecord.campaignId))
    }

    private fun Throwable.toErrorResult(): Result<ObriLixActivity2> {
        return Result.failure(this)
    }
}
