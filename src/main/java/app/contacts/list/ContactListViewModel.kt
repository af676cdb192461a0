/*
 * Drives a contact-list screen. UI Actions go through handleAction, which records analytics, emits
 * one-off Effects and returns a stream of Mutations; reduce folds those Mutations into an
 * immutable ContactListState. A Pager builds a ContactPagingSource from the current state's filter
 * criteria, sort order and list id, and the latest source is kept so it can be invalidated.
 * Subscriptions set up in init watch the state and an external change-event stream, and invalidate
 * that source whenever list, sort, filters, search text or search field change. Deleting a list
 * takes two steps: the delete menu first checks in-use lists to choose a confirmation effect, then
 * Refresh deletes with the chosen option.
 */
package app.contacts.list

import analytics.CompositeAnalytics
import androidx.annotation.StringRes
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import app.account.ContactAction
import app.address.ContactListDetails
import app.address.toContactListDetails
import app.api2.ApiError
import app.contacts.R
import app.contacts2.ContactSortField
import app.contacts2.ContactStatus
import app.contacts3.ContactListLoader
import app.contacts3.ContactSearchService
import app.contacts3.FilteredListProvider
import app.contacts3.GetContactListUseCase
import app.contacts3.GetContactsUseCase
import app.changeevent.ChangeEvent
import app.contacts3.ListSupplierAlt
import app.util2.AppLog
import bulk.activity.BulkActivityPoller
import com.melvevex.account.PendingBulkActivity
import com.melvevex.appgateway.contacts.Activity
import com.melvevex.appgateway.contacts.ContactFilterCriteria
import com.melvevex.appgateway.contacts.ContactFilterGroup
import com.melvevex.appgateway.contacts.ContactList
import com.melvevex.appgateway.contacts.FilterCriteria
import com.melvevex.appgateway.contacts.FilterGroup
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers
import java.text.DateFormat
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import app.base.BaseViewModel

/**
 * The list-detail fetch, the delete call and each paging source all subscribe on
 * backgroundScheduler, which defaults to the IO pool; tests can pass another scheduler.
 * contactListEventsUseCase and coroutineScope are used only during construction: the first feeds
 * the change-event subscription in init, and the second caches the paging flow.
 */
class ContactListViewModel(
    private val analytics: CompositeAnalytics,
    private val getContactListUseCase: GetContactListUseCase,
    private val getContactsUseCase: GetContactsUseCase,
    private val filterContactsUseCase: ContactSearchService,
    private val deleteContactListUseCase: FilteredListProvider,
    private val getInUseContactListsUseCase: ContactListLoader,
    private val bulkActivityMonitor: BulkActivityPoller,
    contactListEventsUseCase: ListSupplierAlt,
    coroutineScope: CoroutineScope,
    initialState: ContactListViewModel.ContactListState,
    private val backgroundScheduler: Scheduler = Schedulers.io(),
) : BaseViewModel<ContactListViewModel.Action, ContactListViewModel.Mutation, ContactListViewModel.ContactListState, ContactListViewModel.Effect>(
    initialState
) {

    /**
     * Null until the Pager first calls its factory. Until then, every
     * contactsPagingSource?.invalidate() in this class does nothing. The type is star-projected
     * because only invalidate() is called through it.
     */
    private var contactsPagingSource: PagingSource<*, *>? = null

    /**
     * Cached in the view model scope so every collector shares the same paging flow.
     */
    private val pagingFlow =
        Pager(
            config = PagingConfig(
                pageSize = 125,
                prefetchDistance = 75
            ),
            pagingSourceFactory = {
                val criteria = currentState.buildFilterCriteria()
                ContactPagingSource(
                    filterContactsUseCase = filterContactsUseCase,
                    getContactsUseCase = getContactsUseCase,
                    filterCriteria = criteria,
                    sortOrder = currentState.sortOrder,
                    pageSize = 125,
                    listId = currentState.listId,
                    includeHidden = true,
                    backgroundScheduler = backgroundScheduler,
                    onContactsCount = { actions.accept(Action.SetContactsCount(it)) },
                    onPageError = {
                        AppLog.logErrorWithException(it, "Failed to load filtered contacts")
                    }
                ).apply {
                    // Each new source registers its own callback, so every invalidation of that
                    // source emits one UploadCancelled effect. This includes invalidations from
                    // the init watchers, from Dismiss and from change events.
                    registerInvalidatedCallback {
                        emit(Effect.UploadCancelled)
                    }
                    // Holds the most recent source so the invalidate() calls below reach the one
                    // in use. Each invalidation makes the Pager call this factory again, which
                    // reads currentState afresh, so new filters apply only after an invalidation.
                    contactsPagingSource = this
                }
            }
        ).flow.cachedIn(coroutineScope)

    /**
     * Returns the shared cached flow. Pages hold 125 contacts, the same size passed to each
     * source. The next page is requested once the UI comes within 75 items of the loaded end.
     */
    fun getPagingData() = pagingFlow

    /**
     * reduce only ever replaces this state with a copy. A null listId is the all-contacts view:
     * the change-event filter and the SearchOpened analytics treat it that way, and reduce then
     * shows listName as "All". listId and contactListDetails.id normally match once details have
     * loaded; the fetch watcher in init relies on that match.
     */
    data class ContactListState(
        val isBusy: Boolean = false,
        val listId: String? = null,
        val listName: String,
        val contactListDetails: ContactListDetails? = null,
        val isSortOrderAscending: Boolean = true,
        val sortOrder: ContactSortField = ContactSortField.EMAIL_ADDRESS,
        val contactStatusFilter: ContactStatus = ContactStatus.ALL, // Status filter for contacts
        val listStatus: MatchMode = MatchMode.All, // List status filter
        val searchBy: FilterCriterion = FilterCriterion.NameOrEmail,
        val contactsCount: Long? = null,
        val searching: Boolean = false,
        val searchText: String = "",
        val deleteWithContacts: Boolean = false,
    ) {
        /**
         * Declared in the class body, so it is excluded from equals and copy but recomputed for
         * every new instance. It is formatted with the default locale and is null when there are
         * no details or no created date.
         */
        val formattedDate: String? =
            contactListDetails?.createdDate?.let {
                DateFormat.getDateInstance().format(it)
            }

        /**
         * The when has no else branch and is used as an expression, so each FilterCriterion value
         * must have a label here. Adding a criterion stops compiling until a branch is added.
         */
        val searchByResId: Int
            @StringRes
            get() = when (searchBy) {
                FilterCriterion.NameOrEmail -> R.string.search_by_name_or_email
                FilterCriterion.EmailDomain -> R.string.search_by_email_domain
                FilterCriterion.JobTitle -> R.string.search_by_job_title
                FilterCriterion.CompanyName -> R.string.search_by_company_name
                FilterCriterion.City -> R.string.search_by_city
                FilterCriterion.StateOrProvince -> R.string.search_by_state_or_province
                FilterCriterion.ZipOrPostalCode -> R.string.search_by_zip_or_postal_code
            }

        /**
         * Sort order and direction never count as a filter. Searching counts even with blank text:
         * searching=true and searchText="" still returns true, so buildFilterCriteria returns a
         * criteria object instead of null.
         */
        fun hasActiveFilter(): Boolean {
            // check list status, contact status or search is on
            return searching
                    || contactStatusFilter != ContactStatus.ALL
                    || listStatus != MatchMode.All
        }

        /**
         * Goes by the details' id, not by listName. Returns true when details are missing or their
         * id is null or blank.
         */
        fun isListNameEmpty(): Boolean {
            val details = contactListDetails ?: return true
            return details.id.isNullOrBlank()
        }

        /**
         * Reads the count stored in the loaded details, not the paged contactsCount. Returns true
         * whenever details have not loaded yet.
         */
        fun hasNoContacts(): Boolean {
            val details = contactListDetails ?: return true
            return details.contactCount == 0
        }

        /**
         * The result is read by the pager factory each time a source is built. Returns null when
         * no filter is active, which leaves the source unfiltered.
         */
        fun buildFilterCriteria(): ContactFilterCriteria? {
            // criteria are only built while a filter is active
            if (hasActiveFilter()) {
                // Groups are added in this order: status, then list membership, then search. All
                // of them are combined with And at the end.
                val filterGroups = mutableListOf<ContactFilterGroup>()

                // Apply contact status filter
                ofContactStatus(contactStatusFilter)?.let { filterGroups.add(it) }

                // Apply list membership filter
                val listId = contactListDetails?.id
                // The check uses contactListDetails.id rather than listId. While details for a new
                // list are still loading, the id is absent, so the listStatus branch below is used
                // instead.
                if (!listId.isNullOrBlank()) {
                    // When listId is provided, use it and ignore listStatus
                    val listFilterGroup = ContactFilterGroup(
                        LogicalConnective.Or.toString(),
                        listOf(
                            FilterGroup(
                                field = ContactField.ListMembershipIds.toString(),
                                operator = FilterOperator.Equal.toString(),
                                value = listId
                            )
                        )
                    )
                    // One Or group holding a single equality test on list membership. Inside a
                    // list, this restricts results to that list's members whatever listStatus
                    // says.
                    filterGroups.add(listFilterGroup)
                } else {
                    // Use listStatus
                    ofListMembership(listStatus)?.let {
                        // Only reached without a loaded list id. No group is added when
                        // ofListMembership returns null.
                        filterGroups.add(it)
                    }
                }

                // Apply search filter
                if (searching && searchText.isNotBlank()) {
                    // The search text is trimmed before use: "  acme " becomes a "acme" group for
                    // the current searchBy. Blank text adds no search group.
                    val group = searchBy.searchFilterGroup(searchText.trim())
                    filterGroups.add(group)
                }

                // Combines every collected group with And. For example, a status filter plus
                // search text "acme" on list "L1" gives status AND membership(L1) AND
                // search(acme).
                return ContactFilterCriteria(criteria = FilterCriteria(LogicalConnective.And.toString(), filterGroups))
            }

            return null
        }
    }

    /**
     * Actions come from the UI, and from inside this class: the paging source dispatches
     * SetContactsCount, and the init watcher dispatches GetContactList and SetContactListDetails.
     */
    sealed class Action {
        object Refresh : Action()
        object Dismiss : Action()
        data class SetContactListDetails(val contactListDetails: ContactListDetails?) : Action()
        data class SetSearchBy(val type: FilterCriterion) : Action()
        object SearchStarted : Action()
        object CloseSearch : Action()
        /**
         * Dispatched by each paging source through onContactsCount, so contactsCount follows the
         * latest source's total.
         */
        data class SetContactsCount(val count: Long?) : Action()

        data class SetFilter(
            val sortOrder: ContactSortField,
            val isAscending: Boolean,
            val contactStatus: ContactStatus,
            val listStatus: MatchMode,
        ) : Action()

        data class SearchTextChanged(val text: String) : Action()
        object SearchOpened : Action()

        object RenameListMenuTapped : Action()
        object DeleteListMenuTapped : Action()
        object CopyListMenuTapped : Action()
        object AddContactsTapped : Action()
        data class Renamed(val contactListDetails: ContactListDetails) : Action()

        object AddSingleContactTapped : Action()
        data class DeleteOptionSelected(val deleteContacts: Boolean) : Action()
        object ScanContactTapped : Action()
        object BulkUploadTapped : Action()

        /**
         * Dispatched by the init watcher when listId differs from the loaded details; it loads
         * details through loadContactListDetails.
         */
        data class GetContactList(val id: String) : Action()
    }

    /**
     * Effects are sent once through emit and never stored in state. In every handler they go out
     * before the returned Mutations are reduced.
     */
    sealed class Effect {
        data class ShowSuccessMessage(@StringRes val messageId: Int, val displayName: String?) :
            Effect()

        data class RenameList(val contactListId: String, val name: String) : Effect()
        /**
         * refreshContacts is true when search text was non-blank at the moment search closed.
         */
        data class SearchClosed(val refreshContacts: Boolean) : Effect()

        data class DeleteSuccess(
            @StringRes val messageId: Int,
            val name: String,
            val contactsCount: Int?,
        ) : Effect()

        data class DeleteError(
            @StringRes val messageId: Int,
            val name: String,
            val contactsCount: Int?,
        ) : Effect()

        /**
         * Emitted from two places: by the in-use check when the list has no contacts, and after a
         * delete option is chosen.
         */
        object ShowNoContacts : Effect()

        data class AddContact(val contactListId: String?) : Effect()
        data class ScanContact(val contactListId: String?) : Effect()
        data class ImportDeviceContacts(val contactListId: String?) : Effect()

        object ShowContactsInList : Effect()
        object ShowInUseList : Effect()
        object ShowCannotDeleteLast : Effect()

        /**
         * The pending-delete path passes no count, so this stays null there.
         */
        data class DeleteStarted(
            val messageId: Int,
            val name: String,
            val contactsCount: Int? = null,
        ) : Effect()

        // Effect for list load error
        data class ErrorLoadingContactList(val listId: String, val throwable: Throwable) : Effect()

        // Paging source was invalidated
        object UploadCancelled : Effect()
    }

    /**
     * Mutations are the only inputs reduce accepts; each one maps to a single state copy.
     */
    sealed class Mutation {
        data class SetBusy(val isBusy: Boolean) : Mutation()
        data class SetContactListDetails(val contactListDetails: ContactListDetails?) :
            Mutation()

        data class SetContactsCount(val count: Long?) : Mutation()

        data class SetFilter(
            val sortOrder: ContactSortField,
            val isAscending: Boolean,
            val contactStatus: ContactStatus,
            val listStatus: MatchMode,
        ) : Mutation()

        data class UpdateSearchBy(val type: FilterCriterion) : Mutation()
        data class UpdateSearchText(val text: String) : Mutation()
        data class UpdateSearching(val searching: Boolean) : Mutation()
        data class UpdateDeleteOption(val deleteContacts: Boolean) : Mutation()
        /**
         * reduce handles any subclass of this by toggling the sort direction.
         */
        abstract class ViewMutation : Mutation()
        /**
         * reduce handles any subclass of this by clearing the list, resetting sort and filters,
         * and setting contactsCount to 0.
         */
        abstract class ListMutation : Mutation()
    }

    init {

        // Each chain below observes the state stream, and its subscription is added to
        // disposables. The chains only invalidate the current source; the Pager's factory then
        // reads the new currentState.
        with(state) {
            // filter fields changes should reset the pager
            map {
                "${it.listId}${it.sortOrder.name}${it.isSortOrderAscending}${it.contactStatusFilter.name}${it.listStatus.name}"
            }
                .distinctUntilChanged()
                .subscribe {
                    // The key joins listId, sort field, direction, status filter and list status
                    // into one string, so any change to one of them yields a new string.
                    // distinctUntilChanged also passes the first state, which can arrive before
                    // any source exists. searchBy, search text and contactListDetails are not in
                    // the key.
                    contactsPagingSource?.invalidate()
                }.addTo(disposables)


            // when searching, debounce search text changes
            filter { it.searching }
                .map { it.searchText }
                .distinctUntilChanged()
                .debounce(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Fires 500 ms after the last text change while searching. Typing "a", "ab",
                    // "abc" quickly causes one invalidation. States with searching=false are
                    // filtered out, so closing search is not seen here; sort or filter resets on
                    // close are caught by the key watcher above.
                    contactsPagingSource?.invalidate()
                }.addTo(disposables)


            // search field changes while a search text is entered
            filter { it.searching && !it.searchText.isBlank() }
                .map { it.searchBy }
                .distinctUntilChanged()
                .subscribe {
                    // A change of search field matters only when there is text to search. With
                    // blank text, switching the field builds the same criteria, so no invalidation
                    // is made.
                    contactsPagingSource?.invalidate()
                }.addTo(disposables)

            //  this will trigger fetch, only trigger when listId has changed
            filter { it.listId == null || it.listId != it.contactListDetails?.id }
                .map {
                    // States pass when listId is null or differs from the loaded details id. For
                    // example, listId "A" with details null yields GetContactList("A"); once
                    // details for "A" load, the state is filtered out. A null listId yields
                    // SetContactListDetails(null) on every emission, and distinctUntilChanged lets
                    // only the first through.
                    it.listId.let { listId ->
                        if (!listId.isNullOrBlank()) {
                            Action.GetContactList(listId)
                        } else {
                            Action.SetContactListDetails(null)
                        }
                    }
                }
                .distinctUntilChanged()
                .subscribe {
                    // Dispatches back into this view model, so the resulting Mutations are reduced
                    // like any UI action.
                    actions.accept(it)
                }.addTo(disposables)
        }

        (contactListEventsUseCase() as Observable<ChangeEvent>)
            .filter {
                // Reads currentState when each event arrives, so events follow the list shown at
                // that moment. An event passes in the all-contacts view, when its ids include the
                // list, or when it has the contact-deleted tag. Bursts are then merged by the 500
                // ms debounce into one invalidation.
                val listId = currentState.listId
                // all contacts, events for this list, or contact deletions
                listId == null || it.ids.contains(listId) || it.tag == "ContactDeletedTag"
            }
            .debounce(
                500,
                java.util.concurrent.TimeUnit.MILLISECONDS
            )
            .subscribe {
                contactsPagingSource?.invalidate()
            }.addTo(disposables)
    }

    /**
     * Each branch returns the Mutations to reduce, often none. Analytics calls and emitted effects
     * run synchronously while the branch is chosen, before any returned Mutation is applied.
     */
    override fun handleAction(action: Action): Observable<Mutation> {
        return when (action) {
            is Action.SearchOpened -> {
                when {
                    // The screen name is chosen from the state before this action: an active
                    // search first, then the all-contacts dashboard when listId is null, otherwise
                    // list detail.
                    currentState.searching -> analytics.trackScreen2("S:Contacts Search")
                    currentState.listId == null -> analytics.trackScreen2("S:Contacts Dashboard - Active Contacts")
                    else -> analytics.trackScreen2("S:List Detail")
                }
                Observable.empty()

            }

            is Action.CopyListMenuTapped -> {
                analytics.trackEvent("U:Copy Contact List Menu Tapped")
                Observable.empty()
            }

            is Action.Dismiss -> {
                // invalidate the existing paging source
                contactsPagingSource?.invalidate()
                Observable.empty()
            }

            is Action.AddContactsTapped -> {
                analytics.trackEvent("U:Add Contacts Button Tapped")
                Observable.empty()
            }

            // Handle menu actions
            is Action.AddSingleContactTapped -> {
                analytics.trackEvent("U:Add Single Contact Tapped")
                // contactListId is null in the all-contacts view, so the added contact is not tied
                // to a list there.
                emit(
                    Effect.AddContact(
                        contactListId = currentState.listId
                    )
                )
                Observable.empty()
            }

            is Action.BulkUploadTapped -> {
                analytics.trackEvent("U:Bulk Upload Tapped")
                emit(
                    Effect.ImportDeviceContacts(
                        contactListId = currentState.listId
                    )
                )
                Observable.empty()
            }

            is Action.ScanContactTapped -> {
                analytics.trackEvent("U:Scan Contact Tapped")
                emit(
                    Effect.ScanContact(
                        contactListId = currentState.listId
                    )
                )
                Observable.empty()
            }

            is Action.SetContactListDetails -> {
                // Clearing details records no screen view; only a non-null list does.
                if (action.contactListDetails != null) {
                    analytics.trackScreen2("S:List Detail")
                }

                Observable.just(
                    Mutation.SetContactListDetails(
                        action.contactListDetails
                    )
                )
            }

            is Action.SetContactsCount -> Observable.just(
                Mutation.SetContactsCount(
                    action.count
                )
            )

            is Action.GetContactList -> loadContactListDetails(action.id)

            is Action.SetSearchBy -> {
                analytics.trackEventWithProperties(
                    "U:Contacts Search Confirmed", mapOf(
                        "Search by" to action.type
                    )
                )
                Observable.just(
                    Mutation.UpdateSearchBy(
                        type = action.type
                    )
                )
            }

            is Action.SetFilter -> {
                analytics.trackEventWithProperties(
                    "U:Contacts Sort Confirmed", mapOf(
                        "Sorted by" to action.sortOrder,
                        "Status by" to action.listStatus
                    )
                )
                Observable.just(
                    Mutation.SetFilter(
                        sortOrder = action.sortOrder,
                        isAscending = action.isAscending,
                        contactStatus = action.contactStatus,
                        listStatus = action.listStatus
                    )
                )
            }

            is Action.SearchStarted -> Observable.just(
                Mutation.UpdateSearching(
                    searching = true
                )
            )

            is Action.CloseSearch -> {
                // Reads searchText before the mutation below clears it; this order is what makes
                // the flag reflect the closed search.
                emit(Effect.SearchClosed(!currentState.searchText.isBlank()))

                // Closing search also resets sort, filters and search field to their defaults, as
                // the reduce branch for UpdateSearching(false) shows.
                Observable.just(
                    Mutation.UpdateSearching(
                        searching = false
                    )
                )
            }

            // Handle search text changes
            is Action.SearchTextChanged -> {
                Observable.just(
                    Mutation.UpdateSearchText(
                        text = action.text
                    )
                )
            }

            is Action.RenameListMenuTapped -> {
                analytics.trackEvent("U:Rename Contact List Menu Tapped")
                // No rename effect is sent until details with an id have loaded. The name sent is
                // the state's listName.
                currentState.contactListDetails?.id?.let {
                    emit(
                        Effect.RenameList(it, currentState.listName)
                    )
                }
                Observable.empty()
            }

            is Action.Renamed -> {
                analytics.trackEvent("E:Rename Contact List Success")
                emit(
                    Effect.ShowSuccessMessage(
                        R.string.rename_list_success,
                        action.contactListDetails.name
                    )
                )
                return Observable.just(
                    Mutation.SetContactListDetails(
                        action.contactListDetails
                    )
                )
            }

            is Action.DeleteListMenuTapped -> {
                analytics.trackEvent("U:Delete Contact List Menu Tapped")
                // Step one of deletion. Without a loaded id, nothing happens and busy is never
                // set.
                currentState.contactListDetails?.id?.let { fetchInUseLists(it) }
                    ?: Observable.empty()
            }

            is Action.DeleteOptionSelected -> {
                // Stores the chosen option for the later Refresh, and shows the no-contacts
                // prompt.
                emit(Effect.ShowNoContacts)
                Observable.just(Mutation.UpdateDeleteOption(action.deleteContacts))
            }

            is Action.Refresh -> {
                // Step two of deletion, run only when details exist. The count is passed only when
                // deleting with contacts and contactsCount is above 0: 42 gives 42, while 0, null
                // or deleteWithContacts=false give null.
                currentState.contactListDetails?.let {
                    val count = if (currentState.deleteWithContacts) {
                        currentState.contactsCount.takeIf { cnt -> cnt?.let { it1 -> it1 > 0 } == true }
                            ?.toInt()
                    } else null
                    deleteContactList(
                        listId = it.id,
                        deleteWithContacts = currentState.deleteWithContacts,
                        listName = it.name,
                        contactsCount = count
                    )
                } ?: Observable.empty()
            }
        }
    }


    /**
     * Pure apart from the branches that read currentState instead of the state passed in. Each
     * branch returns a copy.
     */
    override fun reduce(state: ContactListState, mutation: Mutation): ContactListState {
        return when (mutation) {
            is Mutation.SetFilter -> state.copy(
                isSortOrderAscending = mutation.isAscending,
                sortOrder = mutation.sortOrder,
                contactStatusFilter = mutation.contactStatus,
                listStatus = mutation.listStatus,
                contactsCount = currentState.contactsCount,
            )

            is Mutation.ListMutation -> {
                // Returns to the all-contacts view with default sort and filters. contactsCount is
                // set to 0, not null.
                state.copy(
                    listId = null,
                    listName = "",
                    contactListDetails = null,

                    // reset filter too
                    isSortOrderAscending = true,
                    sortOrder = ContactSortField.EMAIL_ADDRESS,
                    contactStatusFilter = ContactStatus.ALL,
                    listStatus = MatchMode.All,
                    contactsCount = 0L

                )
            }

            is Mutation.SetBusy -> state.copy(
                isBusy = mutation.isBusy
            )

            is Mutation.SetContactListDetails -> state.copy(
                listId = mutation.contactListDetails?.id,
                listName = mutation.contactListDetails?.name ?: "All",
                contactListDetails = mutation.contactListDetails,
                contactsCount = if (mutation.contactListDetails?.id != state.listId) null else state.contactsCount
            ).let {
                // Reset all filter fields if the list has changed
                if (currentState.listId != mutation.contactListDetails?.id) {
                    // A reset happens when the new details id differs from currentState.listId.
                    // Example: moving from list "A" to failed or cleared details (null) sets
                    // listName "All", default filters and a null count. The earlier copy already
                    // sets the count to null whenever the id differs from state.listId.
                    it.copy(
                        isSortOrderAscending = true,
                        sortOrder = ContactSortField.EMAIL_ADDRESS,
                        contactStatusFilter = ContactStatus.ALL,
                        listStatus = MatchMode.All,
                        contactsCount = null
                    )
                } else {
                    // Same list, as after Renamed: filters and count are kept, and only details
                    // and name update.
                    it
                }
            }

            is Mutation.SetContactsCount -> {
                state.copy(
                    contactsCount = mutation.count
                )
            }

            is Mutation.UpdateSearchBy -> {
                state.copy(
                    searchBy = mutation.type
                )
            }

            is Mutation.UpdateSearchText -> {
                state.copy(
                    searchText = mutation.text
                )
            }

            is Mutation.UpdateSearching -> {
                // Opening search only sets the flag. Any earlier text was cleared when search last
                // closed.
                if (mutation.searching) {
                    state.copy(
                        searching = true
                    )
                } else {
                    state.copy(
                        isSortOrderAscending = true,
                        sortOrder = ContactSortField.EMAIL_ADDRESS,
                        contactStatusFilter = ContactStatus.ALL,
                        listStatus = MatchMode.All,
                        searchBy = FilterCriterion.NameOrEmail,
                        searching = false,
                        searchText = ""
                    )
                }
            }

            // toggles the sort direction
            is Mutation.ViewMutation -> {
                // Toggles relative to the passed state: true becomes false and false becomes true.
                state.copy(
                    isSortOrderAscending = !state.isSortOrderAscending
                )
            }

            is Mutation.UpdateDeleteOption -> state.copy(
                deleteWithContacts = mutation.deleteContacts
            )
        }
    }

    /**
     * SetBusy(true) is emitted first, before the in-use check starts. Unlike the other calls, this
     * one adds no subscribeOn.
     */
    private fun fetchInUseLists(listId: String): Observable<Mutation> {
        return (getInUseContactListsUseCase.load(listOf(listId)) as Single<Result<List<*>>>)
            .flatMapObservable { result ->
                handleInUseLists(result)
            }.startWith(Observable.just(Mutation.SetBusy(true)))
    }

    /**
     * The effect is chosen from the result. Any in-use lists give ShowInUseList. Otherwise
     * contactsCount 12 gives ShowContactsInList, while 0 or null gives ShowNoContacts. A failure
     * is only logged, with no effect.
     */
    private fun handleInUseLists(result: Result<List<*>>): Observable<Mutation> {
        result.onSuccess { inUseLists ->
            if (inUseLists.isNotEmpty()) {
                emit(Effect.ShowInUseList)
            } else {
                val hasContacts = currentState.contactsCount?.let { it > 0L } ?: false
                if (hasContacts) {
                    emit(Effect.ShowContactsInList)
                } else {
                    emit(Effect.ShowNoContacts)
                }
            }
        }.onFailure { error ->
            AppLog.logErrorWithException(error, "Failed to fetch in use lists")

        }
        // Returned whatever the result: first the delete option is reset to false, then busy is
        // cleared.
        return Observable.just(
            Mutation.UpdateDeleteOption(false),
            Mutation.SetBusy(false)
        )
    }

    /**
     * Runs the delete on backgroundScheduler and emits SetBusy(true) before the result arrives.
     * The returned Observable emits SetBusy(true), then the mutations from handleDeleteResult.
     */
    private fun deleteContactList(
        listId: String,
        deleteWithContacts: Boolean,
        listName: String,
        contactsCount: Int?,
    ): Observable<Mutation> {
        return (deleteContactListUseCase.invoke(
            listId,
            deleteWithContacts,
            true
        ) as Single<Result<Activity>>).subscribeOn(backgroundScheduler)
            .flatMapObservable {
                handleDeleteResult(listName, contactsCount, it)
            }.startWithItem(Mutation.SetBusy(true))
    }

    /**
     * A COMPLETED activity shows success at once. Any other state is handed to bulkActivityMonitor
     * as a pending delete under the activity id, and DeleteStarted is shown.
     */
    private fun handleDeleteResult(
        listName: String,
        contactsCount: Int?,
        result: Result<Activity>,
    ): Observable<Mutation> {
        result
            .onSuccess { activity ->
                when (activity.state) {
                    Activity.ActivityState.COMPLETED -> {
                        analytics.trackEvent("E:Delete Contact List Success")
                        emit(
                            Effect.DeleteSuccess(
                                messageId = R.string.delete_list_success,
                                name = listName,
                                contactsCount = contactsCount
                            )
                        )
                    }

                    else -> {
                        analytics.trackEvent("E:Delete Contact List Started")
                        emit(Effect.DeleteStarted(R.string.delete_list_started, listName))
                        bulkActivityMonitor.addPendingActivity(
                            PendingBulkActivity(
                                id = activity.id,
                                type = ContactAction.DeleteContactList,
                                displayName = listName,
                                count = contactsCount
                            )
                        )
                    }
                }
            }
            .onFailure { throwable ->

                // handle last list delete
                if ((throwable as? ApiError.BadRequestError)?.errorMessage?.contains(
                        "Cannot delete last list on account"
                    ) == true
                ) {
                    emit(Effect.ShowCannotDeleteLast)
                } else {
                    emit(Effect.DeleteError(R.string.delete_list_error, listName, contactsCount))
                }
                AppLog.logErrorWithException(throwable, "Failed to delete list")
            }
        // Both paths clear busy. A failure also resets deleteWithContacts to false, so a later
        // Refresh deletes the list only unless the option is chosen again.
        return if (result.isSuccess) {
            Observable.just<Mutation>(Mutation.SetBusy(false))
        } else {
            Observable.just<Mutation>(Mutation.SetBusy(false), Mutation.UpdateDeleteOption(false))
        }
    }

    /**
     * The Single yields exactly one Mutation, and is converted so it fits the Observable that
     * handleAction returns.
     */
    private fun loadContactListDetails(listId: String): Observable<Mutation> {
        return getContactListUseCase.fetchContactList(listId, true)
            .subscribeOn(backgroundScheduler)
            .map { result ->
                handleListDetailsResult(listId, result)
            }
            .toObservable()
    }

    /**
     * On failure, details are cleared, which in reduce sets listId to null and listName to "All".
     * The init watcher then sees a null listId and dispatches SetContactListDetails(null), so a
     * failed load falls back to the all-contacts view.
     */
    private fun handleListDetailsResult(listId: String, result: Result<ContactList>): Mutation {
        return result.fold(
            onSuccess = { list ->
                Mutation.SetContactListDetails(list.toContactListDetails())
            },
            onFailure = { error ->
                AppLog.logErrorWithException(error, "Failed to load contact list details")
                emit(Effect.ErrorLoadingContactList(listId, error))
                Mutation.SetContactListDetails(null)
            }
        )
    }

    // Options offered for the search-by filter
    private val searchFilterList = listOf(
        SearchByFilterItem(R.string.search_filter_name_or_email, value = FilterCriterion.NameOrEmail),
        SearchByFilterItem(
            R.string.search_filter_email_domain,
            value = FilterCriterion.EmailDomain
        ),
        SearchByFilterItem(R.string.search_filter_job_title, value = FilterCriterion.JobTitle),
        SearchByFilterItem(R.string.search_filter_company_name, value = FilterCriterion.CompanyName),
        SearchByFilterItem(R.string.search_filter_city, value = FilterCriterion.City),
        SearchByFilterItem(R.string.search_filter_state_or_province, value = FilterCriterion.StateOrProvince),
        SearchByFilterItem(
            R.string.search_filter_zip_or_postal_code,
            value = FilterCriterion.ZipOrPostalCode
        )
    )

    /**
     * Returns the seven fixed options in declaration order. They use the search_filter_* strings,
     * which differ from the search_by_* labels chosen in searchByResId.
     */
    val searchFilters: List<SearchByFilterItem>
        get() = searchFilterList

    companion object
}
