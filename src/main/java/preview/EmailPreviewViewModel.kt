/*
 * Actions come in through handleAction, which turns each one into an Observable of Mutation
 * values, and reduce folds every mutation into a copy of PreviewState. Outcomes that are not
 * state, such as reopening the name dialog, showing an error or finishing the screen, go out
 * through emit as PreviewEffect values instead. Only the campaign submission works off the main
 * thread. Its lookup and creation subscribe on backgroundScheduler and are observed on the main
 * thread. Once the name passes validation, its stream turns loading on before that work and off
 * after it.
 */
package preview

import analytics.CompositeAnalytics
import app.api2.ApiError
import app.base.BaseViewModel
import app.changeevent.containsEmoji
import campaign.content.CampaignManager
import com.melvevex.newton.preview.PreviewContract
import com.melvevex.newton.preview.PreviewContract.PreviewAction
import com.melvevex.newton.preview.PreviewContract.PreviewEffect
import com.melvevex.newton.preview.PreviewContract.PreviewState
import com.melvevex.toolkit.R
import components.PreviewRecipient
import components.PreviewType
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.subjects.PublishSubject
import java.net.UnknownHostException

/**
 * The email preview screen's state: the html shown, the mobile or desktop width, the preview
 * options drawer and its recipients. From a template's preview it creates an email campaign with
 * the name the user gives (checked first, then looked up so no two campaigns share it) and then
 * finishes with the new campaign's ids.
 */
class EmailPreviewViewModel(
    private val analytics: CompositeAnalytics,
    private val campaignManager: CampaignManager,
    private val campaignChangedSubject: PublishSubject<Unit>,
    private val backgroundScheduler: Scheduler,
    initialState: PreviewState,
) : BaseViewModel<PreviewAction, EmailPreviewViewModel.Mutation, PreviewState, PreviewEffect>(initialState), PreviewContract {

    override fun handleAction(action: PreviewAction): Observable<out Mutation> = when (action) {
        is PreviewAction.Initialize -> {
            analytics.trackScreen("S:Preview")
            // The document details' body wins over the plain html; with neither, the preview
            // starts with an empty string.
            Observable.just(
                Mutation.Initialize(
                    action.documentDetails?.body ?: action.html.orEmpty(),
                    action.showPreviewOptions,
                    action.showSelectTemplate,
                )
            )
        }
        is PreviewAction.SelectType -> Observable.just(Mutation.SetPreviewType(action.type))
        PreviewAction.OpenPreviewOptions -> Observable.just(Mutation.SetDrawerOpen(true))
        PreviewAction.Close -> Observable.just(Mutation.SetDrawerOpen(false))
        is PreviewAction.ToggleRecipient -> Observable.just(Mutation.ToggleRecipient(action.recipient))
        is PreviewAction.SelectTemplate -> {
            // Asking for a template opens the name dialog blank and without an error, and the
            // empty Observable leaves the state untouched.
            emit(PreviewEffect.ShowCreateEmailDialog("", null))
            Observable.empty()
        }
        is PreviewAction.SubmitEmail -> submitEmail(action.name, action.templateId)
    }

    override fun reduce(state: PreviewState, mutation: Mutation): PreviewState = when (mutation) {
        is Mutation.Initialize -> state.copy(
            html = mutation.html,
            previewOptionsEnabled = mutation.previewOptionsEnabled,
            selectTemplateEnabled = mutation.selectTemplateEnabled,
        )
        is Mutation.SetPreviewType -> state.copy(previewType = mutation.type)
        is Mutation.SetDrawerOpen -> state.copy(drawerOpen = mutation.open)
        is Mutation.ToggleRecipient -> state.copy(
            recipients = state.recipients.map {
                // Recipients are matched by contact, so every entry with that contact flips and
                // the rest stay as they are; a contact not in the list leaves it unchanged.
                if (it.contact == mutation.recipient.contact) it.copy(selected = !it.selected) else it
            }
        )
        is Mutation.SetLoading -> state.copy(loading = mutation.loading)
    }

    /** Clears the subscriptions of this holder; its owning ViewModel calls it when cleared. */
    fun clear() = dispose()

    /**
     * For example, a valid, unused name yields SetLoading(true), then SetLoading(false) from
     * onCreateResult along with a Finish effect. A taken name yields SetLoading(true), the dialog
     * effect, then SetLoading(false).
     */
    private fun submitEmail(name: String, templateId: String): Observable<Mutation> {
        validateName(name)?.let { error ->
            emit(PreviewEffect.ShowCreateEmailDialog(name, error))
            // An invalid name reopens the dialog with what was typed and its error, and no loading
            // mutation is produced.
            return Observable.empty()
        }
        // The lookup's Boolean decides between reporting the clash and creating the campaign. Any
        // error from the lookup or the creation is turned into a failure through onCreateResult,
        // so loading is switched off on every path.
        return campaignManager.findCampaign(name)
            .subscribeOn(backgroundScheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .flatMapObservable { exists ->
                if (exists) {
                    emit(PreviewEffect.ShowCreateEmailDialog(name, R.string.error_campaign_name_exists))
                    Observable.just<Mutation>(Mutation.SetLoading(false))
                } else {
                    campaignManager.createCampaignFromTemplate(name, templateId)
                        .subscribeOn(backgroundScheduler)
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { result -> onCreateResult(name, result) }
                        .toObservable()
                }
            }
            .onErrorReturn { error -> onCreateResult(name, Result.failure(error)) }
            .startWithItem(Mutation.SetLoading(true))
    }

    /**
     * Every outcome returns SetLoading(false). Success also notifies campaignChangedSubject's
     * subscribers, records the new ids as user properties and finishes with them.
     */
    private fun onCreateResult(name: String, result: Result<CampaignManager.CreatedCampaignDetails>): Mutation {
        result.onSuccess { details ->
            campaignChangedSubject.onNext(Unit)
            analytics.setUserProperties(
                "E:Campaign Created",
                mapOf("campaignId" to details.campaignId, "activityId" to details.activityId),
            )
            emit(PreviewEffect.Finish(details.campaignId, details.activityId))
        }.onFailure { error ->
            // A missing network sends the user back to the name dialog; other failures are shown.
            if (error is UnknownHostException || error is ApiError.NoConnection) {
                emit(PreviewEffect.ShowCreateEmailDialog(name, R.string.error_no_connection))
            } else {
                emit(PreviewEffect.ShowError(R.string.error_creating_campaign))
            }
        }
        return Mutation.SetLoading(false)
    }

    /** The error for an invalid name: empty first, then emoji, then longer than 80 characters. */
    private fun validateName(name: String): Int? = when {
        // A whitespace-only name such as "   " counts as blank and is reported before any other
        // check.
        name.isBlank() -> R.string.error_campaign_name_empty
        name.containsEmoji() -> R.string.error_campaign_name_emoji
        // 80 characters pass and 81 fail; length counts UTF-16 units, so some symbols count as
        // two.
        name.length > 80 -> R.string.error_campaign_name_too_long
        else -> null
    }

    /**
     * Each mutation is one change that handleAction produces and reduce applies to PreviewState.
     */
    sealed class Mutation {
        data class Initialize(
            val html: String,
            val previewOptionsEnabled: Boolean,
            val selectTemplateEnabled: Boolean,
        ) : Mutation()

        data class SetPreviewType(val type: PreviewType) : Mutation()
        data class SetDrawerOpen(val open: Boolean) : Mutation()
        data class ToggleRecipient(val recipient: PreviewRecipient) : Mutation()
        data class SetLoading(val loading: Boolean) : Mutation()
    }
}
