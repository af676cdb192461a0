/*
 * Drives a screen for choosing which contact lists a contact belongs to: actions go through
 * processAction into streams of mutations, reduceState folds each mutation into an immutable
 * ViewState, and one-shot messages leave through emit as Effects. Loading fetches the contact on
 * the background scheduler, then the available lists, and preselects the contact's current
 * memberships. Ticking or clearing a list only changes the in-memory selection. Nothing is saved
 * until the done action copies the selection into the contact's listMemberships and sends it to
 * the update use case. Both load paths raise the busy flag first, and the UpdateContact or
 * SetBusy(false) that ends each load clears it.
 */
package app.contactlists

import androidx.annotation.StringRes
import com.melvevex.appgateway.contacts.ContactList
import analytics.CompositeAnalytics
import app.address.ContactDetails
import app.address.ContactListDetails
import app.address.toContactListDetails
import app.api2.ApiError
import app.contacts.StringIds
import app.contacts3.GetContactListsUseCase
import app.contacts3.GetContactUseCase
import app.contacts3.UpdateContactUseCase
import app.util2.AppLog
import app.base.BaseViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * contactId fixes which contact is loaded and saved for the model's whole life.
 * backgroundScheduler defaults to the io scheduler, and only the contact fetch is subscribed on
 * it.
 */
internal class ContactListsViewModel(
        private val contactId: String,
        private val analytics: CompositeAnalytics,
        private val getContactUseCase: GetContactUseCase,
        private val getContactListsUseCase: GetContactListsUseCase,
        private val updateContactUseCase: UpdateContactUseCase,
        initialState: ViewState,
        private val backgroundScheduler: Scheduler = Schedulers.io()
) : BaseViewModel<ContactListsViewModel.Action, ContactListsViewModel.Mutation, ContactListsViewModel.ViewState,
        ContactListsViewModel.Effect>(initialState) {

    sealed class Action {
        data object LoadContact : Action()

        data class SelectedList(val listId: String, val selected: Boolean) : Action()

        data object OnDoneButtonTapped : Action()

        /**
         * Sent after a new list is made, so that the lists are reloaded and that list joins the
         * selection.
         */
        data class NewListCreated(val contactListDetails: ContactListDetails) : Action()
    }

    sealed class Mutation {
        data class UpdateContact(
                val contact: ContactDetails,
                val allLists: List<ContactListDetails>,
                val selected: Set<String>
        ) : Mutation()

        data class SetBusy(val busy: Boolean) : Mutation()

        data class UpdateListSelection(val listId: String, val selected: Boolean) : Mutation()
    }

    /**
     * selectedLists holds list ids; availableLists stays null until the first UpdateContact is
     * reduced.
     */
    data class ViewState(
            val isBusy: Boolean = false,
            val contact: ContactDetails? = null,
            val selectedLists: Set<String> = setOf(),
            val availableLists: List<ContactListDetails>? = null
    ) {
        fun hasContactAndSelectedLists() = contact != null && selectedLists.isNotEmpty()

        fun isListSelected(id: String) = selectedLists.contains(id)
    }

    /**
     * Each effect carries a string resource id and is sent through emit rather than stored in
     * ViewState.
     */
    sealed class Effect {
        data class UpdateContactSuccess(@StringRes val messageId: Int) : Effect()

        data class ShowFailureMessage(@StringRes val messageId: Int) : Effect()
        data class ShowWarnMessage(@StringRes val messageId: Int) : Effect()
    }

    override fun handleAction(action: Action): Observable<Mutation> = processAction(action)

    override fun reduce(state: ViewState, mutation: Mutation): ViewState = reduceState(state, mutation)

    /**
     * processAction passes the created list's id here. Each emission of the lists stream is
     * rebuilt into a mutation, and switchMap drops the previous inner stream when a newer set of
     * lists arrives.
     */
    private fun loadListsForContact(contactId: String): Observable<Mutation> =
            getContactListsUseCase
                    .filter(null, false)
                    .switchMap { buildSelectedListsMutation(contactId,it) }
                    .startWithItem(Mutation.SetBusy(true))

    private fun buildSelectedListsMutation(contactId: String, lists: List<ContactList>): Observable<Mutation> {
        val allLists = lists.map { it.toContactListDetails() }

        // Adds the matching list to the current selection when it is among the loaded lists
        val selected = allLists.firstOrNull { contactId == it.id }?.let { newlyCreatedList ->
            currentState
                    .selectedLists
                    .toMutableSet()
                    .apply { add(newlyCreatedList.id) }
        } ?: currentState.selectedLists

        // Without a loaded contact, the fresh lists are dropped and only the busy flag is cleared.
        // Otherwise, for example, selection {a} plus a new list n present among the loaded lists
        // yields UpdateContact with selected {a, n}.
        val contact = currentState.contact ?: return Observable.just(Mutation.SetBusy(false))
        return Observable.just(
                    Mutation.UpdateContact(
                            contact,
                            allLists,
                            selected))
    }

    /**
     * Busy is set true first via startWithItem. On success it switches to the lists stream. On
     * failure it logs the error, emits the no-connection message for ApiError.NoConnection or the
     * generic load-failed message for anything else, and clears busy.
     */
    private fun loadContact(contactId: String): Observable<Mutation> =
            getContactUseCase
                    .getContact(contactId)
                    .subscribeOn(backgroundScheduler)
                    .flatMapObservable { result ->
                        result.fold(
                                onSuccess = { contact ->
                                    getContactListsUseCase.filter(null, false)
                                            .switchMap { contactListsList: List<ContactList> ->
                                                val listIds = contact.listMemberships ?: emptyList()
                                                val allLists = contactListsList.map { it.toContactListDetails() }
                                                // Memberships are only derived while nothing is
                                                // selected yet, so a later emission of the lists
                                                // stream does not overwrite choices the user already
                                                // made. Example: memberships [a, c] with loaded
                                                // lists a and b gives {a}, because c is not among
                                                // the loaded lists.
                                                val selectedLists =
                                                        currentState.selectedLists.ifEmpty {
                                                            allLists
                                                                    .mapNotNull { if (listIds.contains(it.id)) it.id else null }
                                                                    .toSet()
                                                        }
                                                Observable.just(
                                                        Mutation.UpdateContact(contact, allLists, selectedLists))
                                            }
                                },
                                onFailure = { throwable ->
                                    AppLog.logErrorWithException(throwable, "Failed to load contact details")
                                    val resId =
                                            if (throwable is ApiError.NoConnection)
                                                StringIds.noConnectionMessage
                                            else
                                                StringIds.loadContactFailedMessage

                                    emit(Effect.ShowFailureMessage(resId))
                                    Observable.just(Mutation.SetBusy(false))
                                })
                    }
                    .startWithItem(Mutation.SetBusy(true))

    /**
     * On success it tracks an analytics event and emits the updated message; on failure it logs
     * and emits the failure message. Both paths end by clearing busy.
     */
    private fun saveContact(contact: ContactDetails): Observable<Mutation> =
            updateContactUseCase
                    .updateContact(contact)
                    .flatMapObservable { result ->
                        result.fold(
                                onSuccess = {
                                    analytics.trackEvent("E:Contact Details Update Lists Success")
                                    emit(Effect.UpdateContactSuccess(StringIds.contactListsUpdatedMessage))
                                    Observable.just(Mutation.SetBusy(false))
                                },
                                onFailure = { throwable ->
                                    AppLog.logErrorWithException(throwable, "Failed to update contact lists")
                                    emit(Effect.ShowFailureMessage(StringIds.contactListsUpdateFailedMessage))
                                    Observable.just(Mutation.SetBusy(false))
                                })
                    }

    private fun processAction(action: Action): Observable<Mutation> =
            when (action) {
                is Action.LoadContact -> loadContact(contactId)

                is Action.SelectedList -> {
                    analytics.trackEvent("U:Contact Details Select Lists Tapped")

                    Observable.just(Mutation.UpdateListSelection(action.listId, action.selected))
                }

                is Action.OnDoneButtonTapped -> {
                    // Saving with no list selected is refused with a warning and produces no
                    // mutation.
                    if (currentState.selectedLists.isEmpty()) {
                        emit(Effect.ShowWarnMessage(StringIds.selectListRequiredMessage))
                        Observable.empty()
                    } else {
                        // With no contact loaded yet the tap does nothing. Otherwise the
                        // memberships are replaced wholesale by the current selection, in the
                        // set's iteration order.
                        currentState.contact?.let {
                            val contact = it.copy(listMemberships = currentState.selectedLists.map { listId -> listId })
                            saveContact(contact)
                        } ?: Observable.empty()
                    }
                }

                is Action.NewListCreated -> loadListsForContact(action.contactListDetails.id)
            }

    /**
     * UpdateContact also clears busy, so a finished load needs no separate SetBusy(false).
     */
    private fun reduceState(state: ViewState, mutation: Mutation): ViewState =
            when (mutation) {
                is Mutation.UpdateContact ->
                    state.copy(
                            isBusy = false,
                            contact = mutation.contact,
                            selectedLists = mutation.selected.toSet(),
                            availableLists = mutation.allLists)

                is Mutation.SetBusy -> state.copy(isBusy = mutation.busy)

                is Mutation.UpdateListSelection ->
                    state.copy(
                            selectedLists =
                                    currentState.selectedLists.toMutableSet().apply {
                                        // Adds or removes the id on a copy of the selection;
                                        // adding an id that is already present, or removing one
                                        // that is absent, leaves the set unchanged.
                                        if (mutation.selected) add(mutation.listId) else remove(mutation.listId)
                                    })
            }
}
