package templatepicker

import analytics.CompositeAnalytics
import app.api2.ApiError
import app.campaign2.IdFetcher
import app.campaign2.KeyFetcher
import app.campaign2.MapSupplier
import app.campaign2.ResultSupplier
import app.campaign2.SearchByNameQuery
import app.campaigns.picker.CampaignDraft
import app.changeevent.containsEmoji
import app.config.CompositeConfigSource
import app.provider.Preference
import app.util2.AppLog
import campaign.content.CampaignManager
import campaign.content.Template
import com.melvevex.toolkit.R
import com.melvevex.account.AccountInfo
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.net.UnknownHostException
import app.base.BaseViewModel

/**
 * Turns Actions into streams of Mutations, which reduce folds into State; one-off UI events go out
 * as Effects. Network work runs on backgroundScheduler.
 */
class TemplatePickerViewModel2(
    val analytics: CompositeAnalytics,
    private val accountInfoPref: Preference<AccountInfo?>,
    private val campaignsUserPreferences: CampaignDraft,
    private val getCPETemplates: ResultSupplier,
    private val getTemplatePreview: IdFetcher,
    private val campaignWithNameExists: KeyFetcher,
    private val createCampaign: SearchByNameQuery,
    private val getIndustryCategoriesUseCase: MapSupplier,
    private val remoteParameters: CompositeConfigSource,
    private val backgroundScheduler: Scheduler = Schedulers.io(),
    initialState: TemplatePickerViewModel2.State = TemplatePickerViewModel2.State(whatsNewBannerSeen = campaignsUserPreferences.isSaved)
) : BaseViewModel<TemplatePickerViewModel2.Action, TemplatePickerViewModel2.Mutation, TemplatePickerViewModel2.State,
    TemplatePickerViewModel2.Effect>(initialState) {

    companion object {
        /**
         * A missing key is logged and yields null rather than failing.
         */
        private fun loadBlankTemplateId(t: TemplatePickerViewModel2): String? {
            val templateId = t.remoteParameters.getString("cpe_blank_template")
            if (templateId == null) {
                AppLog.error("Remote parameter not found for key: cpe_blank_template")
            }
            return templateId
        }

        private fun loadIndustryMap(t: TemplatePickerViewModel2): Map<String, String> {
            @Suppress("UNCHECKED_CAST")
            return t.getIndustryCategoriesUseCase.invoke() as Map<String, String>
        }

        private fun mapCreateError(
            t: TemplatePickerViewModel2,
            s1: String,
            s2: String?,
            e: Throwable
        ): Mutation {
            return t.toCreateError(e, s1, s2)
        }

        private fun onCreateCampaignResult(
            s1: String,
            s2: String?,
            t: TemplatePickerViewModel2,
            s3: String,
            x: Result<CampaignManager.CreatedCampaignDetails>
        ): ObservableSource<Mutation> {
            val e1 = x.exceptionOrNull()
            if (e1 == null) {
                val b = x.getOrThrow()
                // s3 is the resolved template id, not a canonical name; onCampaignCreated uses it
                // to look up the tracking and canonical names by template id.
                t.onCampaignCreated(s1, s3, b)
            } else {
                t.toCreateError(e1, s1, s3)
            }
            // Success and failure both end with this mutation, which clears busy and keeps the
            // caller's template id (s2), not the resolved one (s3), so a null selection stays null
            // in state.
            return Observable.just<Mutation>(Mutation.SetCreateCampaignData(s1, false, s2))
        }

        private fun handleNameCheck(
            s1: String,
            s2: String?,
            t: TemplatePickerViewModel2,
            nameExists: Boolean
        ): ObservableSource<Mutation> {
            // A taken name stops creation; the nameExists flag makes the reducer prompt for
            // another name.
            if (nameExists) {
                val o_ = Observable.just<Mutation>(Mutation.SetCreateCampaignData(s1, true, s2))
                return o_
            }
            return t.createCampaignFor(s1, s2)
        }

        private fun handleTemplatesLoaded(
            s1: String?,
            t: TemplatePickerViewModel2,
            x: Result<List<Template>>
        ): ObservableSource<Mutation> {
            val e1 = x.exceptionOrNull()
            if (e1 == null) {
                val list = x.getOrThrow()
                if (!list.isEmpty()) {
                    // Reopens the preview of the previously selected template if it is still among
                    // the loaded templates. A null s1 matches nothing, so no preview.
                    val i1_ = list.firstOrNull({ it.id == s1 })
                    if (i1_ != null) {
                        // concat keeps the order: the list is stored before the preview stream
                        // sets busy and sends its effect.
                        val o_ = Observable.concat(
                            Observable.just<Mutation>(
                                Mutation.SetTemplates(list.sortedWith(PriorityComparator()))
                            ),
                            t.previewTemplate(i1_.id, i1_.name)
                        )
                        return o_
                    }
                    val o_ = Observable.just<Mutation>(
                        Mutation.SetTemplates(list.sortedWith(PriorityComparator()))
                    )
                    return o_
                }
                // An empty list is reported as a load error, the same as a failed request.
                AppLog.error("No templates found")
                val o_ = Observable.just<Mutation>(Mutation.SetTemplateError(isBusy = false, isError = true))
                return o_
            }
            AppLog.logErrorWithException(e1, "Failed to load templates")
            // A lost connection gets its own message, and every other failure gets the generic
            // one.
            val i1 =
                if (e1 is ApiError.NoConnection) R.string.error_no_connection else R.string.error_loading_templates
            t.emit(Effect.ShowError(i1))
            return Observable.just<Mutation>(Mutation.SetTemplateError(isBusy = false, isError = true))
        }

        private fun onPreviewResult(
            t: TemplatePickerViewModel2,
            s1: String,
            s2: String?,
            x: Result<String>
        ): ObservableSource<Mutation> {
            if (x.exceptionOrNull() == null) {
                t.emit(Effect.Preview(x.getOrThrow(), s1, s2))
            } else {
                t.emit(Effect.ShowError(R.string.error_loading_preview))
            }
            // Busy is cleared whether or not the preview loaded.
            return Observable.just<Mutation>(Mutation.SetBusy(false))
        }
    }

    private var isFirstLoad = true
    /**
     * These lazy properties must stay declared above the init block, because init calls
     * isKnownAccount, which reads lazyIndustryMap; property initializers and init blocks run in
     * declaration order, so moving them below would leave the property unset when init runs.
     */
    private val lazyBlankTemplateId = lazy { loadBlankTemplateId(this) }
    private val lazyIndustryMap = lazy { loadIndustryMap(this) }
    private val filters: List<TemplateFilter>

    init {
        val list = mutableListOf<TemplateFilter>()
        list.add(TemplateFilter.AllTemplatesFilter)
        // The industry filter is offered only when the account's business type is a key of the
        // industry map, so it sits second, after All.
        if (isKnownAccount()) {
            list.add(TemplateFilter.IndustryTemplatesFilter)
        }
        list.addAll(
            listOf(
                TemplateFilter.HolidayTemplatesFilter,
                TemplateFilter.NewsletterTemplatesFilter,
                TemplateFilter.EventTemplatesFilter,
                TemplateFilter.SaleTemplatesFilter,
                TemplateFilter.AnnouncementTemplatesFilter
            )
        )
        filters = list.toList()
    }

    fun isKnownAccount(): Boolean {
        val accountId = getAccountId() ?: return false
        return getIndustryMap().keys.contains(accountId)
    }

    fun getFilters(): List<TemplateFilter> = filters
    fun isFirstLoadFlag(): Boolean = isFirstLoad
    private fun getBlankTemplateId(): String? = lazyBlankTemplateId.value
    private fun getIndustryMap(): Map<String, String> = lazyIndustryMap.value

    fun getFilteredTemplates(): List<Template>? {
        // While the search bar is shown, the query is applied across all templates and the chosen
        // filter is ignored. Otherwise the empty query matches everything and only the filter
        // applies.
        if (currentState.searchBarVisible) {
            return filterTemplates(
                currentState.templates,
                currentState.searchQuery,
                TemplateFilter.AllTemplatesFilter,
                getAccountId()
            )
        }
        return filterTemplates(currentState.templates, "", currentState.templateFilter, getAccountId())
    }

    fun processAction(action: Action): Observable<Mutation> {
        if (action is Action.EnterScreen) {
            // Cleared on the first EnterScreen and never set again.
            isFirstLoad = false
            return loadTemplates(currentState.selectedTemplate)
        }
        if (action == Action.ShowSearchBar) {
            return Observable.just<Mutation>(Mutation.SetSearchBarVisible(visible = true))
        }
        if (action == Action.HideSearchBar) {
            return Observable.just<Mutation>(Mutation.SetSearchBarVisible(visible = false))
        }
        if (action is Action.LoadTemplates) {
            // A retry after a load error keeps the selection so its preview reopens, while a
            // normal reload passes null and skips the preview.
            if (currentState.templateLoadingError) {
                return loadTemplates(currentState.selectedTemplate)
            }
            return loadTemplates(null)
        }
        if (action is Action.SetSearchQuery) {
            return Observable.just<Mutation>(Mutation.SetSearchQuery(action.searchQuery))
        }
        if (action is Action.SetFilter) {
            return Observable.just<Mutation>(Mutation.SetFilter(action.filter))
        }
        if (action is Action.Preview) {
            analytics.trackEvent("U:Preview Template Tapped")
            return previewTemplate(action.templateId, action.templateName)
        }
        if (action is Action.CreateBlankEmailTapped) {
            analytics.trackEvent("U:Use Blank Template Tapped")
            // No error id, so the create flow opens clean; state keeps the name with no template.
            emit(Effect.LaunchCreateEmailFlow(null))
            val s1 = action.campaignName
            return Observable.just<Mutation>(Mutation.SetCreateCampaignData(s1, false, null))
        }
        if (action is Action.CreateObriLix) {
            return createCampaignWithName(action.campaignName, action.templateId)
        }
        // Every other action has been handled above, so a new Action subtype added without a
        // branch throws here.
        if (action !is Action.PostSearchTemplateAnalytics) {
            throw NoWhenBranchMatchedException()
        }
        // Blank queries are not tracked. Emits no mutation, so state is unchanged.
        if (!action.searchQuery.isBlank()) {
            analytics.setUserProperties(
                "U:Search Templates Tapped",
                mapOf("Search Query" to action.searchQuery)
            )
        }
        return Observable.empty()
    }

    override fun handleAction(action: Action): Observable<Mutation> {
        return this.processAction(action)
    }

    fun reduceState(state: State, mutation: Mutation): State {
        if (mutation is Mutation.SetTemplates) {
            return state.copy(isBusy = false, templates = mutation.templates)
        }
        if (mutation is Mutation.SetBusy) {
            return state.copy(isBusy = mutation.busy)
        }
        if (mutation is Mutation.SetTemplateError) {
            return state.copy(isBusy = mutation.isBusy, templateLoadingError = mutation.isError)
        }
        if (mutation is Mutation.TextMutation) {
            val s1 = state.selectedTemplate
            // Selecting the already selected template clears the selection, so the same mutation
            // toggles it.
            return state.copy(
                selectedTemplate = if (s1 == mutation.text) null else mutation.text
            )
        }
        if (mutation is Mutation.SetSearchQuery) {
            return state.copy(searchQuery = mutation.searchQuery)
        }
        if (mutation is Mutation.SetFilter) {
            return state.copy(templateFilter = mutation.filter)
        }
        if (mutation is Mutation.SetCreateCampaignData) {
            val e_ = state.copy(
                isBusy = false,
                selectedTemplate = mutation.templateId,
                campaignName = mutation.campaignName
            )
            // This effect is sent from the reducer, so it fires each time a SetCreateCampaignData
            // with nameExists set is reduced.
            if (mutation.nameExists) {
                emit(Effect.LaunchCreateEmailFlow(R.string.error_campaign_name_exists))
            }
            return e_
        }
        if (mutation is Mutation.SetSearchBarVisible) {
            return state.copy(searchBarVisible = mutation.visible)
        }
        if (mutation is Mutation.BooleanMutation) {
            // State is read back from the preference after the write, so it reflects what was
            // stored.
            campaignsUserPreferences.setSaved(mutation.isFlag)
            return state.copy(whatsNewBannerSeen = campaignsUserPreferences.isSaved)
        }
        // Any Mutation subtype without a branch above throws.
        throw NoWhenBranchMatchedException()
    }

    public override fun reduce(state: State, mutation: Mutation): State {
        return this.reduceState(state, mutation)
    }

    private fun getAccountId(): String? {
        val info = accountInfoPref.get() as AccountInfo?
        if (info != null) {
            return info.businessType
        }
        return null
    }

    private fun findCanonicalName(s1: String): String {
        val iterable = currentState.templates
        if (iterable != null) {
            val i1_ = iterable.firstOrNull({ it.id == s1 })
            if (i1_ != null) {
                // Analytics receives an empty string when the templates are not loaded or the id
                // is unknown.
                return i1_.canonicalName ?: ""
            }
            return ""
        }
        return ""
    }

    private fun findTrackingName(s1: String): String {
        val iterable = currentState.templates
        if (iterable != null) {
            val i1_ = iterable.firstOrNull({ it.id == s1 })
            if (i1_ != null) {
                return i1_.trackingName ?: ""
            }
            return ""
        }
        return ""
    }

    private fun createCampaignObservable(
        s1: String,
        s2: String,
        s3: String?
    ): Observable<Mutation> {
        // The resolved template id goes first and the campaign name second.
        @Suppress("UNCHECKED_CAST")
        val t_ = createCampaign.searchByName(s2, s1) as Single<Result<CampaignManager.CreatedCampaignDetails>>
        val o_ =
            t_.flatMapObservable { result -> onCreateCampaignResult(s1, s3, this, s2, result) }
        return o_
    }

    private fun createCampaignWithName(
        campaignName: String,
        templateId: String?
    ): Observable<Mutation> {
        // An invalid name never reaches the network. SetBusy(true) comes first and
        // SetCreateCampaignData then clears busy again.
        val integer = validateCampaignName(campaignName)
        if (integer != null) {
            emit(Effect.LaunchCreateEmailFlow(integer))
            val o_ = Observable.just<Mutation>(
                Mutation.SetCreateCampaignData(
                    campaignName,
                    false,
                    templateId
                )
            )
                .startWithItem(Mutation.SetBusy(true))
            return o_
        }
        @Suppress("UNCHECKED_CAST")
        val t_ = (campaignWithNameExists.fetchByKey(campaignName) as Single<Boolean>)
            .subscribeOn(backgroundScheduler)
        val o_ = t_.flatMapObservable { result ->
            handleNameCheck(
                campaignName,
                templateId,
                this,
                result
            )
        }
        // Placed after flatMapObservable, so it also catches failures from the create call started
        // by handleNameCheck. The stream then reads SetBusy(true) followed by exactly one outcome
        // mutation.
        val o_1 = o_.onErrorReturn { throwable ->
            mapCreateError(this, campaignName, templateId, throwable)
        }
            .startWithItem(Mutation.SetBusy(true))
        return o_1
    }

    private fun loadTemplates(s1: String?): Observable<Mutation> {
        @Suppress("UNCHECKED_CAST")
        val t_ = (getCPETemplates.invoke() as Single<Result<List<Template>>>).subscribeOn(backgroundScheduler)
        val o_ = t_.flatMapObservable { templatesResult ->
            handleTemplatesLoaded(s1, this, templatesResult)
        }.startWithItem(Mutation.SetTemplateError(isBusy = true, isError = false))
        return o_
    }

    private fun filterTemplates(
        list: List<Template>?,
        s1: String,
        g: TemplateFilter,
        s2: String?
    ): List<Template>? {
        if (list != null) {
            val collection = ArrayList<Template>()
            for (template in list) {
                if (matchesText(template, s1) && matchesFilter(
                        template,
                        g,
                        s2
                    )
                ) {
                    collection.add(template)
                }
            }
            // Holiday templates are ordered by month and every other list by priority.
            val comparator =
                if (g == TemplateFilter.HolidayTemplatesFilter) {
                    MonthOrderComparator()
                } else {
                    PriorityComparator()
                }
            return collection.sortedWith(comparator)
        }
        // null means the templates have not loaded yet, which differs from an empty result.
        return null
    }

    private fun matchesText(template: Template, s1: String): Boolean {
        if (s1.isBlank()) {
            return true
        }
        // Matching is a case-insensitive prefix test on the name, title, description, subject or
        // any tag name, not a substring test: "news" matches "Newsletter" but not "Monthly news".
        if (template.name.startsWith(s1, ignoreCase = true)) {
            return true
        }
        val title = template.title
        if (title != null && title.startsWith(s1, ignoreCase = true)) {
            return true
        }
        val description = template.description
        if (description != null && description.startsWith(s1, ignoreCase = true)) {
            return true
        }
        val subject = template.subject
        if (subject != null && subject.startsWith(s1, ignoreCase = true)) {
            return true
        }
        val tags = template.tags ?: return false
        return tags.any { it.name.startsWith(s1, ignoreCase = true) }
    }

    private fun matchesFilter(template: Template, g: TemplateFilter, s2: String?): Boolean {
        return when (g) {
            TemplateFilter.AllTemplatesFilter -> true
            TemplateFilter.HolidayTemplatesFilter -> isHolidayTemplate(template)
            // Business type "other" sees every industry template
            TemplateFilter.IndustryTemplatesFilter -> isOtherAccount() || template.industryCode == s2
            else -> {
                // Other filters use a case-insensitive substring match of the filter key in any
                // tag name; templates with null tags never match.
                template.tags?.any { it.name.contains(g.key, ignoreCase = true) } == true
            }
        }
    }

    private fun isOtherAccount(): Boolean {
        // Compared with the literal business type "other", case-sensitive.
        return getAccountId() == "other"
    }

    private fun previewTemplate(
        s1: String,
        s2: String?
    ): Observable<Mutation> {
        @Suppress("UNCHECKED_CAST")
        val t_ = (getTemplatePreview.fetchById(s1) as Single<Result<String>>).subscribeOn(backgroundScheduler)
        val o_ = t_.flatMapObservable { result -> onPreviewResult(this, s1, s2, result) }
            .startWithItem(Mutation.SetBusy(true))
        return o_
    }

    // Without a chosen template, falls back to the configured blank template
    private fun resolveTemplateId(s1: String?): String? {
        // A blank id is treated as no selection.
        if (s1 != null && !s1.isBlank()) {
            return s1
        }
        val iterable = currentState.templates
        if (iterable != null) {
            val i1_ = iterable.firstOrNull({ it.canonicalName == getBlankTemplateId() })
            if (i1_ != null) {
                return i1_.id
            }
            // null when the templates are not loaded or none has the blank template's canonical
            // name; createCampaignFor then shows a creation error.
            return null
        }
        return null
    }

    private fun trackCampaignCreated(
        s1: String,
        b: CampaignManager.CreatedCampaignDetails
    ) {
        analytics.setUserProperties(
            "E:Campaign Created",
            mapOf(
                "campaignId" to b.campaignId,
                "activityId" to b.activityId,
                "Tracking Name" to findTrackingName(s1),
                "Canonical Name" to findCanonicalName(s1)
            )
        )
    }

    private fun onCampaignCreated(
        campaignName: String,
        canonicalName: String,
        details: CampaignManager.CreatedCampaignDetails
    ) {
        val s3 = details.documentId
        // The editor needs a document id; without one only the error is shown and no creation
        // event is tracked.
        if (s3 != null) {
            trackCampaignCreated(canonicalName, details)
            emit(
                Effect.LaunchEmailEditor(
                    campaignName,
                    details.campaignId,
                    s3,
                    details.activityId
                )
            )
            return
        }
        emit(Effect.ShowError(R.string.error_creating_campaign))
    }

    private fun toCreateError(
        e1: Throwable,
        campaignName: String,
        templateId: String?
    ): Mutation {
        // NotFound is shown as a taken name, and a missing network as a no-connection message;
        // both return to the create flow. Any other error shows the generic creation error.
        if (e1 is ApiError.NotFound) {
            emit(Effect.LaunchCreateEmailFlow(R.string.error_campaign_name_exists))
        } else if (e1 !is UnknownHostException && e1 !is ApiError.NoConnection) {
            emit(Effect.ShowError(R.string.error_creating_campaign))
        } else {
            emit(Effect.LaunchCreateEmailFlow(R.string.error_no_connection))
        }
        return Mutation.SetCreateCampaignData(campaignName, false, templateId)
    }

    private fun createCampaignFor(
        campaignName: String,
        templateId: String?
    ): Observable<Mutation> {
        val s3 = resolveTemplateId(templateId)
        // A null or empty id shows an error without any network call.
        if (s3 != null && s3.length != 0) {
            return this.createCampaignObservable(campaignName, s3, templateId)
        } else {
            emit(Effect.ShowError(R.string.error_creating_campaign))
            val o_ = Observable.just<Mutation>(
                Mutation.SetCreateCampaignData(
                    campaignName,
                    false,
                    templateId
                )
            )
            return o_
        }
    }

    // Returns the error message for an invalid name, or null when the name is valid
    private fun validateCampaignName(s1: String): Int? {
        // The checks run in this order, so an empty name reports empty before emoji or length. The
        // length counts UTF-16 units, so 81 units fails even when fewer characters are shown.
        if (s1.isBlank()) {
            return R.string.error_campaign_name_empty
        }
        if (s1.containsEmoji()) {
            return R.string.error_campaign_name_emoji
        }
        if (s1.length > 80) {
            return R.string.error_campaign_name_too_long
        }
        return null
    }

    sealed interface Action {
        data object EnterScreen : Action

        data class SetSearchQuery(
            val searchQuery: String
        ) : Action

        data class SetFilter(
            val filter: TemplateFilter
        ) : Action

        data object LoadTemplates : Action

        data object ShowSearchBar : Action

        data object HideSearchBar : Action

        data class PostSearchTemplateAnalytics(
            val searchQuery: String
        ) : Action

        data class Preview(
            val templateId: String,
            val templateName: String?
        ) : Action

        data class CreateObriLix(
            val campaignName: String,
            val templateId: String?
        ) : Action

        data class CreateBlankEmailTapped(
            val campaignName: String
        ) : Action
    }

    sealed interface Effect {
        /**
         * A null errorId opens the flow with no error shown.
         */
        data class LaunchCreateEmailFlow(
            val errorId: Int? = null
        ) : Effect

        data class LaunchEmailEditor(
            val campaignName: String,
            val campaignId: String,
            val documentId: String,
            val activityId: String
        ) : Effect

        data class ShowError(
            val stringResId: Int
        ) : Effect

        data class Preview(
            val previewHtml: String,
            val templateId: String,
            val templateName: String?
        ) : Effect
    }

    sealed interface Mutation {
        abstract class BooleanMutation : Mutation {
            abstract val isFlag: Boolean
        }

        data class SetBusy(
            val busy: Boolean
        ) : Mutation

        data class SetTemplateError(
            val isBusy: Boolean,
            val isError: Boolean
        ) : Mutation

        data class SetTemplates(
            val templates: List<Template>
        ) : Mutation

        data class SetSearchQuery(
            val searchQuery: String
        ) : Mutation

        data class SetFilter(
            val filter: TemplateFilter
        ) : Mutation

        data class SetSearchBarVisible(
            val visible: Boolean
        ) : Mutation

        data class SetCreateCampaignData(
            val campaignName: String,
            val nameExists: Boolean = false,
            val templateId: String? = null
        ) : Mutation

        abstract class TextMutation : Mutation {
            abstract val text: String
        }
    }

    data class State(
        val isBusy: Boolean = false,
        val whatsNewBannerSeen: Boolean = false,
        val templates: List<Template>? = null,
        val selectedTemplate: String? = null,
        val campaignName: String = "",
        val searchBarVisible: Boolean = false,
        val templateLoadingError: Boolean = false,
        val searchQuery: String = "",
        val templateFilter: TemplateFilter = TemplateFilter.AllTemplatesFilter
    ) {
        /**
         * True for an empty list too; only null means not loaded.
         */
        fun hasTemplates(): Boolean {
            return templates != null
        }
    }
}
