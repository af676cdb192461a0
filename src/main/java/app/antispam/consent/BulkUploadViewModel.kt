/*
 * Runs a multi-step screen for bulk-uploading contacts, picked from a parsed vCard file or from
 * the device, into chosen contact lists. handleAction turns each Action into a stream of
 * Mutations, and reduce folds those into an immutable State. One-off outcomes such as URLs, alert
 * dismissal and upload results leave through emit as Effects. A Pager builds a new PagingSource
 * after each invalidation from the current query and uri, and every loaded page comes back in as
 * an OnDeviceContactsPageData action, so paging and the state store drive each other. Continue
 * uploads the selected contacts to the selected lists and either reports completion or registers a
 * pending activity for tracking.
 */
package app.antispam.consent

import analytics.CompositeAnalytics
import android.net.Uri
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import app.account.ContactAction
import com.melvevex.account.PendingBulkActivity
import com.melvevex.appgateway.contacts.Activity
import app.config.CompositeConfigSource
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import app.util2.AppLog.logErrorWithException
import app.address.BasicDeviceContactInfo
import app.address.ContactDetails
import app.address.ContactListDetails
import app.address.EditableContact
import app.address.toContactListDetails
import bulk.activity.BulkActivityPoller
import app.changeevent.NotificationIds
import app.contacts.PolicyUrl
import app.contacts.StringIds
import androidx.work.WorkManager
import app.contacts2.ContactSource
import app.contacts3.BooleanSupplier
import app.contacts3.GetContactListsUseCase
import app.contacts3.ContactListProvider
import app.contacts3.ContactLookup
import app.contacts3.ReportListProvider
import app.contacts3.UriQuery
import app.base.BaseViewModel
import java.util.concurrent.TimeUnit
import com.melvevex.appgateway.contacts.ContactList
import io.reactivex.rxjava3.core.Single
import app.antispam.consent.BulkUploadViewModel.Action
import app.antispam.consent.BulkUploadViewModel.Effect
import app.antispam.consent.BulkUploadViewModel.Mutation
import app.antispam.consent.BulkUploadViewModel.State

/**
 * backgroundScheduler defaults to the RxJava IO pool. It is the scheduler used for vCard parsing,
 * contact-list loading, file-contact filtering and device paging, so passing another scheduler
 * moves all of that work together.
 */
class BulkUploadViewModel(
    private val analytics: CompositeAnalytics,
    private val workManager: WorkManager,
    private val remoteParameters: CompositeConfigSource,
    private val filterDeviceContacts: ContactLookup,
    private val filterVCardContacts: UriQuery,
    private val getDeviceContactsForImport: ContactListProvider,
    private val uploadContactsUseCase: ReportListProvider,
    private val getContactLists: GetContactListsUseCase,
    private val hasAdvancedEmailPermissionsUseCase: BooleanSupplier,
    private val bulkActivityMonitor: BulkActivityPoller,
    coroutineScope: CoroutineScope,
    initialState: State,
    private val backgroundScheduler: Scheduler = Schedulers.io(),
) : BaseViewModel<Action, Mutation, State, Effect>(initialState) {
    /**
     * Holds the PagingSource most recently built by createDataSource. It stays null until the
     * Pager first calls its factory, so any earlier invalidate calls do nothing. Invalidating it
     * makes the Pager build a fresh source that reads the then-current state.
     */
    private var dataSource: PagingSource<String, BasicDeviceContactInfo>? = null
    /**
     * The paged contacts flow is cached in the given coroutineScope, so collectors share one load.
     * A new collector picks up the cached pages instead of starting paging again.
     */
    private val stateFlow: Flow<PagingData<BasicDeviceContactInfo>>

    /**
     * distinctUntilChanged keeps busy, selection and step changes from reaching the debounce; only
     * a real query change does. With the debounce, typing "abc" within 500 ms gives one
     * invalidation 500 ms after the last key, and the rebuilt source then filters by "abc".
     */
    init {
        // Observe search query changes
        state
            .map { it.searchQuery }
            .distinctUntilChanged()
            .debounce(
                QUERY_TEXT_CHANGED_DEBOUNCE_TIME_MS,
                TimeUnit.MILLISECONDS,
            )
            .subscribe { dataSource?.invalidate() }
            .addTo(disposables)

        // Pages load 125 items at a time and prefetch when 75 items remain. Placeholders are off,
        // so the UI only sees items that have loaded. The factory runs on the first collection and
        // again after every invalidation.
        stateFlow = Pager(
            config = PagingConfig(
                pageSize = PAGE_SIZE,
                prefetchDistance = PREFETCH_DISTANCE,
                enablePlaceholders = false,
            ),
            pagingSourceFactory = ::createDataSource,
        ).flow.cachedIn(coroutineScope)
    }

    /**
     * Passes straight through to the injected supplier. Nothing here caches the result, so each
     * call asks it again.
     */
    fun hasAdvancedEmailPermission(): Boolean = hasAdvancedEmailPermissionsUseCase.invoke()

    fun getStateFlow(): Flow<PagingData<BasicDeviceContactInfo>> = stateFlow

    /**
     * Analytics calls and emit calls inside a branch run as soon as the action is handled, not
     * when the returned Observable is subscribed. Branches that only cause side effects return an
     * empty stream.
     */
    override fun handleAction(action: Action): Observable<Mutation> =
        when (action) {
            is Action.SelectVCardFile -> {
                // The screen is tracked every time, even when the parse below is skipped.
                analytics.trackScreen(SCREEN_BULK_UPLOAD_SELECT_CONTACTS)
                // Parsing only starts while deviceContacts is still null. Once a file or device
                // page has filled it, repeating this action adds no mutations.
                if (!currentState.hasDeviceContacts) {
                    val uri = currentState.uri
                    // startWith makes SetBusy(true) reach the reducer before the parse result,
                    // which later arrives as either UpdateVCardContacts or SetBusy(false).
                    if (uri != null) {
                        // Parsing runs on backgroundScheduler. A failed parse only clears busy
                        // (see handleVCardLoaded).
                        (filterVCardContacts.query(uri) as Single<Result<List<ContactDetails>>>)
                            .subscribeOn(backgroundScheduler)
                            .flatMapObservable { handleVCardLoaded(it) }
                            .startWith(Observable.just(Mutation.SetBusy(true)))
                    } else {
                        // With no file uri, the Pager is asked to rebuild its source. It then
                        // becomes a DeviceContactsPagingSource whose pages arrive as
                        // UpdateDeviceContacts mutations.
                        dataSource?.invalidate()
                        Observable.empty()
                    }
                } else {
                    // Contacts are already loaded, so no state change is produced.
                    Observable.empty()
                }
            }

            is Action.Cancel -> {
                // Cancel changes no state directly. The rebuilt source reloads with the current
                // query, and the invalidation callback emits DismissAlert.
                dataSource?.invalidate()
                Observable.empty()
            }

            is Action.SearchTextChanged -> Observable.just(Mutation.UpdateSearchText(action.text))

            is Action.ContactListSelected -> {
                // The mutation carries the whole ContactListDetails, but reduce stores only its id
                // in selectedContactLists.
                Observable.just(
                    Mutation.UpdateContactListSelection(
                        list = action.contactList,
                        selected = action.selected,
                    ),
                )
            }

            is Action.SelectAll -> Observable.just(Mutation.UpdateAllContactsSelection(true))

            is Action.DeselectAll -> Observable.just(Mutation.UpdateAllContactsSelection(false))

            is Action.SelectedContact -> {
                // Selection is kept by contact id, so re-sending the same contact and flag leaves
                // the set as it is.
                Observable.just(
                    Mutation.UpdateContactSelection(
                        contact = action.deviceContact,
                        selected = action.selected,
                    ),
                )
            }

            is Action.SelectContactLists -> {
                // The same screen-tracking call runs each time this action arrives.
                analytics.trackScreen(SCREEN_BULK_UPLOAD_SELECT_CONTACT_LISTS)
                // The step change does not wait for the lists. It arrives at once, followed by
                // SetBusy(true) and then UpdateContactLists once getContactLists emits.
                Observable.merge(
                    Observable.just(Mutation.UpdateStep(ContactsSelectionStep.StepContactsListsSelection)),
                    loadContactLists(),
                )
            }

            is Action.Continue -> {
                // canUpload requires at least one selected contact, at least one selected list and
                // a non-null consentPermission. The !! operators in both branches below rely on
                // that last condition.
                if (currentState.canUpload) {
                    // Only contacts already present in deviceContacts are kept; selected ids with
                    // no loaded contact are dropped. For example, deviceContacts [a, b, c] with
                    // selected {b, z} gives [b]. Only the device branch uses this list.
                    val contactsToUpload =
                        currentState.deviceContacts
                            ?.filter { currentState.selectedContactIds.contains(it.id) }.orEmpty()
                    // The result follows the order of state.contactLists, not the order of
                    // selection, and drops any selected id whose list is not loaded.
                    // handleVCardUploadResult and handleFileUploadResult take their display name
                    // from the first id in this list.
                    val contactListsToUpload =
                        currentState.contactLists
                            .filter { currentState.selectedContactLists.contains(it.id) }.map { it.id }
                    // The file path filters the full parsed vCard list against the selected ids,
                    // and that filtering runs on backgroundScheduler inside
                    // handleContinueWithVCard. It does not use the paged deviceContacts.
                    if (currentState.uri != null) {
                        handleContinueWithVCard(
                            vCards = currentState.vCardContacts.orEmpty(),
                            selectedIds = currentState.selectedContactIds,
                            contactListIds = contactListsToUpload,
                            consentPermission = currentState.consentPermission!!,
                        )
                    } else {
                        // The device path first asks getDeviceContactsForImport to turn the chosen
                        // contacts into EditableContact values. It uploads only if that step
                        // succeeds.
                        handleDeviceUpload(
                            deviceContacts = contactsToUpload,
                            contactListIds = contactListsToUpload,
                            consentPermission = currentState.consentPermission!!,
                        )
                    }
                } else {
                    // When canUpload is false, Continue produces no mutation and no effect.
                    Observable.empty()
                }
            }

            is Action.MoveToStep -> Observable.just(Mutation.UpdateStep(action.step))

            is Action.LoadContactLists -> loadContactLists()

            is Action.UpdateConsentPermission -> {
                // Accepting and rejecting both go through reduce. A rejection clears consent only
                // when it names the mode that is currently set.
                Observable.just(
                    Mutation.UpdateConsentPermission(action.permission, action.accepted),
                )
            }

            is Action.OnDeviceContactsPageData -> {
                // Paging sources post their loaded contacts through this action, which is the only
                // way paged data reaches deviceContacts.
                Observable.just(Mutation.UpdateDeviceContacts(action.contacts))
            }

            is Action.OpenKnowledgeBaseArticle -> {
                // The article's url field is used as a key into remote config. When the config has
                // no value for it, no effect is emitted, and either way the state is left as it
                // is.
                remoteParameters.getString(action.article.url)?.let { url ->
                    emit(Effect.OpenWebUrl(url))
                }
                Observable.empty()
            }

            is Action.OnNewContactListCreated -> {
                // loadContactLists is subscribed first, so its SetBusy(true) comes before the
                // selection mutation and the fetched lists come last. Selection is stored by id,
                // so the new list stays selected after UpdateContactLists replaces contactLists.
                Observable.merge(
                    loadContactLists(),
                    Observable.just(
                        Mutation.UpdateContactListSelection(
                            list = action.contactList,
                            selected = true,
                        ),
                    ),
                )
            }
        }

    /**
     * reduce only copies State and has no side effects. Each Mutation maps to exactly one new
     * State.
     */
    override fun reduce(state: State, mutation: Mutation): State =
        when (mutation) {
            is Mutation.UpdateSearchText -> state.copy(searchQuery = mutation.text)

            is Mutation.UpdateVCardContacts -> {
                // create BasicDeviceContactInfo model from vCards
                val contacts = mutation.contacts.toSearchItems()
                // The parsed vCards are converted into the same model the device path uses, so
                // selection, counts and paging work the same for both sources. Every parsed
                // contact starts selected, and the raw vCards are kept for the upload.
                state.copy(
                    isBusy = false,
                    deviceContacts = contacts,
                    vCardContacts = mutation.contacts,
                    selectedContactIds = contacts.map { it.id }.toSet(),
                    selectedAllContacts = true,
                )
            }

            is Mutation.UpdateDeviceContacts -> {
                // A null deviceContacts marks the first delivery. Its ids all become selected, and
                // the step returns to device-contact selection.
                if (state.deviceContacts == null) {
                    state.copy(
                        isBusy = false,
                        deviceContacts = mutation.contacts,
                        selectedContactIds = mutation.contacts.map { it.id }.toSet(),
                        selectedAllContacts = true,
                        step = ContactsSelectionStep.StepDeviceContactsSelection,
                    )
                } else {
                    // Later deliveries keep the current selection, so newly delivered contacts are
                    // not selected automatically. The all-selected flag is recomputed. For
                    // example, selected {a, b} with a delivered list [a, b, c] gives false,
                    // because c is missing. An empty list also gives false.
                    state.copy(
                        isBusy = false,
                        deviceContacts = mutation.contacts,
                        selectedAllContacts = state.selectedContactIds.isNotEmpty() && mutation.contacts.isNotEmpty() &&
                            state.selectedContactIds.containsAll(mutation.contacts.map { it.id }),
                        step = ContactsSelectionStep.StepDeviceContactsSelection,
                    )
                }
            }

            is Mutation.UpdateAllContactsSelection -> {
                // Select-all covers only the contacts loaded so far. If deviceContacts is null,
                // the selection becomes empty, yet the flag is still set to true.
                if (mutation.selectAll) {
                    val allIds = state.deviceContacts?.map { it.id }?.toSet().orEmpty()
                    state.copy(
                        selectedContactIds = allIds,
                        selectedAllContacts = true,
                    )
                } else {
                    // Deselect-all always empties the set, whatever contacts are loaded.
                    state.copy(
                        selectedContactIds = emptySet(),
                        selectedAllContacts = false,
                    )
                }
            }

            is Mutation.UpdateContactSelection -> {
                // A single toggle edits a copy of the selection set, so earlier State objects keep
                // their own sets.
                val id = mutation.contact.id
                // After adding, the all-selected flag compares set size with the loaded count. For
                // example, 2 of 3 selected plus the third gives 3 == 3, so true. When
                // deviceContacts is null the sizes never match.
                if (mutation.selected) {
                    val selected = state.selectedContactIds.toMutableSet().apply { add(id) }.toSet()
                    state.copy(
                        selectedContactIds = selected,
                        selectedAllContacts = selected.size == state.deviceContacts?.size,
                    )
                } else {
                    // Removing any contact clears the all-selected flag, even if that id was not
                    // in the set.
                    val selected = state.selectedContactIds.toMutableSet().apply { remove(id) }.toSet()
                    state.copy(
                        selectedContactIds = selected,
                        selectedAllContacts = false,
                    )
                }
            }

            is Mutation.SetBusy -> state.copy(isBusy = mutation.isBusy)

            is Mutation.UpdateStep -> state.copy(step = mutation.step)

            is Mutation.UpdateContactLists -> {
                // The fetched lists replace the old ones and busy is cleared. selectedContactLists
                // is kept, so selections made before the reload survive.
                state.copy(
                    isBusy = false,
                    contactLists = mutation.lists,
                )
            }

            is Mutation.UpdateContactListSelection -> {
                // Adding an id that is already selected, or removing one that is not, leaves the
                // set unchanged.
                val selected = state.selectedContactLists.toMutableSet()

                if (mutation.selected) {
                    selected.add(mutation.list.id)
                } else {
                    selected.remove(mutation.list.id)
                }

                state.copy(selectedContactLists = selected.toSet())
            }

            is Mutation.UpdateConsentPermission -> {
                // Accepting a mode always replaces the current one. Rejecting clears consent only
                // when that mode is the current one. For example, with Implied set, rejecting
                // Express leaves Implied in place, while rejecting Implied sets null and so blocks
                // canUpload.
                if (mutation.accepted) {
                    state.copy(consentPermission = mutation.permission)
                } else if (state.consentPermission == mutation.permission) {
                    state.copy(consentPermission = null)
                } else {
                    state
                }
            }
        }

    /**
     * Reads currentState when the Pager calls the factory. Changes to uri or the search query
     * therefore reach paging only after the current source is invalidated.
     */
    private fun createDataSource(): PagingSource<String, BasicDeviceContactInfo> {
        // A non-null uri means a file import, so pages come from the parsed vCards in memory.
        // Otherwise the device lookup use case is queried.
        val dataSource = if (currentState.uri != null) {
            // It filters the vCardContacts held in state by the current query. When those are
            // still null, the source gets null and the later parse result only shows after another
            // invalidation.
            ListPagingSource(
                contacts = currentState.vCardContacts,
                query = currentState.searchQuery,
            ) { contacts -> actions.accept(Action.OnDeviceContactsPageData(contacts)) }
        } else {
            // Page errors are only logged. They add no mutation, so busy and the list stay as they
            // were.
            DeviceContactsPagingSource(
                filterDeviceContactsUseCase = filterDeviceContacts,
                query = currentState.searchQuery,
                onPageData = { contacts ->
                    actions.accept(Action.OnDeviceContactsPageData(contacts))
                },
                onPageError = { error ->
                    logErrorWithException(error, "Failed to load filtered contacts")
                },
                backgroundScheduler = backgroundScheduler,
            )
        }

        // Every source emits DismissAlert when it is invalidated, whether by a search, by Cancel
        // or by a file action without a uri.
        dataSource.registerInvalidatedCallback {
            emit(Effect.DismissAlert)
        }

        // Stored so the search subscription, Cancel and SelectVCardFile can invalidate whichever
        // source is current.
        this.dataSource = dataSource
        return dataSource
    }

    private fun filterSelectedContacts(
        vCards: List<ContactDetails>,
        selectedIds: Set<String>,
    ): Observable<List<EditableContact>> = Observable.fromCallable {
        // fromCallable delays the filtering until subscription. That is what lets subscribeOn in
        // handleContinueWithVCard move it onto backgroundScheduler.
        filterContactsBySelection(vCards, selectedIds)
    }

    /**
     * Filters the provided list of contacts to include only those whose IDs are in the given set of selected IDs,
     * and maps them to [BasicDeviceContactInfo] models.
     *
     * @param vCards The list of [ContactDetails] to filter from.
     * @param selectedIds The set of contact IDs to include.
     * @return A list of [BasicDeviceContactInfo] representing the selected contacts.
     */
    private fun filterContactsBySelection(
        vCards: List<ContactDetails>,
        selectedIds: Set<String>,
    ): List<EditableContact> = vCards.filter { it.id in selectedIds }.toContactModels()

    /**
     * Loads contact lists and updates the UI state.
     *
     * @return An [Observable] that emits a [Mutation] to update contact lists in the state.
     */
    private fun loadContactLists(): Observable<Mutation> =
        (getContactLists.filter(null, false) as Observable<List<ContactList>>)
            .subscribeOn(backgroundScheduler)
            .flatMap { contactLists ->
                Observable.just<Mutation>(
                    Mutation.UpdateContactLists(contactLists.map { it.toContactListDetails() }),
                )
            }
            .startWith(Observable.just(Mutation.SetBusy(true)))

    /**
     * Handles the result of loading a vCard file.
     *
     * @param result The [Result] containing a list of [ContactDetails] or an error.
     * @return An [Observable] that emits a [Mutation] if successful, or one that clears busy if there was an error.
     */
    private fun handleVCardLoaded(result: Result<List<ContactDetails>>): Observable<Mutation> =
        result.fold(
            onSuccess = { vCardContacts ->
                Observable.just(Mutation.UpdateVCardContacts(vCardContacts))
            },
            onFailure = { error ->
                logErrorWithException(error, "Failed to parse contacts file")
                Observable.just(Mutation.SetBusy(false))
            },
        )

    /**
     * Handles the upload of contacts from a vCard (file import).
     *
     * @param vCards The list of vCard [ContactDetails] to filter and upload.
     * @param selectedIds The set of contact IDs to include in the upload.
     * @param contactListIds The list of contact list IDs to upload to.
     * @param consentPermission The consent mode to use for upload.
     * @return An [Observable] that emits a [Mutation] reflecting the result of the upload operation.
     */
    private fun handleContinueWithVCard(
        vCards: List<ContactDetails>,
        selectedIds: Set<String>,
        contactListIds: List<String>,
        consentPermission: PermissionMode,
    ): Observable<Mutation> =
        filterSelectedContacts(vCards, selectedIds)
            .subscribeOn(backgroundScheduler)
            .flatMap { contacts ->
                importFileContacts(contactListIds, consentPermission, contacts)
            }

    /**
     * Handles the upload of contacts from the device.
     *
     * @param deviceContacts The list of [BasicDeviceContactInfo] to upload.
     * @param contactListIds The list of contact list IDs to upload to.
     * @param consentPermission The consent mode to use for upload.
     * @return An [Observable] that emits a [Mutation] reflecting the result of the upload operation.
     */
    private fun handleDeviceUpload(
        deviceContacts: List<BasicDeviceContactInfo>,
        contactListIds: List<String>,
        consentPermission: PermissionMode,
    ): Observable<Mutation> =
        (getDeviceContactsForImport.invoke(deviceContacts) as Single<Result<List<EditableContact>>>)
            .flatMapObservable { result ->
                handleDeviceUploadResult(contactListIds, consentPermission, result)
            }

    /**
     * Uploads the contacts retrieved from the device, or reports a failed retrieval.
     *
     * @param contactListIds The list of contact list IDs to upload to.
     * @param consentPermission The consent mode used for upload.
     * @param result The [Result] of the device contact retrieval operation.
     * @return An [Observable] that emits a [Mutation] reflecting the outcome of the upload.
     */
    private fun handleDeviceUploadResult(
        contactListIds: List<String>,
        consentPermission: PermissionMode,
        result: Result<List<EditableContact>>,
    ): Observable<Mutation> =
        result.fold(
            onSuccess = { contacts ->
                (uploadContactsUseCase.invoke(
                    contacts,
                    contactListIds,
                    consentPermission,
                    ContactSource.DEVICE_CONTACT,
                ) as Single<Result<Activity>>).flatMapObservable { activityResult ->
                    handleVCardUploadResult(contacts, contactListIds, activityResult)
                }
            },
            onFailure = { error ->
                logErrorWithException(error, "Failed to upload contacts")
                analytics.trackEvent(EVENT_API_UPLOAD_NOT_STARTED)
                emit(Effect.UploadError(StringIds.bulkUploadError))
                Observable.just(Mutation.SetBusy(false))
            },
        )

    /**
     * Handles the result of uploading device contacts to the server.
     *
     * @param contacts The list of [BasicDeviceContactInfo] that were uploaded.
     * @param contactListIds The list of contact list IDs to which the contacts were uploaded.
     * @param result The [Result] of the bulk upload activity.
     * @return An [Observable] that emits a [Mutation] to update the UI state.
     */
    private fun handleVCardUploadResult(
        contacts: List<EditableContact>,
        contactListIds: List<String>,
        result: Result<Activity>,
    ): Observable<Mutation> {
        // fold is used here only for its side effects and its value is discarded. Success and
        // failure both end with the same SetBusy(false).
        result.fold(
            onSuccess = { activity ->
                if (activity.state == Activity.ActivityState.COMPLETED) {
                    // COMPLETED means the server finished the upload within this call. Any other
                    // state is treated as still running and handed to bulkActivityMonitor.
                    analytics.trackEvent(EVENT_API_UPLOAD_SUCCEEDED)
                    // The server's total is used when present; otherwise the local contact count
                    // is used. For example, itemsTotalCount null with 12 contacts gives 12.
                    val count = activity.status.itemsTotalCount?.toInt() ?: contacts.size
                    // The name shown belongs to the first selected list id only. It is "" when no
                    // loaded list matches that id.
                    val contactListName =
                        currentState.contactLists
                            .firstOrNull { it.id == contactListIds.firstOrNull() }?.name ?: ""
                    // This success effect carries the list name, while the started effect below
                    // does not.
                    emit(Effect.UploadSuccess(activity, count, contactListName))
                } else {
                    // Any non-COMPLETED state ends up here, so the started event and pending
                    // registration also happen for states other than in-progress.
                    analytics.trackEvent(EVENT_API_UPLOAD_STARTED)
                    val count = activity.status.itemsTotalCount?.toInt() ?: contacts.size
                    emit(Effect.UploadStarted(activity, count))
                    // The pending activity's count repeats the same fallback rule as count above,
                    // applied to the same inputs.
                    bulkActivityMonitor.addPendingActivity(
                        PendingBulkActivity(
                            id = activity.id,
                            type = ContactAction.ImportContacts,
                            displayName =
                            currentState.contactLists
                                .firstOrNull { it.id == contactListIds.firstOrNull() }?.name ?: "",
                            count = activity.status.itemsTotalCount?.toInt() ?: contacts.size,
                        ),
                    )
                }
                workManager.cancelWorkById(NotificationIds.noContactsAddedUuid)
            },
            onFailure = { error ->
                logErrorWithException(error, "Failed to upload contacts")
                analytics.trackEvent(EVENT_API_UPLOAD_NOT_STARTED)
                emit(Effect.UploadError(StringIds.bulkUploadError))
            },
        )
        // SetBusy(false) is returned on both success and failure. It ends the busy period for the
        // upload call.
        return Observable.just(Mutation.SetBusy(false))
    }

    /**
     * Imports the given contacts from a file and uploads them to the specified contact lists.
     *
     * @param contactListIds The list of contact list IDs to import contacts into.
     * @param contactSelectedMode The permission mode for the import.
     * @param contacts The list of contacts to import.
     * @return An [Observable] that emits a [Mutation] reflecting the result of the upload operation.
     */
    private fun importFileContacts(
        contactListIds: List<String>,
        contactSelectedMode: PermissionMode,
        contacts: List<EditableContact>,
    ): Observable<Mutation> {
        // startWithItem sends SetBusy(true) before the upload result is known.
        // handleFileUploadResult then ends the busy period with SetBusy(false).
        return (uploadContactsUseCase.invoke(
            contacts,
            contactListIds,
            contactSelectedMode,
            ContactSource.FILE_IMPORT,
        ) as Single<Result<Activity>>).flatMapObservable { activityResult ->
            handleFileUploadResult(contacts, contactListIds, activityResult)
        }
            .startWithItem(Mutation.SetBusy(true))
    }

    /**
     * Handles the result of a file upload operation, updating the UI state and tracking analytics.
     *
     * @param contacts The list of contacts that were uploaded.
     * @param contactListIds The list of contact list IDs the contacts were uploaded to.
     * @param result The result of the upload operation, which may contain an [Activity] or an error.
     * @return An [Observable] that emits a [Mutation] to update the UI state.
     */
    private fun handleFileUploadResult(
        contacts: List<EditableContact>,
        contactListIds: List<String>,
        result: Result<Activity>,
    ): Observable<Mutation> {
        // Follows the same rules as handleVCardUploadResult. The one difference is that the
        // pending activity reuses the count worked out below, not a second evaluation.
        result.fold(
            onSuccess = { activity ->
                if (activity.state == Activity.ActivityState.COMPLETED) {
                    // Fired only when the activity is already COMPLETED in the response.
                    analytics.trackEvent(EVENT_API_UPLOAD_SUCCEEDED)
                    // For example, a server total of 40 with 35 local contacts reports 40.
                    val count = activity.status.itemsTotalCount?.toInt() ?: contacts.size
                    val contactListName =
                        currentState.contactLists
                            .firstOrNull { it.id == contactListIds.firstOrNull() }?.name ?: ""
                    emit(Effect.UploadSuccess(activity, count, contactListName))
                } else {
                    analytics.trackEvent(EVENT_API_UPLOAD_STARTED)
                    val count = activity.status.itemsTotalCount?.toInt() ?: contacts.size
                    emit(Effect.UploadStarted(activity, count))
                    // After registration, progress tracking for this activity belongs to
                    // bulkActivityMonitor. This class keeps no reference to the pending activity.
                    bulkActivityMonitor.addPendingActivity(
                        PendingBulkActivity(
                            id = activity.id,
                            type = ContactAction.ImportContacts,
                            displayName =
                            currentState.contactLists
                                .firstOrNull { it.id == contactListIds.firstOrNull() }?.name ?: "",
                            count = count,
                        ),
                    )
                }
                workManager.cancelWorkById(NotificationIds.noContactsAddedUuid)
            },
            onFailure = { error ->
                logErrorWithException(error, "Failed to upload contacts")
                analytics.trackEvent(EVENT_API_UPLOAD_NOT_STARTED)
                emit(Effect.UploadError(StringIds.bulkUploadError))
            },
        )
        // Each upload result, success or failure, ends with busy cleared.
        return Observable.just(Mutation.SetBusy(false))
    }

    /**
     * Every Action subclass has a branch in handleAction. Some come from the UI, while
     * OnDeviceContactsPageData comes from the paging sources.
     */
    sealed class Action {
        object LoadContactLists : Action()

        object Cancel : Action()

        data class SearchTextChanged(val text: String) : Action()

        object SelectAll : Action()

        object DeselectAll : Action()

        data class SelectedContact(
            val deviceContact: BasicDeviceContactInfo,
            val selected: Boolean,
        ) : Action()

        data class ContactListSelected(val contactList: ContactListDetails, val selected: Boolean) :
            Action()

        data class MoveToStep(val step: ContactsSelectionStep) : Action()

        object SelectContactLists : Action()

        object Continue : Action()

        data class UpdateConsentPermission(
            val permission: PermissionMode,
            val accepted: Boolean,
        ) : Action()

        object SelectVCardFile : Action()

        /**
         * Sent by paging-source callbacks, not by user input. It carries the loaded contacts back
         * into the reducer loop.
         */
        data class OnDeviceContactsPageData(val contacts: List<BasicDeviceContactInfo>) : Action()

        data class OpenKnowledgeBaseArticle(val article: PolicyUrl) : Action()

        /**
         * Reloads the lists and pre-selects the given one in a single action.
         */
        data class OnNewContactListCreated(val contactList: ContactListDetails) : Action()
    }

    /**
     * A null deviceContacts means nothing has loaded yet, and reduce uses that to spot the first
     * delivery. A non-null uri switches paging and upload to the file path. consentPermission
     * starts as Implied, so uploading is possible without a consent action.
     */
    data class State(
        val isBusy: Boolean = false,
        val uri: Uri? = null,
        val deviceContacts: List<BasicDeviceContactInfo>? = null,
        val vCardContacts: List<ContactDetails>? = null,
        val contactLists: List<ContactListDetails> = emptyList(),
        val selectedContactIds: Set<String> = emptySet(),
        val selectedContactLists: Set<String> = emptySet(),
        val selectedAllContacts: Boolean = false,
        val showContactsAccessAlert: Boolean = false,
        val showContactsPermissionSheet: Boolean = false,
        val showImpliedPermissionSheet: Boolean = false,
        val showExpressPermissionSheet: Boolean = false,
        val consentPermission: PermissionMode? = PermissionMode.Implied,
        val searchQuery: String = "",
        val step: ContactsSelectionStep = ContactsSelectionStep.StepDeviceContactsSelection,
    ) {
        /**
         * Gives 0 both before anything loads and for an empty loaded list.
         */
        val deviceContactCount: Int
            get() = deviceContacts?.size ?: 0

        /**
         * Becomes true with the first delivery, even an empty one, and then blocks re-parsing in
         * SelectVCardFile.
         */
        val hasDeviceContacts: Boolean
            get() = deviceContacts != null

        val hasSelectedContacts: Boolean
            get() = selectedContactIds.isNotEmpty()

        /**
         * Selected ids are counted even if they are not loaded, although the upload paths later
         * drop any they cannot match.
         */
        val canUpload: Boolean
            get() =
                selectedContactIds.isNotEmpty() &&
                    selectedContactLists.isNotEmpty() &&
                    consentPermission != null

        /**
         * Stays true from the time a uri is set until UpdateVCardContacts stores the parsed list.
         * A failed parse leaves it true.
         */
        val isVCardImportPending: Boolean
            get() = vCardContacts == null && uri != null

        /**
         * Checks membership of the id in the selected list ids.
         */
        fun isContactListSelected(contactListId: String): Boolean {
            return selectedContactLists.isNotEmpty() &&
                selectedContactLists.contains(contactListId)
        }
    }

    /**
     * reduce handles every Mutation subclass. Apart from SetBusy, each one describes a single
     * state change.
     */
    sealed class Mutation {
        data class SetBusy(val isBusy: Boolean) : Mutation()

        data class UpdateVCardContacts(val contacts: List<ContactDetails>) : Mutation()

        data class UpdateDeviceContacts(val contacts: List<BasicDeviceContactInfo>) : Mutation()

        data class UpdateContactLists(val lists: List<ContactListDetails>) : Mutation()

        data class UpdateSearchText(val text: String) : Mutation()

        data class UpdateAllContactsSelection(val selectAll: Boolean) : Mutation()

        data class UpdateContactSelection(
            val contact: BasicDeviceContactInfo,
            val selected: Boolean,
        ) : Mutation()

        data class UpdateStep(val step: ContactsSelectionStep) : Mutation()

        data class UpdateContactListSelection(
            val list: ContactListDetails,
            val selected: Boolean,
        ) : Mutation()

        data class UpdateConsentPermission(val permission: PermissionMode, val accepted: Boolean) :
            Mutation()
    }

    /**
     * Effects are one-off events sent through emit and are not kept in State.
     */
    sealed class Effect {
        object DismissAlert : Effect()

        /**
         * messageId is a resource id taken from StringIds; in this class it is always
         * bulkUploadError.
         */
        data class UploadError(val messageId: Int) : Effect()

        /**
         * totalContacts uses the server total when present, otherwise the local contact count.
         */
        data class UploadStarted(val activity: Activity, val totalContacts: Int) : Effect()

        data class UploadSuccess(
            val activity: Activity,
            val totalContacts: Int,
            val listName: String,
        ) : Effect()

        data class OpenWebUrl(val url: String) : Effect()
    }

    companion object {
        /**
         * Debounce window for search text before the paging source is rebuilt.
         */
        private const val QUERY_TEXT_CHANGED_DEBOUNCE_TIME_MS = 500L
        /**
         * These sizes are passed straight to PagingConfig.
         */
        private const val PAGE_SIZE = 125
        private const val PREFETCH_DISTANCE = 75

        /**
         * These strings are the names sent to analytics for screens and upload outcomes.
         */
        private const val SCREEN_BULK_UPLOAD_SELECT_CONTACTS = "S:Bulk Upload Select Contacts"
        private const val SCREEN_BULK_UPLOAD_SELECT_CONTACT_LISTS = "S:Bulk Upload Select Contact Lists"
        private const val EVENT_API_UPLOAD_SUCCEEDED = "E:Bulk Upload Succeeded"
        private const val EVENT_API_UPLOAD_STARTED = "E:Bulk Upload Started"
        private const val EVENT_API_UPLOAD_NOT_STARTED = "E:Bulk Upload Not Started"
    }
}
