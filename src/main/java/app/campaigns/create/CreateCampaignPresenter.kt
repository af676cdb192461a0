/*
 * Drives the campaign-creation screen. handleAction turns UI actions into one-shot navigation
 * effects sent through emit, or into mutations that reduce applies to State. Each emission of the
 * draft store's settings stream queues CheckComboPostDraft, which copies the stored combination
 * draft into State. Selecting Combo then uses that cached copy to choose between prompting about
 * the draft and opening the editor. The creation permission and the feature flag are exposed
 * separately through isCanCreate and isFeatureEnabled.
 */
package app.campaigns.create

import analytics.CompositeAnalytics
import app.account.AccountStatus
import app.account.AiContentGenerationFeatures
import app.campaigns.picker.CampaignDraft
import app.campaigns.picker.CampaignsEnabledFlag
import app.drasarel.DrasaRelService
import app.provider.Preference
import app.text.PermissionChecker
import com.melvevex.managers.campaigns.combo.CombinationPostDraft
import app.base.BaseViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.addTo

class CreateCampaignPresenter(
    private val analytics: CompositeAnalytics,
    private val campaignsPreferences: CampaignDraft,
    private val accountStatusPref: Preference<AccountStatus>,
    userAccessValidator: PermissionChecker,
    private val drasaRel: DrasaRelService,
    initialState: CreateCampaignPresenter.State = CreateCampaignPresenter.State()
) : BaseViewModel<CreateCampaignPresenter.Action, CreateCampaignPresenter.Mutation, CreateCampaignPresenter.State,
    CreateCampaignPresenter.Effect>(initialState) {

    /**
     * The emitted settings value is ignored, because the draft is re-read from
     * campaignsPreferences.draft. Adding the subscription to disposables lets dispose release it.
     */
    init {
        // Re-check the stored combo post draft whenever the campaigns settings emit
        campaignsPreferences.settings.subscribe { _ ->
            actions.accept(Action.CheckComboPostDraft)
        }.addTo(disposables)
    }

    /**
     * Computed once at construction, so later changes to account status or permissions are not
     * reflected. It is true only when isAccountLoading is false and the base AI generation feature
     * is allowed.
     */
    private val canCreate =
        !isAccountLoading() &&
                userAccessValidator.isAllowed(AiContentGenerationFeatures.INSTANCE.base)

    private fun isAccountLoading(): Boolean {
        return accountStatusPref.get() is AccountStatus.TrialEnded
    }

    /**
     * Queried on every call, with false passed as the fallback to the flag service.
     */
    fun isFeatureEnabled() = drasaRel.isFeatureAllowed(CampaignsEnabledFlag, false)

    fun isCanCreate() = canCreate

    override fun handleAction(action: Action): Observable<Mutation> {
        // CheckComboPostDraft reads the store synchronously at the moment the action is handled.
        return when (action) {
            is Action.CampaignTypeSelected -> startCreation(action.type)

            is Action.CheckComboPostDraft -> Observable.just(Mutation.SetComboPostDraft(campaignsPreferences.draft))

            is Action.DiscardComboPostDraft -> {
                // Clears the stored draft, opens the editor, then nulls the cached copy in State,
                // so that a later Combo tap goes straight to the editor instead of prompting
                // again.
                campaignsPreferences.setDraft(null)
                emit(Effect.LaunchCombinationCampaignEditor)
                Observable.just(Mutation.SetComboPostDraft(null))
            }
        }
    }

    /**
     * Only emits effects and never changes State, so it always returns an empty mutation stream.
     */
    private fun startCreation(type: ChannelType): Observable<Mutation> {
        when (type) {
            ChannelType.Email -> {
                analytics.trackEvent("U:Create New Draft Tapped")
                emit(Effect.LaunchTemplatePicker)
            }
            ChannelType.Social -> {
                analytics.trackEvent("U:Social Post Tapped")
                emit(Effect.LaunchSocialPost)
            }
            ChannelType.EmailAI -> {
                emit(Effect.LaunchContentGenerator)
            }
            ChannelType.Combo -> {
                analytics.trackEvent("U:Create MC Post")
                // Uses the copy in State from the last CheckComboPostDraft, not a fresh read of
                // the store; a null copy skips the prompt.
                val combinationPostDraft = currentState.comboPostDraft
                if (combinationPostDraft != null) {
                    emit(Effect.ShowCombinationPostDraftPrompt(combinationPostDraft))
                } else {
                    emit(Effect.LaunchCombinationCampaignEditor)
                }
            }
        }
        return Observable.empty()
    }

    /**
     * SetComboPostDraft is the only mutation, and applying it also resets isBusy to false.
     */
    override fun reduce(state: State, mutation: Mutation): State {
        return when (mutation) {
            is Mutation.SetComboPostDraft -> state.copy(
                comboPostDraft = mutation.comboPostDraft,
                isBusy = false
            )
        }
    }

    sealed interface Action {
        data class CampaignTypeSelected(val type: ChannelType) : Action
        data object CheckComboPostDraft : Action
        data object DiscardComboPostDraft : Action
    }

    sealed interface Mutation {
        data class SetComboPostDraft(val comboPostDraft: CombinationPostDraft?) : Mutation
    }

    data class State(
        val isBusy: Boolean = false,
        val comboPostDraft: CombinationPostDraft? = null,
    ) {
        /**
         * Derived on each access, so it always matches comboPostDraft.
         */
        val hasComboPostDraft get() = comboPostDraft != null
    }

    /**
     * One-shot navigation signals sent through emit, kept apart from State.
     */
    sealed interface Effect {
        data object LaunchTemplatePicker : Effect
        data object LaunchCombinationCampaignEditor : Effect
        data object LaunchSocialPost : Effect
        data object LaunchContentGenerator : Effect
        /**
         * Carries the cached draft that was found when Combo was selected.
         */
        data class ShowCombinationPostDraftPrompt(val draft: CombinationPostDraft) : Effect
    }
}
