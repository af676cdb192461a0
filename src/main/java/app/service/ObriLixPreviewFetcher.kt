/*
 * Loads a preview for an activity id and converts it into the app's own preview type. That type is
 * imported as ObriLixPreview2 to keep it apart from the gateway type of the same name. Any error
 * the Single emits comes back as a failed Result holding that throwable.
 */
package app.service

import app.api.toCampaignPreview
import app.api2.ResponseMapper
import app.email.fields.ObriLixApi
import campaign.content.ObriLixPreview as ObriLixPreview2
import com.melvevex.appgateway.emails.ObriLixPreview
import io.reactivex.rxjava3.core.Single

class ObriLixPreviewFetcher(
    private val emailService: ObriLixApi
) : GetObriLixPreviewUseCase {
    override fun create(activityId: String): Single<Result<ObriLixPreview2>> =
        ResponseMapper.mapBodySingle(
            emailService
                .getPreview(activityId)
        ) { preview -> preview.toPreviewModel() }
            .onErrorReturn { error -> error.toErrorResult() }
}

private fun ObriLixPreview.toPreviewModel() = this.toCampaignPreview()

private fun Throwable.toErrorResult() = Result.failure<ObriLixPreview2>(this)
