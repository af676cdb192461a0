/*
 * Creates a campaign from a name and template, finds its primary email activity, and fetches that
 * activity with retries to read its documentId. It then publishes a CREATED ChangeEvent and
 * returns CreatedCampaignDetails. A failed creation or a missing primary activity comes back as a
 * failed Result.
 */
package app.campaign2

import app.api2.ApiError.GeneralError
import app.api2.mapBodySingle
import app.changeevent.ChangeEvent
import app.changeevent.ChangeType
import app.email.fields.ObriLixApi
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.Single
import app.util2.RetryWithBackoffSingle
import campaign.content.CampaignManager.CreatedCampaignDetails
import com.melvevex.appgateway.emails.CreateObriLix
import com.melvevex.appgateway.emails.ObriLix
import com.melvevex.appgateway.emails.ObriLixActivity

/**
 * Creates an ObriLix given a templateId and campaignName, returning CreatedCampaignDetails
 * or any errors.
 */
class ObriLixCreator(
    private val emailService: ObriLixApi,
    private val campaignChangedSubject: PublishSubject<ChangeEvent>
) : SearchByNameQuery {

    /**
     * mapBodySingle with an identity lambda turns the creation response into a Result<ObriLix>,
     * and handleCampaignFetched then branches on that result.
     */
    override fun searchByName(templateId: String, campaignName: String): Single<Result<CreatedCampaignDetails>> {
        return emailService
            .createObriLix(CreateObriLix(campaignName, templateId))
            .mapBodySingle { campaign -> campaign }
            .flatMap { campaignResult ->
                handleCampaignFetched(campaignName, campaignResult)
            }
    }

    private fun handleCampaignFetched(
        campaignName: String,
        campaignResult: Result<ObriLix>
    ): Single<Result<CreatedCampaignDetails>> {

        // A failed creation result stops here with its own error, so the getOrThrow below cannot
        // throw.
        return campaignResult.exceptionOrNull()?.let { error ->
            Single.just(Result.failure(error))
        } ?: run {
            val campaign = campaignResult.getOrThrow()
            // Only the first activity whose role is exactly primary_email is used; if none exists,
            // or its id is null, the result is a GeneralError failure.
            val campaignActivity =
                campaign.campaignActivities
                    .firstOrNull { campaignActivity ->
                        campaignActivity.role == "primary_email"
                    }

            campaignActivity?.campaignActivityId?.let { campaignActivityId ->
                fetchActivityWithRetry(campaignActivityId)
                    .flatMap { obriLixActivity ->
                        emitCreatedAndBuild(campaign, campaignActivityId, campaignName, obriLixActivity)
                    }
            } ?: Single.just(Result.failure(GeneralError()))
        }
    }

    private fun emitCreatedAndBuild(
        campaign: ObriLix,
        campaignActivityId: String,
        campaignName: String,
        obriLixActivity: Result<ObriLixActivity>
    ): Single<Result<CreatedCampaignDetails>> {

        // A failed activity fetch does not fail creation, because documentId is simply null and
        // the CREATED event and success result still follow.
        val documentId =  obriLixActivity.getOrNull()?.documentId

        campaignChangedSubject.onNext(ChangeEvent(ChangeType.CREATED, campaign.campaignId))
        return Single.just(
            Result.success(
                CreatedCampaignDetails(
                    campaignId = campaign.campaignId,
                    activityId = campaignActivityId,
                    documentId = documentId,
                    campaignName = campaignName
                )
            )
        )
    }

    /**
     * retryWhen wraps the raw getActivity call, so the backoff retries errors that Single emits,
     * within the given attempts and 300 ms delay, before the body is mapped into a Result.
     */
    private fun fetchActivityWithRetry(campaignActivityId: String): Single<Result<ObriLixActivity>> {
        return emailService.getActivity(campaignActivityId)
            .retryWhen(
                RetryWithBackoffSingle(
                    maxAttempts = 3,
                    delayMillis = 300
                )
            )
            .mapBodySingle { activity -> activity }
    }

    companion object {
        const val RETRY_LIMIT = 8
    }
}
