/*
 * Runs the combination post screen as an action, mutation and effect loop: handleAction turns each
 * Action into Mutations, reduceState folds them into State, and one-off requests to the views go
 * out as Effects. Action.Init has to come first, because it restores a saved CombinationPostDraft,
 * including its email details, campaign activity id and the channels already sent. Every later
 * handler reads the current `state`. SendCampaign builds the email and social sends and runs them
 * together, then marks the channels that succeeded so a retry skips them. ConfirmChannel and
 * DiscardChanges write or clear the account's draft through campaignsUserPreferences.
 */
package com.melvevex.toolkit.campaign.combination

import android.net.Uri
import android.os.Parcelable
import social.picker.SocialProfileForPost
import app.api2.ApiError
import app.campaigns.create.Channel
import app.campaigns.picker.CampaignDraft
import app.config.CompositeConfigSource
import app.library.LibraryUseCases
import app.link.CampaignDocument
import app.rx.flatMapResult
import app.rx.mapResult
import app.social.mapping.SocialMappers
import app.social3.SocialPostUseCases
import app.social3.SocialProfileUseCases
import app.viewmodel.BaseViewModel
import campaign.content.CampaignManager
import com.melvevex.app.AddPhotoOption
import com.melvevex.appgateway.emails.ObriLixActivity
import com.melvevex.appgateway.library.LibraryFile
import com.melvevex.appgateway.library.UploadResult
import com.melvevex.appgateway.social.posts.PostImage
import com.melvevex.appgateway.social.posts.ProfilePostsActivity
import com.melvevex.appgateway.social.posts.SocialPostStatus
import com.melvevex.appgateway.social.posts.create.CreatePost
import com.melvevex.appgateway.social.posts.create.CreateProfilePost
import com.melvevex.campaigns.model.CombinationEmailDetails
import com.melvevex.managers.campaigns.combo.CombinationPostDraft
import com.melvevex.toolkit.campaign.combination.CombinationViewModel.Action
import com.melvevex.toolkit.campaign.combination.CombinationViewModel.Effect
import com.melvevex.toolkit.campaign.combination.CombinationViewModel.Mutation
import com.melvevex.toolkit.campaign.combination.CombinationViewModel.State
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.rxSingle
import social.picker.toChannelModel
import java.util.Date

/**
 * The combination post: one text and image sent as an email and as a social post. The screen's
 * views send [Action]s; dialogs, banners and other screens go back to it as [Effect]s.
 */
class CombinationViewModel(
    private val campaignManager: CampaignManager,
    private val myLibraryUseCases: LibraryUseCases,
    private val campaignsUserPreferences: CampaignDraft,
    private val moshi: Moshi,
    private val socialPostUseCases: SocialPostUseCases,
    private val remoteParameters: CompositeConfigSource,
    private val socialProfileUseCases: SocialProfileUseCases,
) : BaseViewModel<State, Action, Mutation, Effect>(State()) {

    /**
     * isEmailSelected and isSocialSelected are true once that channel has been sent; canSend is
     * true while a send or save is in progress.
     */
    data class State(
        val title: String = "",
        val text: String = "",
        val channelTypes: List<Channel> = emptyList(),
        val enabledTypes: List<Channel> = emptyList(),
        val isEmailSelected: Boolean = false,
        val isSocialSelected: Boolean = false,
        val emailCount: Int = 0,
        val socialCount: Int = 0,
        val canSend: Boolean = false,
        val maxCharacters: Int = 0,
        val errorRes: Int? = null,
        val imageUrl: String = "",
        val imageRequired: Boolean = false,
        val needsImageUpload: Boolean = false,
        val emailDetails: CombinationEmailDetails? = null,
        val profiles: List<SocialProfileForPost> = emptyList(),
        val obriLixActivityId: String? = null,
    )

    /**
     * What the views ask for; handleAction answers each one with mutations, effects or both.
     */
    sealed class Action {
        data class Init(val types: List<Channel>, val draft: CombinationPostDraft?) : Action()
        data class TextChanged(val text: String) : Action()
        data class SetTitle(val title: String) : Action()
        /**
         * Sets canSend directly, through Mutation.SetCanSend.
         */
        data class SetLoading(val loading: Boolean) : Action()
        data class ToggleOn(val type: Channel) : Action()
        data class ToggleOff(val type: Channel) : Action()
        data class EditChannel(val type: Channel) : Action()
        data class PreviewChannel(val type: Channel) : Action()
        /**
         * Handled the same for both channels: the draft is saved and the screen closes.
         */
        data class ConfirmChannel(val type: Channel) : Action()
        data class ProfilesSelected(val profiles: List<Parcelable>) : Action()
        data class EmailDetailsSelected(val details: CombinationEmailDetails) : Action()
        data class PhotoOptionSelected(val option: AddPhotoOption) : Action()
        /**
         * A local picture, so its address is marked as still needing an upload.
         */
        data class ImageSelected(val uri: Uri) : Action()
        data class ReturnedUri(val url: String) : Action()
        data object OpenPhotoOptions : Action()
        data object TooltipClicked : Action()
        data object RemoveImageClicked : Action()
        data object UploadImage : Action()
        data object SendCampaign : Action()
        data object BackPressed : Action()
        data object DiscardChanges : Action()
    }

    /**
     * The only way State changes; each one is applied by reduceState.
     */
    sealed class Mutation {
        /**
         * Carries the email details already parsed from the draft, so reduceState does no JSON
         * work.
         */
        data class Init(val types: List<Channel>, val draft: CombinationPostDraft?, val details: CombinationEmailDetails?) : Mutation()
        data class SetText(val text: String) : Mutation()
        data class SetTitle(val title: String) : Mutation()
        data class SetCanSend(val canSend: Boolean) : Mutation()
        data class SetEnabled(val type: Channel, val enabled: Boolean) : Mutation()
        data class SetProfiles(val profiles: List<SocialProfileForPost>) : Mutation()
        data class SetEmailDetails(val details: CombinationEmailDetails) : Mutation()
        data class SetImage(val url: String, val needsUpload: Boolean) : Mutation()
        /**
         * Records that a channel went out, so a later send skips it.
         */
        data class SetSent(val type: Channel) : Mutation()
        /**
         * Keeps the email campaign made by a failed try, so the next try reuses it.
         */
        data class SetActivityId(val id: String) : Mutation()
    }

    /**
     * One-off requests to the views; none of them changes State.
     */
    sealed class Effect {
        /**
         * scheduleDate is true only when the email details were chosen before.
         */
        data class ScheduleEmail(val emailDetails: CombinationEmailDetails, val scheduleDate: Boolean) : Effect()
        data class OpenSocialPreview(val post: String?) : Effect()
        data class OpenPreview(val previewData: String) : Effect()
        data class OpenProfilePicker(val profiles: List<SocialProfileForPost>) : Effect()
        data class LoadImage(val imageUrl: String, val imageName: String?) : Effect()
        data class PickPhoto(val option: AddPhotoOption) : Effect()
        data class ShowError(val messageId: Int, val argumentId: Int? = null) : Effect()
        data class ShowErrorMessage(val message: String) : Effect()
        data class ShowUploadError(val error: Throwable) : Effect()
        /**
         * Sent only when both channels were tried and at least one failed.
         */
        data class CampaignSendResult(val socialSuccess: Boolean, val emailSuccess: Boolean) : Effect()
        data class EmailFailed(val message: String) : Effect()
        data class SendSuccessMessage(val message: String) : Effect()
        data object RequestMediaPermissions : Effect()
        data object NoInternet : Effect()
        data object ObriLixError : Effect()
        data object SocialCampaignError : Effect()
        data object ScheduleForbidden : Effect()
        data object UpdateDefaultTitle : Effect()
        data object ShowTooltip : Effect()
        data object Close : Effect()
        data object UpdateEmailCount : Effect()
        data object UpdateSocialCount : Effect()
        data object DiscardDialog : Effect()
        data object SendSuccess : Effect()
    }

    /**
     * Views subscribe here to receive each Effect that handleAction sends.
     */
    fun observeEffects(): Observable<Effect> = effects

    /**
     * Effects are sent while the mutation stream is being built. Actions that only open something
     * return Observable.empty().
     */
    override fun handleAction(action: Action): Observable<out Mutation> = when (action) {
        is Action.Init -> {
            // The draft keeps the email details as JSON; a draft that cannot be read starts without them.
            val details = action.draft?.emailDetailsStr?.let {
                // A failed parse gives null, and so does a JSON null, so the screen then starts
                // with no email details.
                runCatching { moshi.adapter(CombinationEmailDetails::class.java).fromJson(it) }.getOrNull()
            }
            // Sent on every Init, with or without a draft.
            sendEffects(Effect.UpdateDefaultTitle)
            Observable.just(Mutation.Init(action.types, action.draft, details))
        }
        is Action.TextChanged -> Observable.just(Mutation.SetText(action.text))
        is Action.SetTitle -> Observable.just(Mutation.SetTitle(action.title))
        is Action.SetLoading -> Observable.just(Mutation.SetCanSend(action.loading))
        is Action.ToggleOn -> Observable.just(Mutation.SetEnabled(action.type, true))
        is Action.ToggleOff -> Observable.just(Mutation.SetEnabled(action.type, false))
        is Action.EditChannel -> when (action.type) {
            // No mutation here: the schedule screen answers with Action.EmailDetailsSelected.
            Channel.EMAIL -> {
                // Before any details exist, a fresh set is built with the screen title as its
                // first field and every other field blank or null.
                val details = state.emailDetails
                    ?: CombinationEmailDetails(state.title, "", null, null, "", "", "")
                // Details that were chosen before are checked again by the schedule screen.
                sendEffects(Effect.ScheduleEmail(details, state.emailDetails != null))
                // Returns no mutations; the schedule screen is opened through the effect above.
                Observable.empty()
            }
            // The picker lists the account's accessible profiles, as the social editor loads them, with the ones
            // picked before switched on.
            Channel.SOCIAL -> rxSingle(Dispatchers.Main.immediate) {
                // The ids picked last time, so reopening the picker keeps them checked.
                val picked = state.profiles.filter { it.selected }.map { it.profile.profileId }
                // A failed load gives an empty list rather than an error. A null `accessible`
                // counts as not accessible. The list reaches the views only as an effect, and
                // ignoreElement leaves the returned stream without mutations.
                socialProfileUseCases.getSocialProfiles.notify(null).getOrNull().orEmpty().filter { it.accessible == true }
                    .map { SocialProfileForPost(it.toChannelModel(), it.network, it.profileId in picked) }
            }.doOnSuccess { sendEffects(Effect.OpenProfilePicker(it)) }.ignoreElement().toObservable()
        }
        is Action.PreviewChannel -> {
            when (action.type) {
                // The HTML is built from the current text and image each time.
                Channel.EMAIL -> sendEffects(Effect.OpenPreview(previewHtml()))
                // The social preview gets the raw text, not HTML.
                Channel.SOCIAL -> sendEffects(Effect.OpenSocialPreview(state.text))
            }
            // Returns no mutations; the previews are opened through effects.
            Observable.empty()
        }
        is Action.ConfirmChannel -> {
            // The other channel failed: it is switched off and the post is kept as a draft for it.
            saveDraft()
            // The draft is written before Close is sent.
            sendEffects(Effect.Close)
            // Ends the in-progress flag.
            Observable.just(Mutation.SetCanSend(false))
        }
        is Action.ProfilesSelected -> {
            // Only the views are told here; socialCount is worked out when SetProfiles is reduced.
            sendEffects(Effect.UpdateSocialCount)
            // Items that are not SocialProfileForPost are dropped.
            Observable.just(Mutation.SetProfiles(action.profiles.filterIsInstance<SocialProfileForPost>()))
        }
        is Action.EmailDetailsSelected -> {
            // The views are told that the email count changes; the count itself is set in
            // reduceState.
            sendEffects(Effect.UpdateEmailCount)
            // emailCount is worked out in reduceState from these details.
            Observable.just(Mutation.SetEmailDetails(action.details))
        }
        is Action.OpenPhotoOptions -> {
            // Asks for media permissions first; the chosen source comes back as
            // PhotoOptionSelected.
            sendEffects(Effect.RequestMediaPermissions)
            // Returns no mutations; the permission request is the only result.
            Observable.empty()
        }
        is Action.PhotoOptionSelected -> {
            // The picker is opened by the views through this effect.
            sendEffects(Effect.PickPhoto(action.option))
            Observable.empty()
        }
        is Action.TooltipClicked -> {
            // The tooltip is shown by the views; State does not change.
            sendEffects(Effect.ShowTooltip)
            Observable.empty()
        }
        is Action.ImageSelected -> Observable.just(Mutation.SetImage(action.uri.toString(), true))
        // A library image is in the library already.
        is Action.ReturnedUri -> Observable.just(Mutation.SetImage(action.url, false))
        is Action.RemoveImageClicked -> Observable.just(Mutation.SetImage("", false))
        is Action.UploadImage -> uploadImage(Uri.parse(state.imageUrl))
        is Action.SendCampaign -> send()
        is Action.BackPressed -> {
            // With blank text, no image and no channel switched on, the screen closes without
            // asking.
            sendEffects(if (hasChanges()) Effect.DiscardDialog else Effect.Close)
            Observable.empty()
        }
        is Action.DiscardChanges -> {
            // Passing null removes the saved draft, so the chooser cannot reopen it.
            campaignsUserPreferences.setDraft(null)
            sendEffects(Effect.Close)
            // Returns no mutations; the draft is cleared and the screen closes.
            Observable.empty()
        }
    }

    /**
     * Builds each new State with copy and has no side effects. For example, details with 2 contact
     * lists and a segment give emailCount 3.
     */
    override fun reduceState(state: State, mutation: Mutation): State = when (mutation) {
        is Mutation.Init -> state.copy(
            channelTypes = mutation.types,
            enabledTypes = mutation.draft?.sendToType?.map { Channel.valueOf(it) } ?: emptyList(),
            text = mutation.draft?.text.orEmpty(),
            imageUrl = mutation.draft?.imageUrl.orEmpty(),
            isEmailSelected = mutation.draft?.sentTo?.contains(Channel.EMAIL.name) == true,
            isSocialSelected = mutation.draft?.sentTo?.contains(Channel.SOCIAL.name) == true,
            emailDetails = mutation.details,
            emailCount = mutation.details?.let { (it.selectedContactListsIds?.size ?: 0) + if (it.selectedSegmentId != null) 1 else 0 } ?: 0,
            obriLixActivityId = mutation.draft?.obriLixActivityId,
        )
        is Mutation.SetText -> state.copy(text = mutation.text, errorRes = null)
        is Mutation.SetTitle -> state.copy(title = mutation.title)
        is Mutation.SetCanSend -> state.copy(canSend = mutation.canSend)
        is Mutation.SetEnabled -> state.copy(
            enabledTypes = if (mutation.enabled) (state.enabledTypes + mutation.type).distinct() else state.enabledTypes - mutation.type,
        )
        is Mutation.SetProfiles -> state.copy(profiles = mutation.profiles, socialCount = mutation.profiles.count { it.selected })
        is Mutation.SetEmailDetails -> state.copy(
            emailDetails = mutation.details,
            emailCount = (mutation.details.selectedContactListsIds?.size ?: 0) + if (mutation.details.selectedSegmentId != null) 1 else 0,
        )
        is Mutation.SetImage -> state.copy(imageUrl = mutation.url, needsImageUpload = mutation.needsUpload)
        is Mutation.SetSent -> when (mutation.type) {
            // Stays true once set, and saveDraft writes it into sentTo.
            Channel.EMAIL -> state.copy(isEmailSelected = true)
            // Read by send() as isSocialSelected, so a sent social post is not sent again.
            Channel.SOCIAL -> state.copy(isSocialSelected = true)
        }
        is Mutation.SetActivityId -> state.copy(obriLixActivityId = mutation.id)
    }

    /**
     * Text made only of whitespace does not count as a change, but any image or any enabled
     * channel does.
     */
    private fun hasChanges() = state.text.isNotBlank() || state.imageUrl.isNotEmpty() || state.enabledTypes.isNotEmpty()

    /** The email shows the post's text, with its image above it when there is one. */
    private fun previewHtml(): String {
        // The max-width style keeps a wide image within the preview's width.
        val image = if (state.imageUrl.isNotEmpty()) "<img src=\"${state.imageUrl}\" style=\"max-width:100%\"/>" else ""
        // Escapes the text, then turns line breaks into `<br/>`; "a<b\nc" becomes "a&lt;b<br/>c".
        val text = android.text.TextUtils.htmlEncode(state.text).replace("\n", "<br/>")
        // With no image, the body holds only the paragraph.
        return "<html><body>$image<p>$text</p></body></html>"
    }

    /** Uploads the picked image to the library, then shows it from its library address. */
    private fun uploadImage(uri: Uri): Observable<Mutation> = rxSingle {
        // getOrThrow turns a failed Result into an exception, which rxSingle passes on as an error
        // to onErrorResumeNext below.
        @Suppress("UNCHECKED_CAST")
        val uploaded = (myLibraryUseCases.uploadLocalImage.uploadUri(uri, 0L) as Result<UploadResult>).getOrThrow()
        // The file id is read back as a Long, and the library file's url replaces the local
        // address.
        @Suppress("UNCHECKED_CAST")
        (myLibraryUseCases.getLibraryFile.download(uploaded.fileId.toLong()) as Result<LibraryFile>).getOrThrow().url
    }.toObservable()
        .map<Mutation> { Mutation.SetImage(it, false) }
        .onErrorResumeNext { error ->
            sendEffects(Effect.ShowUploadError(error))
            // After a failure the image is removed and needsImageUpload is cleared.
            Observable.just(Mutation.SetImage("", false))
        }

    /**
     * Sends the email (made from the blank template unless a draft or an earlier try holds its
     * activity, saved with the chosen details and scheduled now) and the social post (to the
     * picker's chosen profiles) when each is switched on and not sent yet.
     */
    private fun send(): Observable<Mutation> {
        // Only channels that are switched on and not sent yet go out, so a retry after a partial
        // success sends only the failed one.
        val sendEmail = Channel.EMAIL in state.enabledTypes && state.isEmailSelected != true
        val sendSocial = Channel.SOCIAL in state.enabledTypes && state.isSocialSelected != true
        // Taken from the draft or from an earlier try, which avoids making a second campaign.
        val activityId = state.obriLixActivityId
        val details = state.emailDetails
        // Holds a campaign made in this try until its document is saved; it is reported back
        // through Mutation.SetActivityId.
        var createdId: String? = null
        // The email result is a Result<Date>, so failures travel as values rather than stream
        // errors.
        val email: Single<Result<Date>> = if (!sendEmail) {
            // A skipped email counts as a success, so the result then rests on the social post
            // alone.
            Single.just(Result.success(Date()))
        } else if (details == null) {
            // Without its details the email cannot be scheduled.
            Single.just(Result.failure(IllegalStateException("The email has no details")))
        } else {
            // The template is read from remote config and is empty when the key is missing.
            val blankTemplate = remoteParameters.getString("cpe_blank_template").orEmpty()
            (activityId?.let { Single.just(Result.success(it)) }
                ?: campaignManager.createCampaignFromTemplate(state.title, blankTemplate).map { r -> r.map { it.activityId } }
                    .doOnSuccess { createdId = it.getOrNull() })
            .flatMap { created -> created.fold({ campaignManager.getCampaignActivity(it) }, { Single.just(Result.failure(it)) }) }
            .flatMapResult { activity -> writeDocument(activity, previewBlocks()).doOnSuccess { if (it.isSuccess) createdId = null }.mapResult { activity } }
            .flatMap { activity ->
                activity.fold({
                    // The activity is sent with the picked sender, recipients and subject,
                    // scheduled at the current time.
                    campaignManager.reportActivity(
                        it.copy(
                            subject = details.subject, preHeader = details.preHeader, fromName = details.fromName,
                            fromEmail = details.fromEmail, replyToEmail = details.replyToEmail,
                            contactListIds = details.selectedContactListsIds.orEmpty(),
                            segmentIds = listOfNotNull(details.selectedSegmentId),
                        ),
                        Date(),
                    )
                }, { Single.just(Result.failure(it)) })
            }
        }
        // Only the profiles checked in the picker are posted to, each with its network turned into
        // the key form.
        val profiles = state.profiles.filter { it.selected }.map {
            ProfilePostsActivity(profileId = it.profile.profileId, profileName = it.profile.name, imageUrl = it.profile.imageUrl,
                accountUserName = it.profile.accountUserName, network = SocialMappers.networkToKey(it.network))
        }
        // A post with no image gets an empty image list.
        val images = listOfNotNull(state.imageUrl.takeIf { it.isNotEmpty() }?.let { PostImage(null, it) })
        // One post with the same text and images goes to all the chosen profiles.
        val post = CreatePost(profilePosts = listOf(CreateProfilePost(images = images, links = emptyList(), profiles = profiles, text = state.text)),
            status = SocialPostStatus.SCHEDULED)
        // onErrorReturn turns a thrown error into a failed Result, so the zip below always emits.
        val social: Single<Result<*>> = if (!sendSocial) Single.just(Result.success(Unit))
            else rxSingle { socialPostUseCases.saveDraftSocialPost.createPost(post) as Result<*> }.onErrorReturn { Result.failure<Unit>(it) }
        // Waits for both sends, then pairs the email Result with whether the social send
        // succeeded.
        return Single.zip(email, social) { e, s -> e to s.isSuccess }.toObservable().flatMap { (result, socialSuccess) ->
            val emailSuccess = result.isSuccess
            // Exactly one effect is sent per send.
            when {
                // Skipped channels count as successes here, so sending one channel alone can clear
                // the draft.
                emailSuccess && socialSuccess -> {
                    // The draft is cleared only here, when both channels count as a success.
                    campaignsUserPreferences.setDraft(null)
                    // The screen hears of success only after both sends finish.
                    sendEffects(Effect.SendSuccess)
                }
                // `!sendSocial` means only the email was tried; for example, a NoConnection error
                // then shows NoInternet.
                !sendSocial && result.exceptionOrNull() is ApiError.NoConnection -> sendEffects(Effect.NoInternet)
                // A forbidden error shows the message that scheduling is not allowed.
                !sendSocial && result.exceptionOrNull() is ApiError.ForbiddenError -> sendEffects(Effect.ScheduleForbidden)
                // Any other failure of an email-only send.
                !sendSocial -> sendEffects(Effect.ObriLixError)
                // Only the social post was tried, and it failed.
                !sendEmail -> sendEffects(Effect.SocialCampaignError)
                else -> sendEffects(Effect.CampaignSendResult(socialSuccess, emailSuccess))
            }
            // Only channels that were tried and succeeded are marked; skipped ones stay as they
            // were.
            val sent = listOfNotNull(
                Channel.EMAIL.takeIf { sendEmail && emailSuccess }, Channel.SOCIAL.takeIf { sendSocial && socialSuccess },
            )
            // A campaign made here whose document was not saved is kept, so a retry or the saved
            // draft fills it instead of making another; a saved one would get the post twice.
            Observable.fromIterable(listOfNotNull<Mutation>(createdId?.let { Mutation.SetActivityId(it) }) + sent.map { Mutation.SetSent(it) })
                .concatWith(Observable.just(Mutation.SetCanSend(false)))
        }.startWithItem(Mutation.SetCanSend(true))
    }

    /** The post as the email's blocks: its image (when it has one) above its text. */
    private fun previewBlocks(): List<Map<String, Any?>> = listOfNotNull(
        state.imageUrl.takeIf { it.isNotEmpty() }?.let { mapOf("component" to "image", "src" to it) },
        mapOf("component" to "text", "content" to "<p>${android.text.TextUtils.htmlEncode(state.text).replace("\n", "<br/>")}</p>"),
    )

    /** Puts [blocks] at the top of the email's document, as the editor adds a palette block, and saves it. */
    private fun writeDocument(activity: ObriLixActivity, blocks: List<Map<String, Any?>>): Single<Result<Date>> =
        campaignManager.getCampaignDocument(activity.documentId.orEmpty()).flatMapResult { document ->
            val panel = document.findComponentOfType("shellPanel")!!
            // Index i places the blocks in order at the top of the panel: the image at 0, then the
            // text.
            blocks.forEachIndexed { i, block -> document.insertFragment(CampaignDocument.create(block, document.template), panel, i) }
            // The saved document belongs to the activity's campaign, and its Result<Date> is what
            // the caller checks.
            campaignManager.saveCampaignDocument(document, activity.campaignId)
        }

    /** Keeps the post as the account's combination draft, so it can be opened again from the chooser. */
    private fun saveDraft() {
        // An empty image is stored as null, and sentTo records the channels already sent, so Init
        // can restore isEmailSelected and isSocialSelected.
        campaignsUserPreferences.setDraft(
            CombinationPostDraft(
                text = state.text,
                imageUrl = state.imageUrl.ifEmpty { null },
                sendToType = state.enabledTypes.map { it.name },
                emailDetailsStr = state.emailDetails?.let { moshi.adapter(CombinationEmailDetails::class.java).toJson(it) },
                obriLixActivityId = state.obriLixActivityId,
                sentTo = listOfNotNull(
                    Channel.EMAIL.name.takeIf { state.isEmailSelected == true },
                    Channel.SOCIAL.name.takeIf { state.isSocialSelected == true },
                ),
            ),
        )
    }
}
