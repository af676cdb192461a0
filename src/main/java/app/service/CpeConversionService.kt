/*
 * Builds a CampaignDocument for an email activity by fetching the activity's details through the
 * TokenFactory, rejecting V7 activities, then loading the document bundle for the activity's
 * document id from the authoring API. The HTTP response is turned into a Result, with specific
 * ApiError values for 404, 409 and the two kinds of 400. Errors emitted anywhere in the chain are
 * caught at the end and returned as Result.failure, so callers get a value rather than an error
 * signal.
 */
package app.service

import app.api2.ApiError
import app.api2.ResponseMapper
import app.campaign2.PairQueryWithParams
import app.email.fields.ObriLixApi
import app.gateway.AuthoringApi
import app.link.CampaignDocument
import app.rx.flatMapResult
import campaign.CampaignStatus
import campaign.content.EmailActivityDetails
import com.melvevex.appgateway.authoring.DocumentBundle
import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CpeConversionService(
    private var getEmailActivityDetails: TokenFactory,
    private var emailService: ObriLixApi,
    private var authoringService: AuthoringApi
) : PairQueryWithParams {

    companion object {
        /**
         * Shared by every call and not thread-safe, so each parse locks on this instance.
         * Locale.US keeps day and month names parseable whatever the device locale, e.g. "Tue, 03
         * Jun 2008 11:05:30 GMT".
         */
        private val DATE_FORMAT = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US)
    }

    override fun queryPairWith(
        primaryActivityId: String,
        campaignId: String,
        status: CampaignStatus
    ): Single<Result<CampaignDocument>> {

        val activitySingle = getEmailActivityDetails.create(primaryActivityId, campaignId, status)

        // A V7 activity makes checkConvertible emit Single.error, which skips the document load
        // and reaches onErrorReturn, becoming a failure that carries that Throwable.
        return activitySingle
            .flatMapResult { checkConvertible(it) }
            .flatMapResult { activity -> loadDocumentForActivity(primaryActivityId, activity) }
            .onErrorReturn { wrapErrorResult(it) }
    }

    private fun loadDocumentBundle(documentId: String): Single<Result<CampaignDocument>> {
        // onErrorReturn covers errors the API Single emits and exceptions thrown inside
        // mapDocumentResponse.
        return authoringService.getDocumentBundle(documentId)
            .map { response -> mapDocumentResponse(response) }
            .onErrorReturn { errorToResult(it) }
    }

    private fun mapDocumentResponse(response: Response<DocumentBundle>): Result<CampaignDocument> {
        // Read once before branching because the 409, 400 and fallback branches all use it.
        val errorBody = ResponseMapper.errorBody(response)
        // Success needs both a 2xx code and a non-null body; a 2xx with no body matches none of
        // the code checks and ends in GeneralError.
        return if (response.isSuccessful && response.body() != null) {
            val bundle = response.body()!!
            // Falls back to the current time when the header is missing
            val lastModified = response.headers()["Document-Last-Modified"]?.let { synchronized(DATE_FORMAT) { DATE_FORMAT.parse(it) } }
            Result.success(
                CampaignDocument(
                    bundle,
                    lastModified ?: Date()
                )
            )
        } else if (response.code() == 404) {
            Result.failure(ApiError.NotFound)
        } else if (response.code() == 409) {
            Result.failure(ResponseMapper.toApiError(response.headers(), errorBody, response.code()))
        } else if (response.code() == 400 && errorBody != null &&
            errorBody.contains("error.failed_authplatform_validation")
        ) {
            Result.failure(ApiError.AuthPlatformValidationFailed)
        } else if (response.code() == 400) {
            Result.failure(ResponseMapper.toApiError(response.headers(), errorBody, response.code()))
        } else {
            Result.failure(ApiError.GeneralError(errorBody, response.code()))
        }
    }

    private fun errorToResult(it: Throwable): Result<CampaignDocument> = Result.failure(it)

    private fun checkConvertible(activity: EmailActivityDetails): Single<Result<EmailActivityDetails>> {
        if(activity.isV7()){
            return Single.error( Throwable("Convert V7 campaign to CPE is not supported anymore!") )
        }
        else{
            return Single.just(Result.success(activity))
        }
    }

    private fun loadDocumentForActivity(
        primaryActivityId: String,
        activity: EmailActivityDetails
    ): Single<Result<CampaignDocument>> {

        // Without a document id the authoring API is never called and the result is a GeneralError
        // with default arguments.
        val documentId = activity.documentId
            ?: return Single.just(
                Result.failure(ApiError.GeneralError())
            )

        return loadDocumentBundle(documentId)
    }

    private fun wrapErrorResult(it: Throwable): Result<CampaignDocument> = Result.failure(it)
}
