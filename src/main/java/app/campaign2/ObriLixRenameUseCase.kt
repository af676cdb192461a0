/*
 * Renames a campaign's email through the email service and, on success, adjusts the campaign's
 * timestamps and publishes an UPDATED change event. Each step (rename, timestamp adjustment,
 * notification) runs only after the previous response arrives. HTTP failures of the rename come
 * back as a successful Single holding Result.failure, while thrown network errors are not caught
 * here.
 */
package app.campaign2

import io.reactivex.rxjava3.subjects.PublishSubject
import app.api2.ApiError
import app.api2.ItemList
import app.changeevent.ChangeEvent
import app.changeevent.ChangeType
import app.email.fields.ObriLixApi
import campaign.CampaignActivitiesApi
import com.melvevex.appgateway.emails.ObriLixName
import java.net.HttpURLConnection
import com.melvevex.appgateway.emails.ObriLix
import retrofit2.Response
import io.reactivex.rxjava3.core.Single

class ObriLixRenameUseCase(
    private val emailService: ObriLixApi,
    private val campaignsService: CampaignActivitiesApi,
    private val campaignChangedSubject: PublishSubject<ChangeEvent>
) : KeyPairQuery {

    /**
     * first is the campaign id and second is the new name.
     */
    override fun queryKeyPair(first: String, second: String) = invoke(first, second)

    operator fun invoke(campaignId: String, name: String): Single<Result<Boolean>> {
        return emailService.updateObriLix(
            campaignId = campaignId,
            ObriLixName(name = name)
        ).flatMap { response: Response<ObriLix> ->
            handleRenameResponse(campaignId, response)
        }
    }

    private fun handleRenameResponse(campaignId: String, response: Response<*>): Single<Result<Boolean>> {
        if (response.isSuccessful) {
            return updateCampaignTimestamp(campaignId)
        }

        // A 409 Conflict is reported as ApiError.NotFound. Every other non-2xx code becomes
        // GeneralError with the error body text and status code, for example 500 gives
        // GeneralError(body, 500).
        val error = if (response.code() == HttpURLConnection.HTTP_CONFLICT) {
            ApiError.NotFound
        } else {
            ApiError.GeneralError(response.errorBody()?.string(), response.code())
        }
        return Single.just(Result.failure<Boolean>(error))
    }

    private fun updateCampaignTimestamp(campaignId: String): Single<Result<Boolean>> {
        return campaignsService.adjustCampaignTimestamps(
            ItemList(listOf(campaignId))
        ).map { response: Response<Unit> ->
            notifyCampaignChanged(campaignId, response)
        }
    }

    private fun notifyCampaignChanged(
        campaignId: String,
        response: Response<*>
    ): Result<Boolean> {
        val changeEvent = ChangeEvent(ChangeType.UPDATED, campaignId)
        // The event is emitted before success is returned, so subscribers see the change once the
        // timestamp call has responded.
        campaignChangedSubject.onNext(changeEvent)
        return Result.success(true)
    }
}
