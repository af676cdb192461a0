/*
 * Runs a template picker screen: it loads templates on a background scheduler, filters and
 * searches them, previews one, and creates a campaign from a chosen or blank template. Each Action
 * goes to processAction, which returns an Observable of Mutations. reduceState folds each mutation
 * into a copied State, and one-off UI events go out as Effects through emit, sometimes from stream
 * callbacks or the reducer itself. Async streams start with a mutation that sets busy and end with
 * one that clears it. The filter list and the lazy config lookups for the blank template id and
 * the industry map are computed once per instance.
 */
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
 * The initial state seeds whatsNewBannerSeen from campaignsUserPreferences.isSaved.
 * backgroundScheduler defaults to Schedulers.io(), and the name check, template load and preview
 * subscribe on it, so a test scheduler can be passed in.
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

    /**
     * Helpers here take the view model explicitly and hold the branching that turns each Result or
     * Boolean from a use case into mutations and effects.
     */
    companion object {
        /**
         * Called at most once through lazyBlankTemplateId. A missing remote value is logged and
         * returned as null, so resolveTemplateId then finds no blank template.
         */
        private fun loadBlankTemplateId(viewModel: TemplatePickerViewModel2): String? {
            val templateId = viewModel.remoteParameters.getString("cpe_blank_template")
            if (templateId == null) {
                AppLog.error("Remote parameter not found for key: cpe_blank_template")
            }
            return templateId
        }

        /**
         * Read once through lazyIndustryMap, and its keys are the business types that
         * isKnownAccount treats as known. The cast is unchecked, so a map of other types only
         * fails when an entry is used.
         */
        private fun loadIndustryMap(viewModel: TemplatePickerViewModel2): Map<String, String> {
            @Suppress("UNCHECKED_CAST")
            return viewModel.getIndustryCategoriesUseCase.invoke() as Map<String, String>
        }

        /**
         * Used by onErrorReturn in createCampaignWithName, so any error thrown by the name check
         * or the creation stream is mapped the same way as a failed creation Result.
         */
        private fun mapCreateError(
            viewModel: TemplatePickerViewModel2,
            campaignName: String,
            templateId: String?,
            e: Throwable
        ): Mutation {
            return viewModel.toCreateError(e, campaignName, templateId)
        }

        /**
         * On success, onCampaignCreated runs analytics and the editor launch; on failure,
         * toCreateError emits an error effect. Either way the returned mutation is the same.
         */
        private fun onCreateCampaignResult(
            campaignName: String,
            templateId: String?,
            viewModel: TemplatePickerViewModel2,
            resolvedTemplateId: String,
            result: Result<CampaignManager.CreatedCampaignDetails>
        ): ObservableSource<Mutation> {
            val error = result.exceptionOrNull()
            if (error == null) {
                // onCampaignCreated uses the resolved template id to look up the tracking and
                // canonical names by template id.
                viewModel.onCampaignCreated(campaignName, resolvedTemplateId, result.getOrThrow())
            } else {
                // The mutation that toCreateError returns is dropped here, and only its emitted
                // effect matters, because the line below supplies the mutation.
                viewModel.toCreateError(error, campaignName, resolvedTemplateId)
            }
            // Success and failure both end with this mutation, which clears busy and keeps the
            // caller's template id, not the resolved one, so a null selection stays null
            // in state.
            return Observable.just<Mutation>(Mutation.SetCreateCampaignData(campaignName, false, templateId))
        }

        /**
         * A taken name stops here with nameExists true, and reduceState then emits
         * LaunchCreateEmailFlow with the name-exists message. A free name goes on to template
         * resolution and creation.
         */
        private fun handleNameCheck(
            campaignName: String,
            templateId: String?,
            viewModel: TemplatePickerViewModel2,
            nameExists: Boolean
        ): ObservableSource<Mutation> {
            if (nameExists) {
                return Observable.just<Mutation>(Mutation.SetCreateCampaignData(campaignName, true, templateId))
            }
            return viewModel.createCampaignFor(campaignName, templateId)
        }

        /**
         * Success with items gives SetTemplates sorted by PriorityComparator. An empty list or a
         * failure gives SetTemplateError with busy off and error on, and only a failure also shows
         * an error message.
         */
        private fun handleTemplatesLoaded(
            selectedTemplateId: String?,
            viewModel: TemplatePickerViewModel2,
            result: Result<List<Template>>
        ): ObservableSource<Mutation> {
            val error = result.exceptionOrNull()
            if (error == null) {
                val list = result.getOrThrow()
                if (!list.isEmpty()) {
                    // Reopens the preview of the previously selected template if it is still among
                    // the loaded templates. A null selectedTemplateId matches nothing, so no preview.
                    val selected = list.firstOrNull({ it.id == selectedTemplateId })
                    if (selected != null) {
                        // concat keeps the order: the list is stored first, so the preview's
                        // SetBusy(true) and SetBusy(false) arrive after SetTemplates has already
                        // cleared busy.
                        return Observable.concat(
                            Observable.just<Mutation>(
                                Mutation.SetTemplates(list.sortedWith(PriorityComparator()))
                            ),
                            viewModel.previewTemplate(selected.id, selected.name)
                        )
                    }
                    return Observable.just<Mutation>(
                        Mutation.SetTemplates(list.sortedWith(PriorityComparator()))
                    )
                }
                // An empty list is treated as a load error but emits no ShowError effect.
                AppLog.error("No templates found")
                return Observable.just<Mutation>(Mutation.SetTemplateError(isBusy = false, isError = true))
            }
            AppLog.logErrorWithException(error, "Failed to load templates")
            // For example, ApiError.NoConnection gives error_no_connection, while any other
            // throwable, including UnknownHostException, gives error_loading_templates.
            val messageId =
                if (error is ApiError.NoConnection) R.string.error_no_connection else R.string.error_loading_templates
            viewModel.emit(Effect.ShowError(messageId))
            return Observable.just<Mutation>(Mutation.SetTemplateError(isBusy = false, isError = true))
        }

        /**
         * Success emits a Preview effect carrying the fetched string with the id and name, and
         * failure emits an error message. Both paths end with SetBusy(false), matching the
         * SetBusy(true) that previewTemplate starts with.
         */
        private fun onPreviewResult(
            viewModel: TemplatePickerViewModel2,
            templateId: String,
            templateName: String?,
            result: Result<String>
        ): ObservableSource<Mutation> {
            if (result.exceptionOrNull() == null) {
                viewModel.emit(Effect.Preview(result.getOrThrow(), templateId, templateName))
            } else {
                viewModel.emit(Effect.ShowError(R.string.error_loading_preview))
            }
            return Observable.just<Mutation>(Mutation.SetBusy(false))
        }
    }

    /**
     * Starts true and is set false by the first EnterScreen action; it is read via
     * isFirstLoadFlag.
     */
    private var isFirstLoad = true
    /**
     * These lazy properties are declared before the init block, which reads the industry map
     * through isKnownAccount. If they were moved below it, they would still be null when init
     * runs.
     */
    private val lazyBlankTemplateId = lazy { loadBlankTemplateId(this) }
    private val lazyIndustryMap = lazy { loadIndustryMap(this) }
    /**
     * Fixed at construction, and the industry filter is only offered when the account's business
     * type is a key of the industry map. A later change of account info doesn't add or remove it.
     */
    private val filters: List<TemplateFilter>

    init {
        val list = mutableListOf<TemplateFilter>()
        // Callers of getFilters get this order: All first, Industry second when present, then the
        // five fixed filters.
        list.add(TemplateFilter.AllTemplatesFilter)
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

    /**
     * False when there is no account info or no business type; otherwise true only if the business
     * type is a key of the industry map.
     */
    fun isKnownAccount(): Boolean {
        val businessType = getBusinessType() ?: return false
        return getIndustryMap().keys.contains(businessType)
    }

    fun getFilters(): List<TemplateFilter> = filters
    fun isFirstLoadFlag(): Boolean = isFirstLoad
    private fun getBlankTemplateId(): String? = lazyBlankTemplateId.value
    private fun getIndustryMap(): Map<String, String> = lazyIndustryMap.value

    /**
     * Returns null until templates are loaded. While the search bar is shown, the query is matched
     * over all templates and the selected filter is ignored. When it is hidden, the filter applies
     * and any stored query is ignored.
     */
    fun getFilteredTemplates(): List<Template>? {
        if (currentState.searchBarVisible) {
            return filterTemplates(
                currentState.templates,
                currentState.searchQuery,
                TemplateFilter.AllTemplatesFilter,
                getBusinessType()
            )
        }
        return filterTemplates(currentState.templates, "", currentState.templateFilter, getBusinessType())
    }

    /**
     * Maps each action to a stream of mutations. Some branches also emit effects or analytics
     * right away, before the stream is subscribed.
     */
    fun processAction(action: Action): Observable<Mutation> {
        if (action is Action.EnterScreen) {
            // EnterScreen reloads with the current selection, so a template selected earlier has
            // its preview reopened if it is still in the list.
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
            // A retry after a failed load keeps the selection so its preview can reopen. A load
            // with no prior error passes null, so no preview opens.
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
        // The blank path skips name validation and creation. It only launches the create flow with
        // no error and clears the selected template to null.
        if (action is Action.CreateBlankEmailTapped) {
            analytics.trackEvent("U:Use Blank Template Tapped")
            emit(Effect.LaunchCreateEmailFlow(null))
            return Observable.just<Mutation>(Mutation.SetCreateCampaignData(action.campaignName, false, null))
        }
        // Goes through validation, the name-exists check and template resolution in
        // createCampaignWithName.
        if (action is Action.CreateObriLix) {
            return createCampaignWithName(action.campaignName, action.templateId)
        }
        // Action is sealed and every other subtype returns above, so this throw is only reached by
        // a subtype added without a branch.
        if (action !is Action.PostSearchTemplateAnalytics) {
            throw NoWhenBranchMatchedException()
        }
        // A blank query is not tracked. This action never changes state, so it returns an empty
        // stream.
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

    /**
     * SetTemplates and SetCreateCampaignData also clear isBusy. Two branches have side effects:
     * SetCreateCampaignData with nameExists emits an effect, and BooleanMutation writes its flag
     * to campaignsUserPreferences.
     */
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
            // Applying the same text twice selects then deselects: "a" then "a" leaves null, while
            // "a" then "b" leaves "b".
            return state.copy(
                selectedTemplate = if (state.selectedTemplate == mutation.text) null else mutation.text
            )
        }
        if (mutation is Mutation.SetSearchQuery) {
            return state.copy(searchQuery = mutation.searchQuery)
        }
        if (mutation is Mutation.SetFilter) {
            return state.copy(templateFilter = mutation.filter)
        }
        if (mutation is Mutation.SetCreateCampaignData) {
            // The template id replaces the selection outright, so a blank-template mutation with a
            // null templateId clears any earlier selection.
            val newState = state.copy(
                isBusy = false,
                selectedTemplate = mutation.templateId,
                campaignName = mutation.campaignName
            )
            if (mutation.nameExists) {
                emit(Effect.LaunchCreateEmailFlow(R.string.error_campaign_name_exists))
            }
            return newState
        }
        if (mutation is Mutation.SetSearchBarVisible) {
            return state.copy(searchBarVisible = mutation.visible)
        }
        if (mutation is Mutation.BooleanMutation) {
            // The stored flag is read back rather than using mutation.isFlag, so state shows what
            // campaignsUserPreferences holds after the write.
            campaignsUserPreferences.setSaved(mutation.isFlag)
            return state.copy(whatsNewBannerSeen = campaignsUserPreferences.isSaved)
        }
        throw NoWhenBranchMatchedException()
    }

    public override fun reduce(state: State, mutation: Mutation): State {
        return this.reduceState(state, mutation)
    }

    /**
     * Read fresh from accountInfoPref on each call, so filtering follows the current account info.
     */
    private fun getBusinessType(): String? {
        val info = accountInfoPref.get()
        if (info != null) {
            return info.businessType
        }
        return null
    }

    /**
     * Returns "" when templates are not loaded, no template has this id, or its canonical name is
     * null. The value only feeds analytics.
     */
    private fun findCanonicalName(templateId: String): String {
        val templates = currentState.templates
        if (templates != null) {
            val template = templates.firstOrNull({ it.id == templateId })
            if (template != null) {
                return template.canonicalName ?: ""
            }
            return ""
        }
        return ""
    }

    /**
     * Same lookup as findCanonicalName but for the tracking name, with "" in each missing case.
     */
    private fun findTrackingName(templateId: String): String {
        val templates = currentState.templates
        if (templates != null) {
            val template = templates.firstOrNull({ it.id == templateId })
            if (template != null) {
                return template.trackingName ?: ""
            }
            return ""
        }
        return ""
    }

    /**
     * Calls the create use case with the resolved id. The caller's templateId is passed on only
     * for the final state mutation.
     */
    private fun createCampaignObservable(
        campaignName: String,
        resolvedTemplateId: String,
        templateId: String?
    ): Observable<Mutation> {
        @Suppress("UNCHECKED_CAST")
        val single = createCampaign.searchByName(resolvedTemplateId, campaignName) as Single<Result<CampaignManager.CreatedCampaignDetails>>
        return single.flatMapObservable { result ->
            onCreateCampaignResult(campaignName, templateId, this, resolvedTemplateId, result)
        }
    }

    /**
     * Emits SetBusy(true) first, then either a validation failure or the name-check-and-create
     * stream. onErrorReturn turns any error thrown downstream into a create-error mutation, so the
     * stream completes normally.
     */
    private fun createCampaignWithName(
        campaignName: String,
        templateId: String?
    ): Observable<Mutation> {
        val errorId = validateCampaignName(campaignName)
        if (errorId != null) {
            // An invalid name reopens the create flow with the message from validateCampaignName.
            // The following SetCreateCampaignData clears busy again without calling the server.
            emit(Effect.LaunchCreateEmailFlow(errorId))
            return Observable.just<Mutation>(
                Mutation.SetCreateCampaignData(
                    campaignName,
                    false,
                    templateId
                )
            )
                .startWithItem(Mutation.SetBusy(true))
        }
        @Suppress("UNCHECKED_CAST")
        val nameExists = (campaignWithNameExists.fetchByKey(campaignName) as Single<Boolean>)
            .subscribeOn(backgroundScheduler)
        val created = nameExists.flatMapObservable { result ->
            handleNameCheck(
                campaignName,
                templateId,
                this,
                result
            )
        }
        return created.onErrorReturn { throwable ->
            mapCreateError(this, campaignName, templateId, throwable)
        }
            .startWithItem(Mutation.SetBusy(true))
    }

    /**
     * Emits SetTemplateError with busy on and error off first, which clears any earlier error flag
     * while loading. The result mutations then come from handleTemplatesLoaded.
     */
    private fun loadTemplates(selectedTemplateId: String?): Observable<Mutation> {
        @Suppress("UNCHECKED_CAST")
        val templates = (getCPETemplates.invoke() as Single<Result<List<Template>>>).subscribeOn(backgroundScheduler)
        return templates.flatMapObservable { templatesResult ->
            handleTemplatesLoaded(selectedTemplateId, this, templatesResult)
        }.startWithItem(Mutation.SetTemplateError(isBusy = true, isError = false))
    }

    /**
     * Null in gives null out. A template is kept when it passes both the text test and the filter
     * test. The kept list is sorted with MonthOrderComparator for the holiday filter and
     * PriorityComparator for every other filter.
     */
    private fun filterTemplates(
        list: List<Template>?,
        query: String,
        filter: TemplateFilter,
        businessType: String?
    ): List<Template>? {
        if (list != null) {
            val matching = ArrayList<Template>()
            for (template in list) {
                if (matchesText(template, query) && matchesFilter(
                        template,
                        filter,
                        businessType
                    )
                ) {
                    matching.add(template)
                }
            }
            val comparator =
                if (filter == TemplateFilter.HolidayTemplatesFilter) {
                    MonthOrderComparator()
                } else {
                    PriorityComparator()
                }
            return matching.sortedWith(comparator)
        }
        return null
    }

    /**
     * Matches by prefix, ignoring case, on name, title, description, subject and then tag names,
     * skipping null fields. For the query "hol", a name "Holiday sale" matches, but "Sale for
     * holidays" matches only if another field or a tag starts with "hol". A blank query matches
     * everything.
     */
    private fun matchesText(template: Template, query: String): Boolean {
        if (query.isBlank()) {
            return true
        }
        if (template.name.startsWith(query, ignoreCase = true)) {
            return true
        }
        val title = template.title
        if (title != null && title.startsWith(query, ignoreCase = true)) {
            return true
        }
        val description = template.description
        if (description != null && description.startsWith(query, ignoreCase = true)) {
            return true
        }
        val subject = template.subject
        if (subject != null && subject.startsWith(query, ignoreCase = true)) {
            return true
        }
        val tags = template.tags ?: return false
        return tags.any { it.name.startsWith(query, ignoreCase = true) }
    }

    /**
     * The else branch covers the tag-based filters. A template matches when some tag name contains
     * filter.key, ignoring case, and a template with no tags never matches.
     */
    private fun matchesFilter(template: Template, filter: TemplateFilter, businessType: String?): Boolean {
        return when (filter) {
            TemplateFilter.AllTemplatesFilter -> true
            TemplateFilter.HolidayTemplatesFilter -> isHolidayTemplate(template)
            // Business type "other" sees every industry template
            TemplateFilter.IndustryTemplatesFilter -> isOtherAccount() || template.industryCode == businessType
            else -> {
                template.tags?.any { it.name.contains(filter.key, ignoreCase = true) } == true
            }
        }
    }

    private fun isOtherAccount(): Boolean {
        return getBusinessType() == "other"
    }

    /**
     * Starts with SetBusy(true), runs the fetch on backgroundScheduler, and onPreviewResult ends
     * it with SetBusy(false).
     */
    private fun previewTemplate(
        templateId: String,
        templateName: String?
    ): Observable<Mutation> {
        @Suppress("UNCHECKED_CAST")
        val preview = (getTemplatePreview.fetchById(templateId) as Single<Result<String>>).subscribeOn(backgroundScheduler)
        return preview.flatMapObservable { result -> onPreviewResult(this, templateId, templateName, result) }
            .startWithItem(Mutation.SetBusy(true))
    }

    // Without a chosen template, falls back to the configured blank template
    private fun resolveTemplateId(templateId: String?): String? {
        // A blank id such as " " is treated as no choice.
        if (templateId != null && !templateId.isBlank()) {
            return templateId
        }
        val templates = currentState.templates
        if (templates != null) {
            // Matches by canonical name against the remote blank id but returns the template's id,
            // which is what the create call takes. With no templates loaded or no match, null is
            // returned and createCampaignFor stops with an error.
            val blankTemplate = templates.firstOrNull({ it.canonicalName == getBlankTemplateId() })
            if (blankTemplate != null) {
                return blankTemplate.id
            }
            return null
        }
        return null
    }

    /**
     * Reads the names from the currently loaded templates, so a template missing from state is
     * reported with empty names.
     */
    private fun trackCampaignCreated(
        templateId: String,
        details: CampaignManager.CreatedCampaignDetails
    ) {
        analytics.setUserProperties(
            "E:Campaign Created",
            mapOf(
                "campaignId" to details.campaignId,
                "activityId" to details.activityId,
                "Tracking Name" to findTrackingName(templateId),
                "Canonical Name" to findCanonicalName(templateId)
            )
        )
    }

    /**
     * Only a result with a documentId is tracked and opens the editor. Without one, only an error
     * is shown and no analytics are sent.
     */
    private fun onCampaignCreated(
        campaignName: String,
        templateId: String,
        details: CampaignManager.CreatedCampaignDetails
    ) {
        val documentId = details.documentId
        if (documentId != null) {
            trackCampaignCreated(templateId, details)
            emit(
                Effect.LaunchEmailEditor(
                    campaignName,
                    details.campaignId,
                    documentId,
                    details.activityId
                )
            )
            return
        }
        emit(Effect.ShowError(R.string.error_creating_campaign))
    }

    /**
     * ApiError.NotFound reopens the create flow with the name-exists message. UnknownHostException
     * or ApiError.NoConnection reopen it with the no-connection message, and anything else shows a
     * generic create error. The returned mutation only clears busy and keeps the name and id.
     */
    private fun toCreateError(
        error: Throwable,
        campaignName: String,
        templateId: String?
    ): Mutation {
        if (error is ApiError.NotFound) {
            emit(Effect.LaunchCreateEmailFlow(R.string.error_campaign_name_exists))
        } else if (error !is UnknownHostException && error !is ApiError.NoConnection) {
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
        val resolvedTemplateId = resolveTemplateId(templateId)
        // An empty resolved id is handled like null: an error message and a state update, with no
        // create call.
        if (resolvedTemplateId != null && resolvedTemplateId.length != 0) {
            return this.createCampaignObservable(campaignName, resolvedTemplateId, templateId)
        } else {
            emit(Effect.ShowError(R.string.error_creating_campaign))
            return Observable.just<Mutation>(
                Mutation.SetCreateCampaignData(
                    campaignName,
                    false,
                    templateId
                )
            )
        }
    }

    // Returns the error message for an invalid name, or null when the name is valid
    private fun validateCampaignName(name: String): Int? {
        // Checks run in this order and the first failure wins, so a blank name reports empty.
        // Length counts UTF-16 chars, so 80 passes and 81 fails.
        if (name.isBlank()) {
            return R.string.error_campaign_name_empty
        }
        if (name.containsEmoji()) {
            return R.string.error_campaign_name_emoji
        }
        if (name.length > 80) {
            return R.string.error_campaign_name_too_long
        }
        return null
    }

    /**
     * Inputs from the screen, each handled by one branch of processAction.
     */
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

    /**
     * One-off events delivered through emit rather than stored in State.
     */
    sealed interface Effect {
        /**
         * A null errorId opens the flow with no error; otherwise it is the string resource shown
         * there.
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

    /**
     * State changes produced by processAction and applied only in reduceState.
     */
    sealed interface Mutation {
        /**
         * Abstract, so reduceState handles any subclass, and the flag is persisted to
         * campaignsUserPreferences.
         */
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

        /**
         * When nameExists is true, reduceState emits the name-exists effect. templateId becomes
         * the new selection, null included.
         */
        data class SetCreateCampaignData(
            val campaignName: String,
            val nameExists: Boolean = false,
            val templateId: String? = null
        ) : Mutation

        /**
         * Any subclass toggles selectedTemplate by its text in reduceState.
         */
        abstract class TextMutation : Mutation {
            abstract val text: String
        }
    }

    /**
     * Immutable; reduceState always returns a copy rather than changing fields.
     */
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
         * True once any list is stored, whether or not it is empty.
         */
        fun hasTemplates(): Boolean {
            return templates != null
        }
    }
}
