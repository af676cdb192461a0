/*
 * Copies a source email campaign into a new one under a given name and returns the new campaign's
 * email activity details. It first searches for a campaign with that name. Only when none exists
 * does it load the source activity details, reject V7 ones, create the copy, publish a CREATED
 * change event and load the new primary email activity's details. Each step after the details load
 * is chained with flatMapResult on the previous Result.
 */
package app.service

import app.api.toLocalCampaignStatus
import app.api2.ApiError
import app.api2.ResponseMapper
import app.changeevent.ChangeEvent
import app.changeevent.ChangeType
import app.email.fields.ObriLixApi
import app.rx.flatMapResult
import campaign.CampaignActivitiesApi
import campaign.CampaignStatus
import campaign.content.EmailActivityDetails
import com.melvevex.appgateway.campaigns.CampaignsCollection
import com.melvevex.appgateway.emails.ObriLix
import com.melvevex.appgateway.emails.ObriLixName
import retrofit2.Response
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.PublishSubject

class ObriLixCreator(
    private val campaignsService: CampaignActivitiesApi,
    private val emailService: ObriLixApi,
    private val getEmailActivityDetails: TokenFactory,
    private val campaignChangedSubject: PublishSubject<ChangeEvent>,
) : RequestFactory {

    override fun create(
        sourceCampaignId: String,
        status: CampaignStatus,
        campaignActivityId: String,
        campaignName: String
    ): Single<Result<EmailActivityDetails>> {
        // A page size of one is enough, since only whether any campaign with this name exists
        // matters.
        return campaignsService.searchCampaigns(pageSize = 1, name = campaignName)
            .flatMap { searchResponse ->
                findOrCreateCampaign(campaignActivityId, sourceCampaignId, status, campaignName, searchResponse)
            }
    }

    private fun findOrCreateCampaign(
        campaignActivityId: String,
        sourceCampaignId: String,
        status: CampaignStatus,
        campaignName: String,
        searchResponse: Response<CampaignsCollection>
    ): Single<Result<EmailActivityDetails>> {
        // A failed search response counts as no match, so creation still goes ahead. A match
        // returns ApiError.NotFound without any create call.
        val isCampaignExist = searchResponse.isSuccessful && searchResponse.body()?.campaigns.isNullOrEmpty().not()
        return if (isCampaignExist) Single.just(Result.failure(ApiError.NotFound))
        else getEmailActivityDetails.create(campaignActivityId, sourceCampaignId, status)
            .flatMapResult { checkConvertible(it) }
            .flatMapResult { continueWithName(sourceCampaignId, campaignName, it) }
            .flatMapResult { onCampaignCreated(it) }
    }

    private fun checkConvertible(emailActivityDetails: EmailActivityDetails): Single<Result<EmailActivityDetails>> {
        return if (emailActivityDetails.isV7()) {
            Single.just(
                Result.failure(
                    ApiError.GeneralError("Convert V7 campaign to CPE is not supported anymore!")
                )
            )
        } else {
            Single.just(Result.success(emailActivityDetails))
        }
    }

    /**
     * The copy is created from sourceCampaignId and the requested name; this step exists to link
     * the convertibility check to creation in the chain.
     */
    private fun continueWithName(
        sourceCampaignId: String,
        campaignName: String,
        emailActivityDetails: EmailActivityDetails,
    ) = createNamedCampaign(sourceCampaignId, campaignName)

    /**
     * The name is trimmed before sending, so "  Spring  " becomes "Spring". The identity mapper
     * passes the ObriLix body through unchanged.
     */
    private fun createNamedCampaign(sourceCampaignId: String, campaignName: String) =
        ResponseMapper.mapBodySingle(
            emailService.createObriLixFromSource(
                sourceCampaignId,
                ObriLixName(campaignName.trim())
            )
        ) {
            it
        }

    private fun onCampaignCreated(obriLix: ObriLix): Single<Result<EmailActivityDetails>> {
        // The event is emitted before the details fetch, so subscribers learn of the new campaign
        // even if that fetch fails.
        campaignChangedSubject.onNext(ChangeEvent(ChangeType.CREATED, obriLix.campaignId))
        // first throws if no activity of the new campaign has the primary_email role.
        val campaignActivityId = obriLix.campaignActivities
            .first { it.role == "primary_email" }
            .campaignActivityId
        // The new campaign's server status is mapped to a local CampaignStatus for the details
        // lookup.
        return getEmailActivityDetails.create(
            campaignActivityId,
            obriLix.campaignId,
            obriLix.currentStatus.toLocalCampaignStatus()
        )
    }
}
