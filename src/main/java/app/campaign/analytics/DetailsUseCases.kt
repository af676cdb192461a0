package app.campaign.analytics

import app.api2.mapResponseSingle
import app.campaign2.PairFetcher
import app.campaign2.PairQuery
import app.campaign2.DeleteResendToNonOpenersUseCase
import app.campaign2.ParameterizedQuery
import app.changeevent.ChangeEvent
import app.changeevent.ChangeType
import app.email.fields.ObriLixApi
import campaign.CampaignStatus
import campaign.content.CampaignManager
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.PublishSubject

/*
 * The email campaign details screen's delete, unschedule and cancel-resend use cases (missing from
 * the first commit; written from the view model's calls and the gateway's email API). Each answers
 * Result<Boolean> and tells the campaign listeners what changed.
 */

/** query(campaignId, activityId, status): deletes the email campaign. */
class DeleteObriLixUseCase(
    private val campaignManager: CampaignManager,
    private val campaignChanged: PublishSubject<ChangeEvent>,
) : ParameterizedQuery {
    override fun query(first: String, second: String, status: CampaignStatus): Single<Result<Boolean>> =
        campaignManager.deleteCampaign(first)
            .doOnSuccess { if (it.isSuccess) campaignChanged.onNext(ChangeEvent(ChangeType.DELETED, first)) }
}

/** queryPair(campaignId, activityId): removes the activity's schedules, so it is a draft again. */
class UnscheduleObriLixUseCase(
    private val emailService: ObriLixApi,
    private val campaignChanged: PublishSubject<ChangeEvent>,
) : PairQuery {
    override fun queryPair(first: String, second: String): Single<Result<Boolean>> =
        emailService.deleteSchedules(second).mapResponseSingle { true }
            .doOnSuccess { if (it.isSuccess) campaignChanged.onNext(ChangeEvent(ChangeType.UPDATED, first)) }
}

/** fetchPair(campaignId, activityId): deletes the activity's resend to non-openers. */
class CancelResendUseCase(
    private val emailService: ObriLixApi,
    private val deleteResend: DeleteResendToNonOpenersUseCase,
) : PairFetcher {
    override fun fetchPair(first: String, second: String): Single<Result<Boolean>> =
        emailService.getResends(second).flatMap { response ->
            val requestId = response.body()?.firstNotNullOfOrNull { it.resendRequestId }
            if (requestId == null) {
                Single.just(Result.failure(IllegalStateException("No resend to non-openers for $second")))
            } else {
                (deleteResend.searchPair(second, requestId) as Single<Result<Any>>).map { it.map { true } }
            }
        }.onErrorReturn { Result.failure(it) }
}
