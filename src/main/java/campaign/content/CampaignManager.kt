/*
 * Wraps the email, campaign, authoring and reporting gateways and turns their responses into
 * Result values inside RxJava Singles, so most failures reach callers as values instead of stream
 * errors. Creation flows create a campaign, pick its activity whose role is "primary_email" and
 * fetch that activity. Document flows read a bundle along with its Document-Last-Modified header
 * and send that date back, formatted with DATE_FORMAT, when saving. After they succeed, updates,
 * schedules, sends and reloads push ChangeType.UPDATED events for the campaign id into the shared
 * campaignChangedSubject. updateActivity needs its steps in order: save, then send now, then
 * reload.
 */
package campaign.content

import com.melvevex.appgateway.authoring.DocumentBundle
import com.melvevex.appgateway.authoring.DocumentPackages
import com.melvevex.appgateway.authoring.Template
import com.melvevex.appgateway.emails.CreateObriLix
import com.melvevex.appgateway.emails.ObriLix
import com.melvevex.appgateway.emails.ObriLixActivity
import com.melvevex.appgateway.emails.ObriLixSchedule
import com.melvevex.appgateway.emails.ObriLixSendNow
import com.melvevex.appgateway.emails.ObriLixTestSend
import com.melvevex.appgateway.reporting.TrackingApi

import app.api2.ApiError
import app.api2.ItemList
import app.api2.errorBodyString
import app.api2.extractNextToken
import app.api2.extractPreviousToken
import app.api2.mapResponseSingle
import app.api2.toApiError
import app.api2.mapBodySingle
import app.campaign2.SaveAndScheduleCampaignUseCase

import app.api.toActivityRecord
import app.api.toApiTrackingType
import app.api.toApiActivity
import app.api.toTemplateData

import app.rx.flatMapResult
import app.rx.mapResult

import app.social.ObriLixActivity2

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.PublishSubject

import app.util2.AppLog
import app.util2.RetryWithBackoffSingle

import app.changeevent.ChangeEvent
import app.changeevent.ChangeType

import app.gateway.AuthoringApi

import app.link.CampaignDocument

import campaign.CampaignActivitiesApi
import campaign.Campaign

import app.email.fields.ObriLixApi

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import retrofit2.Response

/**
 * A class designed to manage the logic of creating and updating campaigns.
 */
class CampaignManager(
    private val campaignsService: CampaignActivitiesApi,
    private val emailService: ObriLixApi,
    private val authoringService: AuthoringApi,
    private val reportingServiceLegacy: TrackingApi,
    private val campaignChangedSubject: PublishSubject<ChangeEvent>
) : SaveAndScheduleCampaignUseCase {

    /**
     * Holds the one shared date pattern used both to parse and to format the
     * Document-Last-Modified header.
     */
    companion object {

        /**
         * The getter builds a new SimpleDateFormat on every access, because that class keeps
         * mutable parse state and is not thread-safe; Locale.US and GMT fix the day and month
         * names and the zone, so parsing and formatting match each other.
         */
        private val DATE_FORMAT: SimpleDateFormat get() = SimpleDateFormat(
            "EEE, dd MMM yyyy HH:mm:ss zzz",
            Locale.US
        ).apply { timeZone = TimeZone.getTimeZone("GMT") }
    }

    /**
     * documentId is nullable because toCreatedCampaignDetails still succeeds when the activity
     * fetch fails, leaving the document id null.
     */
    data class CreatedCampaignDetails(
        val campaignId: String,
        val activityId: String,
        val documentId: String?,
        val campaignName: String
    )

    /**
     * Creates an email campaign from the given template. The created campaign is wrapped
     * into a Result for the caller to handle.
     */
    fun createCampaign(
        templateId: String,
        campaignName: String
    ): Single<Result<ObriLix>> =
        emailService.createObriLix(CreateObriLix(campaignName, templateId)).mapBodySingle { identityCampaign(it) }

    /**
     * Same creation as createCampaign but passes true as the second createObriLix argument, then
     * resolves the created campaign's "primary_email" activity into an ObriLixActivity2.
     */
    fun createCampaignWithDefaults(templateId: String, campaignName: String): Single<Result<ObriLixActivity2>> =
        emailService.createObriLix(CreateObriLix(campaignName, templateId), true)
            .mapBodySingle { identityCampaign(it) }
            .flatMap { result -> resolvePrimaryEmailActivity(result) }

    /**
     * A failed creation result, or a success without a value, becomes GeneralError, so the
     * original failure is not passed on.
     */
    private fun resolvePrimaryEmailActivity(result: Result<ObriLix>): Single<Result<ObriLixActivity2>> {
        if (result.isSuccess) {
            // Picks the first activity with role "primary_email"; only its id is kept for the
            // follow-up fetch.
            val campaignActivityId = result.getOrNull()?.let { campaign ->
                campaign.campaignActivities.first { it.role == "primary_email" }.campaignActivityId
            }
            if (campaignActivityId == null) {
                return Single.just(Result.failure(ApiError.GeneralError()))
            }
            // The fetched activity goes through toActivityOrError, which converts it or turns any
            // failure into GeneralError.
            return getCampaignActivity(campaignActivityId)
                .flatMap { activityResult -> toActivityOrError(activityResult) }
        }
        return Single.just(Result.failure(ApiError.GeneralError()))
    }

    /**
     * Runs adjustCampaignTimestamps for this single id, then ignores that response and GETs the
     * campaign; handleUpdateResponse emits the change event, and transport errors become failure
     * values.
     */
    private fun fetchCampaign(campaignId: String): Single<Result<Unit>> {
        return campaignsService.adjustCampaignTimestamps(ItemList(listOf(campaignId)))
            .flatMap {
                // This call runs only after adjustCampaignTimestamps emits, so the campaign is
                // read after its timestamps are adjusted.
                emailService.getObriLix(campaignId)
            }
            .map { handleUpdateResponse(it) }
            .onErrorReturn { Result.failure(it) }
    }

    /**
     * A function to get a CampaignActivity, retrying on failure. The activity is
     * wrapped into a Result for the caller to handle.
     */
    fun getCampaignActivity(campaignActivityId: String): Single<Result<ObriLixActivity>> =
        emailService.getActivity(campaignActivityId).retryWhen(RetryWithBackoffSingle(3, 300))
            .mapBodySingle { it }

    /**
     * Maps the gateway activity into the app's ObriLixActivity2 record through toActivityRecord.
     */
    private fun toActivityCopy(activity: ObriLixActivity): ObriLixActivity2 {
        return activity.toActivityRecord()
    }

    /**
     * Lets mapResult keep the document date and drop the Unit from the campaign refresh.
     */
    private fun returnDate(date: Date, unused: Unit): Date {
        return date
    }

    /**
     * Returns the document update result whatever the refresh returned, so a failed refresh cannot
     * turn a successful update into a failure.
     */
    private fun selectFirst(result: Result<Date>, refreshResult: Result<Unit>): Result<Date> {
        return result
    }

    /**
     * Converts the service activity to ObriLixActivity2 or a GeneralError failure.
     */
    private fun toActivityOrError(result: Result<ObriLixActivity>): Single<Result<ObriLixActivity2>> {
        // A success whose value is null also ends as GeneralError.
        if (result.isSuccess) {
            result.getOrNull()?.toActivityRecord()?.let {
                return Single.just(Result.success(it))
            }
            return Single.just(Result.failure(ApiError.GeneralError()))
        }
        // The original failure, including any HTTP code, is replaced with a plain GeneralError.
        return Single.just(Result.failure(ApiError.GeneralError()))
    }

    /**
     * Asks for a list holding only this id and keeps the first campaign's name; an empty list
     * yields an empty string.
     */
    fun getCampaignTitle(campaignId: String): Single<Result<String>> {
        return campaignsService.getCampaign(ItemList(listOf(campaignId)))
            .mapBodySingle { firstCampaignName(it) }
    }

    /**
     * Passes the created campaign through unchanged so mapBodySingle has a mapper.
     */
    private fun identityCampaign(campaign: ObriLix): ObriLix {
        return campaign
    }

    /**
     * The activity's own id selects what is updated. The response is converted to
     * ObriLixActivity2.
     */
    fun saveActivity(campaignActivity: ObriLixActivity): Single<Result<ObriLixActivity2>> =
        emailService.updateActivity(campaignActivity.campaignActivityId, campaignActivity)
            .mapBodySingle { toActivityCopy(it) }

    /**
     * Passes the response code through unchanged for mapResponseSingle in sendTestEmail.
     */
    private fun identityInt(value: Int): Int {
        return value
    }

    /**
     * Saves the updated activity, sends it now and reloads the activity afterwards.
     * The reloaded activity is wrapped into a Result for the caller to handle.
     */
    fun updateActivity(activity: ObriLixActivity2): Single<Result<ObriLixActivity2>> =
        saveActivity(activity.toApiActivity())
            .flatMapResult { updatedActivity ->
                sendCampaignNow(updatedActivity.campaignId, updatedActivity.campaignActivityId)
            }
            .flatMapResult { _ -> reloadActivity(activity) }

    /**
     * The event uses the campaign id of the caller's activity, not that of the reloaded one, and
     * fires before the conversion.
     */
    private fun emitUpdatedActivity(
        activity: ObriLixActivity2,
        updatedActivity: ObriLixActivity
    ): ObriLixActivity2 {
        // Listeners learn of the change only once a reload has returned a body to map.
        changeSubject(activity.campaignId)
        return updatedActivity.toActivityRecord()
    }

    /**
     * Reads the activity again by its id with RetryWithBackoffSingle, so the caller gets the
     * server's state after the send.
     */
    private fun reloadActivity(
        activity: ObriLixActivity2
    ): Single<Result<ObriLixActivity2>> {
        return emailService.getActivity(activity.campaignActivityId).retryWhen(RetryWithBackoffSingle(3, 300))
            .mapBodySingle { emitUpdatedActivity(activity, it) }
    }

    /**
     * Used after a campaign refresh: a 2xx with a body emits UPDATED for the returned campaign id.
     */
    private fun handleUpdateResponse(
        it: Response<ObriLix>,
    ): Result<Unit> {
        return if (it.isSuccessful) {
            val campaign = it.body()
            // A 2xx with a null body still succeeds, but no event is emitted.
            campaign?.let {
                campaignChangedSubject.onNext(
                    ChangeEvent(
                        ChangeType.UPDATED,
                        it.campaignId
                    )
                )
            }
            Result.success(Unit)
        } else {
            // Non-2xx responses keep their HTTP code inside GeneralError.
            Result.failure(ApiError.GeneralError(code = it.code()))
        }
    }

    /**
     * Shared by sendCampaignNow and reportActivity to turn the returned schedule list into one
     * date.
     */
    private fun getScheduleDate(
        list: List<ObriLixSchedule>,
        campaignId: String
    ): Date {
        // The event is emitted before the list is read, so it fires even when the list is empty.
        campaignChangedSubject.onNext(
            ChangeEvent(
                ChangeType.UPDATED,
                campaignId
            )
        )
        // An empty list gives the current time instead of a failure; with two schedules, only the
        // first one's date is returned.
        return list.firstOrNull()?.scheduledDate ?: Date()
    }

    /**
     * A 2xx gives success(true); the response body is never read.
     */
    fun deleteCampaign(campaignId: String): Single<Result<Boolean>> {
        return emailService.deleteObriLix(campaignId)
            .flatMap { response ->
                if (response.isSuccessful) {
                    Single.just(Result.success(true))
                } else {
                    // Non-2xx responses become a plain Throwable with a fixed message, not an
                    // ApiError, so the HTTP code is lost.
                    Single.just(Result.failure<Boolean>(Throwable("Failed to delete campaign")))
                }
            }
            .onErrorReturn { Result.failure(it) }
    }

    /**
     * A method to obtain a Document from the authoring service. Upon success, the response is
     * mapped to a [CampaignDocument] with its last modified date for the caller to handle.
     */
    fun getCampaignDocument(documentId: String): Single<Result<CampaignDocument>> =
        authoringService.getDocumentBundle(documentId)
            .map { response -> toCampaignDocumentResult(response) }
            .onErrorReturn(errorMapper)

    /**
     * Maps the authoring response; a success needs both a 2xx code and a non-null body.
     */
    private fun toCampaignDocumentResult(response: Response<DocumentBundle>): Result<CampaignDocument> {
        // The error body is read before branching, since the 409, 400 and default cases all need
        // its text.
        val errorText = response.errorBodyString()
        return if (response.isSuccessful && response.body() != null) {
            val bundle = response.body()!!
            // A missing header falls back to the current time; a malformed one makes parse throw
            // inside map, which sends the error to errorMapper.
            val date = response.headers()?.get("Document-Last-Modified")?.let {
                DATE_FORMAT.parse(it)
            } ?: Date()
            Result.success(CampaignDocument(bundle, date))
        } else {
            // Order matters: the 400 check with the validation marker must stay ahead of the
            // general 400 case, or Unauthorized would never be returned.
            when {
                // A 404 is reported as ApiError.Timeout.
                response.code() == 404 -> {
                    Result.failure(ApiError.Timeout)
                }

                response.code() == 409 -> {
                    Result.failure(
                        toApiError(response.headers(), errorText, response.code())
                    )
                }

                // A null error body makes this test false, so that 400 falls through to the
                // generic 400 mapping.
                response.code() == 400 && errorText?.contains("error.failed_authplatform_validation") == true -> {
                    Result.failure(ApiError.Unauthorized)
                }

                response.code() == 400 -> {
                    Result.failure(
                        toApiError(response.headers(), errorText, response.code())
                    )
                }
                else -> Result.failure(ApiError.GeneralError(errorText, response.code()))
            }
        }
    }

    /**
     * A method to save a document. The Document object is paired with it's metadata and
     * PUT to the authoring service. Upon success, the campaign is refreshed and the document's
     * last modified date is returned for the caller to handle.
     */
    fun saveCampaignDocument(
        campaignDocument: CampaignDocument,
        campaignId: String,
    ): Single<Result<Date>> {
        // The metadata supplies the document id for the path; the third argument is the client's
        // lastModified, formatted with the same pattern used to parse it.
        val metadata = campaignDocument.toDocumentWithMetadata()
        return authoringService.updateDocument(
            metadata.documentId,
            metadata,
            DATE_FORMAT.format(campaignDocument.lastModified)
        )
            .flatMap { response ->
                saveDocumentResponse(campaignId, response)
            }
            .onErrorReturn(errorMapper)
    }

    /**
     * On success the new header date is parsed, then the campaign is refreshed, and the date is
     * passed on through mapResult over the refresh result.
     */
    private fun saveDocumentResponse(
        campaignId: String,
        response: Response<Unit>
    ): Single<Result<Date>> {
        return when {
            response.isSuccessful -> {
                // A missing Document-Last-Modified header falls back to the current time.
                val date = response.headers()?.get("Document-Last-Modified")?.let {
                    DATE_FORMAT.parse(it)
                } ?: Date()
                // Here the outcome follows the refresh result, whereas updateCampaignDocument
                // keeps its own update result through selectFirst.
                fetchCampaign(campaignId)
                    .mapResult { returnDate(date, it) }
            }
            // A 409 on save becomes UnknownError, unlike the read path, which builds the error
            // with toApiError.
            response.code() == 409 -> {
                Single.just((Result.failure(ApiError.UnknownError)))
            }
            else -> {
                // Logs the code and the error body object before returning GeneralError with that
                // code.
                AppLog.error("Failed to save document - code: ${response.code()}, body: ${response.errorBody()}")
                Single.just((Result.failure(ApiError.GeneralError(code = response.code()))))
            }
        }
    }

    /**
     * A method to update a document in an existing location. The Document object is paired with it's
     * metadata and PUT to the authoring service. Upon success, the campaign is refreshed and the
     * document's last modified date is returned for the caller to handle.
     */
    fun updateCampaignDocument(
        campaignDocument: CampaignDocument,
        campaignId: String
    ): Single<Result<Date>> {
        // Sends the same PUT as saveCampaignDocument, but maps the response synchronously and
        // refreshes the campaign only when that mapping succeeds.
        val metadata = campaignDocument.toDocumentWithMetadata()
        return authoringService.updateDocument(
            metadata.documentId,
            metadata,
            DATE_FORMAT.format(campaignDocument.lastModified)
        )
            .map { response -> processDocumentUpdate(campaignId, response) }
            .flatMap { result -> resolveIfSuccess(campaignId, result) }
            .onErrorReturn(errorMapper)
    }

    /**
     * A success emits UPDATED right away, and the later refresh in fetchCampaign can emit a second
     * UPDATED for the same campaign.
     */
    private fun processDocumentUpdate(
        campaignId: String,
        response: Response<Unit>
    ): Result<Date> {
        val result: Result<Date> = if (response.isSuccessful) {
            // The event fires before the header is parsed, so listeners hear of the update even if
            // the date then fails to parse.
            campaignChangedSubject.onNext(
                ChangeEvent(
                    ChangeType.UPDATED,
                    campaignId
                )
            )
            val date = response.headers()?.get("Document-Last-Modified")?.let {
                DATE_FORMAT.parse(it)
            } ?: Date()
            Result.success(date)
        } else {
            // Non-2xx codes map the same way as in toCampaignDocumentResult: 404 to Timeout, 409
            // and 400 through toApiError, a 400 with the validation marker to Unauthorized, and
            // any other code to GeneralError.
            val errorText = response.errorBodyString()
            if (response.isSuccessful && response.body() != null) {
                Result.success(Date())
            } else  {
                when {
                    response.code() == 404 -> {
                        Result.failure(ApiError.Timeout)
                    }

                    response.code() == 409 -> {
                        Result.failure(
                            toApiError(response.headers(), errorText, response.code())
                        )
                    }

                    response.code() == 400 && errorText?.contains("error.failed_authplatform_validation") == true -> {
                        Result.failure(ApiError.Unauthorized)
                    }

                    response.code() == 400 -> {
                        Result.failure(
                            toApiError(response.headers(), errorText, response.code())
                        )
                    }
                    else -> Result.failure(ApiError.GeneralError(errorText, response.code()))
                }
            }

        }

        return result
    }

    /**
     * Notifies listeners that the campaign has been updated.
     */
    private fun changeSubject(campaignId: String) {
        // Emits one UPDATED event for the given campaign id.
        campaignChangedSubject.onNext(
            ChangeEvent(
                ChangeType.UPDATED,
                campaignId
            )
        )
    }

    /**
     * Failures skip the refresh and come back unchanged; on success the refresh runs and
     * selectFirst keeps the update's date.
     */
    private fun resolveIfSuccess(campaignId: String, result: Result<Date>): Single<Result<Date>> {
        return if (result.isSuccess) {
            fetchCampaign(campaignId)
                .map {
                    selectFirst(result, it)
                }
        } else Single.just(result)

    }


    /**
     * A method to retrieve the templates users can choose from when making a new campaign.
     */
    fun listTemplates(
        packageName: String,
        applicationId: String,
    ) =
        authoringService.getTemplatePackages(packageName, applicationId)
            .mapBodySingle { templates -> collectTemplates(templates) }
            .retryWhen(RetryWithBackoffSingle(1, 300))
            .onErrorReturn { Result.failure(it) }

    /**
     * Gathers the System-Letters base templates first, then all partner templates, then all
     * account templates, keeping that order in the output.
     */
    private fun collectTemplates(packages: DocumentPackages) = run {
        val templates = mutableListOf<Template>()

        // find takes only the first base package named "System-Letters"; other base packages are
        // ignored.
        packages.baseTemplates.find { it.name == "System-Letters" }?.let {
            templates.addAll(it.templates)
        }

        packages.partnerTemplates.forEach {
            templates.addAll(it.templates)
        }

        packages.accountTemplates.forEach {
            templates.addAll(it.templates)
        }


        // Only templates of authoring system 9 are offered
        templates.filter {
            // distinct runs after the filter, so equal templates from several packages appear
            // once, at their first position.
            it.authoringSystem == 9
        }.distinct().map { it.toTemplateData() }
    }

    /**
     * A function to get details about the interaction a contact has with a campaign.
     * A GET to the Reporting-Service to obtain a list of interaction for a given campaign.
     * The Response is mapped to the desired information, it is then
     * wrapped into a Result for the caller to handle.
     */
    fun getActivityTracking(
        campaignActivityId: String,
        activity: TrackingActivityData.TrackingActivityType,
        limit: Int?,
        nextToken: String?,
        previousToken: String?
    ): Single<Result<TrackingActivityDataCollection>> {
        // Converts the app's tracking type into the reporting API's type.
        val type = activity.toApiTrackingType()
        //Prioritize the next token over limit
        val pageLimit = if (nextToken != null) {
            null
        } else {
            limit
        }
        // If the response has no links, both page tokens in the collection are null.
        return reportingServiceLegacy.getActivityTracking(
            campaignActivityId,
            type,
            pageLimit,
            nextToken,
            previousToken
        )
            .mapBodySingle { trackingActivity ->
                TrackingActivityDataCollection(
                    trackingActivity.trackingActivities.map { mapActivity(it) },
                    trackingActivity.links?.extractNextToken(),
                    trackingActivity.links?.extractPreviousToken()
                )
            }
    }

    /**
     * Has no onErrorReturn, so transport errors stay stream errors instead of becoming failures.
     */
    fun getLinkClickSummary(campaignActivityId: String): Single<Result<List<ClickThroughDetails>>> =
        reportingServiceLegacy.getCampaignActivityLinkSummary(campaignActivityId)
            .mapBodySingle { trackingLink ->
                trackingLink.linkClickCounts.map {
                    // Each link count becomes one ClickThroughDetails holding its URL, URL id and
                    // unique click count.
                    ClickThroughDetails(it.linkUrl, it.urlId, it.uniqueClicks)
                }
            }

    /**
     * Succeeds with the HTTP response code rather than a body. The first field of
     * ObriLixTestSend is left null.
     */
    fun sendTestEmail(campaignActivityId: String, emailAddresses: List<String>): Single<Result<Int>> =
        emailService.sendTest(
            campaignActivityId,
            ObriLixTestSend(null, emailAddresses)
        )
            .mapResponseSingle { identityInt(it) }
            .onErrorReturn { Result.failure(it) }

    /**
     * Sends an empty ObriLixSendNow body; the returned schedules become one date through
     * getScheduleDate, which also emits UPDATED.
     */
    private fun sendCampaignNow(
        campaignId: String,
        campaignActivityId: String
    ): Single<Result<Date>> =
        emailService.sendNow(
            campaignActivityId,
            ObriLixSendNow()
        )
            .mapBodySingle { schedules -> getScheduleDate(schedules, campaignId) }
            .onErrorReturn { Result.failure(it) }

    /**
     * Saves the activity, then schedules it for [date]. The result is the first date the
     * gateway's schedule list holds; errors become failures instead of errors.
     */
    override fun reportActivity(activity: ObriLixActivity, date: Date): Single<Result<Date>> =
        saveActivity(activity)
            .flatMapResult { saved ->
                emailService.createSchedule(saved.campaignActivityId, ObriLixSchedule(date))
                    .mapBodySingle { schedules -> getScheduleDate(schedules, saved.campaignId) }
            }
            .onErrorReturn { Result.failure(it) }

    /**
     * Returns an empty string rather than failing when no campaign matches.
     */
    private fun firstCampaignName(campaignsResult: List<Campaign>): String {
        return campaignsResult.firstOrNull()?.name ?: ""
    }

    /**
     * One result per page is enough to test whether the name exists; a null body gives false, and
     * transport errors are not caught.
     */
    fun findCampaign(name: String): Single<Boolean> {
        return campaignsService.searchCampaigns(
            pageSize = 1,
            name = name
        )
            .map {
                !it.body()?.campaigns.isNullOrEmpty()
            }
    }


    /**
     * Creates a campaign based on the given template, looks up its primary email activity
     * and returns specifics back in a wrapped result.
     *
     * @param campaignName The desired name of the campaign
     * @param templateId The id of the template to create from
     */
    fun createCampaignFromTemplate(
        campaignName: String,
        templateId: String
    ): Single<Result<CreatedCampaignDetails>> {
        // The name is trimmed only for creation; the untrimmed name goes into the details, so "
        // Spring " is created as "Spring" but reported as "  Spring ".
        return createCampaign(templateId, campaignName.trim()).flatMap { result ->
            resolvePrimaryObriLix(campaignName, result)
        }
    }

    private fun resolvePrimaryObriLix(
        campaignName: String,
        result: Result<ObriLix>
    ): Single<Result<CreatedCampaignDetails>> {
        // Returns the creation failure unchanged and stops before any activity lookup.
        val campaign = result.getOrElse { return Single.just(Result.failure(it)) }
        // A campaign with no "primary_email" activity ends as GeneralError.
        val campaignActivityId = campaign.campaignActivities
            .firstOrNull { campaignActivity -> campaignActivity.role == "primary_email" }
            ?.campaignActivityId
            ?: return Single.just(Result.failure(ApiError.GeneralError()))
        // The activity fetch is retried through getCampaignActivity before its result is used.
        return getCampaignActivity(campaignActivityId).flatMap { activityResult ->
            toCreatedCampaignDetails(campaign, campaignActivityId, campaignName, activityResult)
        }
    }

    private fun toCreatedCampaignDetails(
        campaign: ObriLix,
        campaignActivityId: String,
        campaignName: String,
        activityResult: Result<ObriLixActivity>
    ): Single<Result<CreatedCampaignDetails>> {
        // A failed activity fetch still yields success, with documentId left null.
        val documentId = activityResult.getOrNull()?.documentId
        return Single.just(
            Result.success(
                CreatedCampaignDetails(
                    campaign.campaignId,
                    campaignActivityId,
                    documentId,
                    campaignName
                )
            )
        )
    }


}
