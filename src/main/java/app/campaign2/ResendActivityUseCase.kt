/*
 * Schedules a resend of an email activity, then reloads that activity and announces its campaign
 * as UPDATED. Only the scheduling request is retried with backoff, because retryWhen sits before
 * flatMap and the reload runs once here. Errors anywhere in the chain end as Result.failure, not
 * as an error signal.
 */
package app.campaign2

import io.reactivex.rxjava3.subjects.PublishSubject
import app.api.toResendSchedule
import app.changeevent.ChangeEvent
import app.changeevent.ChangeType
import app.email.fields.ObriLixApi
import app.social.ObriLixActivity2
import app.util2.RetryWithBackoffSingle
import campaign.content.EmailActivityResendSchedule2
import io.reactivex.rxjava3.core.Single

class ResendActivityUseCase(
    private val emailService: ObriLixApi,
    private val getCampaignActivityUseCase: GetCampaignActivityUseCase,
    private val campaignChangedSubject: PublishSubject<ChangeEvent>
) : CreateResendToNonOpenersUseCase {
    companion object {}

    override fun fetchWithOptions(
        activityId: String,
        resendScheduleSchedule: EmailActivityResendSchedule2
    ): Single<Result<ObriLixActivity2>> {
        return emailService.scheduleResend(
            activityId,
            resendScheduleSchedule.toResendSchedule()
        )
            .retryWhen(RetryWithBackoffSingle(maxAttempts = 3, delayMillis = 300))
            .flatMap { fetchActivity(activityId) }
            .doOnSuccess { result ->
                result.getOrNull()?.let { activity: ObriLixActivity2 ->
                    // Notify the subject about the UPDATE event
                    campaignChangedSubject.onNext(
                        ChangeEvent(
                            changeType = ChangeType.UPDATED,
                            id = activity.campaignId
                        )
                    )
                }
            }
            .onErrorReturn { throwable ->
                Result.failure(throwable)
            }
    }

    private fun fetchActivity(id: String): Single<Result<ObriLixActivity2>> {
        return getCampaignActivityUseCase.fetch(id) as Single<Result<ObriLixActivity2>>
    }
}
