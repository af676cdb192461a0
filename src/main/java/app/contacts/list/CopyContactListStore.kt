/*
 * Drives a screen that copies the contacts of one fixed source list into a list the user picks.
 * Each Action goes through handleAction, which returns a stream of Mutations, and reduce folds
 * each Mutation into a new immutable State. LoadContactLists has to run before StartCopy, because
 * the copy reads sourceList from state, and that is set only when the loaded lists are reduced.
 * Copy outcomes are passed to emit as one-off CopyEvents, separate from State, and copies that are
 * still running are handed to the bulk activity poller.
 */
package app.contacts.list

import app.account.ContactAction
import app.address.ContactListDetails
import app.address.toContactListDetails
import app.contacts.CopyListStrings
import app.contacts3.GetContactListsUseCase
import app.contacts3.ContactQuery
import app.util2.AppLog.logErrorWithException
import analytics.CompositeAnalytics
import app.base.BaseViewModel
import bulk.activity.BulkActivityPoller
import com.melvevex.account.PendingBulkActivity
import com.melvevex.appgateway.contacts.Activity
import com.melvevex.appgateway.contacts.ContactList
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

class CopyContactListStore(
    private val analytics: CompositeAnalytics,
    private val sourceListId: String,
    private val getContactLists: GetContactListsUseCase,
    private val copyContactsUseCase: ContactQuery,
    private val bulkActivityMonitor: BulkActivityPoller,
    private val backgroundScheduler: Scheduler = Schedulers.io(),
    initialState: State
) : BaseViewModel<CopyContactListStore.Action, CopyContactListStore.Mutation, CopyContactListStore.State, CopyContactListStore.CopyEvent>(initialState) {

    /**
     * A null contactLists means the lists have not loaded yet, which is what hasContactLists
     * reports. sourceList stays null until a load succeeds and contains sourceListId.
     */
    data class State(
        val isBusy: Boolean = false,
        val contactLists: List<ContactListDetails>? = null,
        val sourceList: ContactListDetails? = null,
        val selectedList: ContactListDetails? = null,
        val error: Throwable? = null
    ) {
        val hasContactLists: Boolean
            get() = contactLists != null

        val hasError: Boolean
            get() = error != null

        val hasSelectedList: Boolean
            get() = selectedList != null
    }

    sealed class Action {
        object LoadContactLists : Action()
        data class SelectList(val list: ContactListDetails) : Action()
        object StartCopy : Action()
    }

    sealed class CopyEvent {
        data class CopyCompleted(val stringResId: Int, val count: Int, val destinationListName: String) : CopyEvent()
        data class CopyError(val stringResId: Int, val count: Int, val destinationListName: String) : CopyEvent()
        data class CopyInitialized(val stringResId: Int, val count: Int, val destinationListName: String) : CopyEvent()
    }

    sealed class Mutation {
        data class SetBusy(val isBusy: Boolean) : Mutation()
        data class SetContactLists(val contactLists: List<ContactListDetails>) : Mutation()
        data class SetError(val error: Throwable?) : Mutation()
        data class SelectList(val list: ContactListDetails) : Mutation()
    }

    override fun handleAction(action: Action): Observable<Mutation> = when (action) {
        Action.LoadContactLists -> loadContactLists()
        is Action.SelectList -> Observable.just(Mutation.SelectList(action.list))
        Action.StartCopy -> {
            // With nothing selected, StartCopy produces no mutations. The !! on sourceList throws
            // if the lists were never loaded or the source id was not among them.
            val list = currentState.selectedList
            if (list != null) {
                val source = currentState.sourceList!!
                copyList(
                    sourceListId = sourceListId,
                    destinationListId = list.id,
                    count = source.contactCount,
                    destinationListName = list.name
                )
            } else {
                Observable.empty()
            }
        }
    }

    override fun reduce(state: State, mutation: Mutation): State = when (mutation) {
        is Mutation.SetBusy -> state.copy(isBusy = mutation.isBusy)
        is Mutation.SetContactLists -> {
            // The source list is split out of the loaded lists so that it cannot be chosen as the
            // destination. For example, loading A, B and C with source B gives contactLists [A, C]
            // and sourceList B. This mutation also clears isBusy, so a successful load needs no
            // separate SetBusy(false).
            val contactListsWithoutSource = mutation.contactLists.filter { list -> list.id != this.sourceListId }
            val sourceList = mutation.contactLists.firstOrNull { list -> list.id == this.sourceListId }
            state.copy(isBusy = false, contactLists = contactListsWithoutSource, sourceList = sourceList)
        }
        is Mutation.SetError -> state.copy(error = mutation.error)
        is Mutation.SelectList -> state.copy(selectedList = mutation.list)
    }

    /**
     * The query result is cast to Single<Result<Activity>> and runs on backgroundScheduler.
     * startWithItem emits SetBusy(true) before the query result arrives.
     */
    private fun copyList(
        sourceListId: String,
        destinationListId: String,
        count: Int,
        destinationListName: String
    ): Observable<Mutation> = (copyContactsUseCase.query(sourceListId, destinationListId) as Single<Result<Activity>>)
        .subscribeOn(backgroundScheduler)
        .flatMapObservable { result -> handleCopyResult(count, destinationListName, result) }
        .startWithItem(Mutation.SetBusy(true))

    /**
     * A failed Result is reported only as a CopyError event, never through State.error, so it does
     * not show as a load error.
     */
    private fun handleCopyResult(
        count: Int,
        destinationListName: String,
        it: Result<Activity>
    ): Observable<Mutation> = when (val error = it.exceptionOrNull()) {
        null -> {
            val activity = it.getOrThrow()
            when (activity.state) {
                // In these states the copy is not finished yet. Registering the activity id with
                // the poller lets its progress be followed after this method returns.
                Activity.ActivityState.INITIALIZED, Activity.ActivityState.PROCESSING -> {
                    analytics.trackEvent("E:Copy Contact List Started")
                    emit(CopyEvent.CopyInitialized(CopyListStrings.copyInitialized, count, destinationListName))
                    bulkActivityMonitor.addPendingActivity(PendingBulkActivity(
                        id = activity.id,
                        type = ContactAction.CopyContacts,
                        displayName = ""
                    ))
                }
                Activity.ActivityState.COMPLETED -> {
                    analytics.trackEvent("E:Copy Contact List Success")
                    emit(CopyEvent.CopyCompleted(CopyListStrings.copyCompleted, count, destinationListName))
                }
                Activity.ActivityState.CANCELLED,
                Activity.ActivityState.FAILED,
                Activity.ActivityState.TIMED_OUT -> {
                    analytics.trackEvent("E:Copy Contact List Failed")
                    emit(CopyEvent.CopyError(CopyListStrings.copyError, count, destinationListName))
                }
            }
            // Busy is cleared for every activity state, including while the copy is still
            // processing in the background.
            Observable.just(Mutation.SetBusy(false))
        }
        else -> {
            logErrorWithException(error, "Failed to copy list")
            emit(CopyEvent.CopyError(CopyListStrings.copyError, count, destinationListName))
            Observable.just(Mutation.SetBusy(false))
        }
    }

    /**
     * The stream emits SetBusy(true) first and then clears any earlier error, so a retry starts
     * clean. Any error from the use case or from sorting becomes SetBusy(false) followed by
     * SetError, so the stream does not terminate with an error.
     */
    private fun loadContactLists(): Observable<Mutation> = getContactLists.filter(null, false)
        .subscribeOn(backgroundScheduler)
        .flatMap { result -> sortContactLists(result) }
        .onErrorResumeNext { error: Throwable -> errorResult(error) }
        .startWithArray(Mutation.SetBusy(true), Mutation.SetError(null))

    /**
     * Each ContactList is converted to ContactListDetails and ordered by name before a single
     * SetContactLists mutation is emitted.
     */
    private fun sortContactLists(result: List<ContactList>): Observable<Mutation> {
        val lists = result
            .map(ContactList::toContactListDetails)
            .sortedWith(ListNameComparator())
        return Observable.just(Mutation.SetContactLists(lists))
    }

    private fun errorResult(error: Throwable): Observable<Mutation> =
        Observable.just(Mutation.SetBusy(false), Mutation.SetError(error))

    /**
     * Orders lists by name in ascending order using compareValues.
     */
    private class ListNameComparator : Comparator<ContactListDetails> {
        override fun compare(first: ContactListDetails, second: ContactListDetails): Int =
            compareValues(first.name, second.name)
    }
}
