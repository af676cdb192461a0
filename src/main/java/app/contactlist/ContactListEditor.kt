/*
 * Validates a contact list name, then creates a new list or renames an existing one through use
 * cases that run on a background scheduler. Each action returns a stream of StateChange values
 * that reduce folds into State. Success and failure results go out as one-off effects through emit
 * rather than as state. A valid request stream starts with SetBusy(true) and ends with
 * SetBusy(false), whether it succeeds, gets an error response or throws. An invalid name emits its
 * error effect at once and returns an empty stream, so the busy flag never changes.
 */
package app.contactlist

import analytics.CompositeAnalytics
import app.address.ContactListDetails
import app.address.toContactListDetails
import app.contactlist.ContactListEditor.ContactListAction
import app.contactlist.ContactListEditor.ContactListAction.CancelCreate
import app.contactlist.ContactListEditor.ContactListAction.CreateContactList
import app.contactlist.ContactListEditor.ContactListAction.RenameContactList
import app.contactlist.ContactListEditor.ContactListEffect
import app.contactlist.ContactListEditor.ContactListEffect.ContactListNameError
import app.contactlist.ContactListEditor.ContactListEffect.CreateContactListError
import app.contactlist.ContactListEditor.ContactListEffect.CreateContactListSuccess
import app.contactlist.ContactListEditor.ContactListEffect.RenameContactListSuccess
import app.contactlist.ContactListEditor.StateChange
import app.contactlist.ContactListEditor.StateChange.SetBusy
import app.contacts.StringIds
import app.util2.AppLog
import app.changeevent.containsEmoji
import app.contacts3.CreateContactListUseCase
import app.contacts3.GetContactListUseCase
import app.contacts3.UpdateContactListUseCase
import app.base.BaseViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Date

public class ContactListEditor(
    private val analytics: CompositeAnalytics,
    private val createContactList: CreateContactListUseCase,
    private val getContactListUseCase: GetContactListUseCase,
    private val updateContactListUseCase: UpdateContactListUseCase,
    private val backgroundScheduler: Scheduler = Schedulers.io(),
    initialState: State = State(),
) : BaseViewModel<ContactListAction, StateChange, ContactListEditor.State, ContactListEffect>(
    initialState
) {
    /**
     * Upper bound on name length in UTF-16 chars, enforced by validateName and exposed through
     * getMaxNameLength so callers can read the same limit.
     */
    private val maxNameLength = 255

    /**
     * State of the contact list editor
     * @property isBusy true while a request is in progress
     */
    public data class State(
        val isBusy: Boolean = false,
        val name: String = "",
    )

    /**
     * Possible actions that can change the state
     */
    public sealed class ContactListAction {
        public data class CreateContactList(val name: String) : ContactListAction()
        /**
         * Renames the list with the given id; newName goes through the same validation as a new
         * name.
         */
        public data class RenameContactList(val contactListId: String, val newName: String) :
            ContactListAction()

        /**
         * A singleton with no data, so handleAction matches it by equality rather than with is.
         */
        public object CancelCreate : ContactListAction()
    }

    /**
     * Possible state changes
     */
    public sealed class StateChange {
        public data class SetBusy(val busy: Boolean) : StateChange()
    }

    /**
     * Possible UI effects that are triggered as a result of this ViewModel
     */
    public sealed class ContactListEffect {
        /**
         * Emitted for validation failures and for a 409 response, meaning the name itself is the
         * problem.
         */
        public data class ContactListNameError(
            val errorMessage: Int,
        ) : ContactListEffect()

        /**
         * Emitted for any other failed create, and also for every non-409 rename failure.
         */
        public data class CreateContactListError(
            val errorMessage: Int,
        ) : ContactListEffect()

        public data class CreateContactListSuccess(
            val contactListDetails: ContactListDetails
        ) : ContactListEffect()

        public data class RenameContactListSuccess(
            val contactListDetails: ContactListDetails
        ) : ContactListEffect()
    }

    /**
     * SetBusy is the only StateChange, so this when is exhaustive; adding a subclass forces a new
     * branch here.
     */
    override fun reduce(state: State, mutation: StateChange): State = when (mutation) {
        is SetBusy -> state.copy(isBusy = mutation.busy)
    }

    override fun handleAction(action: ContactListAction): Observable<StateChange> {
        return when (action) {
            CancelCreate -> handleCancel()
            is CreateContactList -> createList(action.name)
            is RenameContactList -> renameList(action.contactListId, action.newName)
        }
    }

    private fun handleCancel(): Observable<StateChange> {
        analytics.trackEvent("U:Create New List Canceled")
        // Cancel only records analytics and emits no state change.
        return Observable.empty()
    }

    private fun createList(name: String): Observable<StateChange> {
        // Validation runs before the analytics event, so rejected names are never tracked as
        // confirmed.
        val isValid = validateName(name)

        return if (isValid) {
            analytics.trackEvent("U:Create New List Confirmed")

            // Only the name comes from input; the other fields are fixed defaults. The success
            // effect carries the details from the response body, not this request.
            val request = ContactListDetails("", name, 0, false, false, Date(), Date(), 0, 0, 0)

            // startWith puts SetBusy(true) ahead of any result, so observers see busy true, then
            // false once the single response or error arrives.
            createContactList.createContactList(request)
                .subscribeOn(backgroundScheduler)
                .flatMapObservable<StateChange> { response ->
                    if (response.isSuccessful && response.body() != null) {
                        analytics.trackEvent("E:New List Created")
                        val details = response.body()!!.toContactListDetails()
                        emit(CreateContactListSuccess(details))
                    } else {
                        // A 409 becomes a name-taken error on the name field; any other failure
                        // code, or a success with a null body, becomes the generic create error.
                        // For example, a 500 yields CreateContactListError.
                        if (response.code() == 409) {
                            emit(ContactListNameError(StringIds.errorNameTaken))
                        } else {
                            emit(CreateContactListError(StringIds.errorCreateFailed))
                        }
                    }
                    // Effects are fired as side effects above; the stream itself carries only
                    // SetBusy(false), so busy clears whichever branch ran.
                    Observable.just(SetBusy(false))
                }
                .onErrorReturn { error ->
                    AppLog.logErrorWithException(error, "Failed to create new contact list")
                    // onErrorReturn turns a thrown error into a final SetBusy(false), so the
                    // stream completes without an error.
                    emit(CreateContactListError(StringIds.errorCreateFailed))
                    SetBusy(false)
                }
                .startWith(Observable.just(SetBusy(true)))
        } else {
            Observable.empty()
        }
    }

    private fun renameList(
        contactListId: String,
        newName: String,
    ): Observable<StateChange> {
        val isValid = validateName(newName)

        return if (isValid) {
            // The current list is fetched first so the update sends the full existing details with
            // only the name replaced.
            getContactListUseCase.fetchContactList(contactListId, false)
                .subscribeOn(backgroundScheduler)
                .flatMapObservable<StateChange> { result ->
                    result.fold(
                        onSuccess = { contactList ->
                            val updated = contactList.toContactListDetails().copy(
                                name = newName
                            )

                            updateContactListUseCase.updateContactList(updated)
                                .flatMapObservable { response ->
                                    if (response.isSuccessful && response.body() != null) {
                                        val details = response.body()!!.toContactListDetails()
                                        emit(RenameContactListSuccess(details))
                                    } else {
                                        if (response.code() == 409) {
                                            emit(ContactListNameError(StringIds.errorNameTaken))
                                        } else {
                                            emit(CreateContactListError(StringIds.errorCreateFailed))
                                        }
                                    }
                                    // This SetBusy(false) ends the inner update stream, which
                                    // flatMapObservable forwards as the outer result.
                                    Observable.just(SetBusy(false))
                                }
                        },
                        onFailure = { error ->
                            AppLog.logErrorWithException(error, "Failed to get contact list details")
                            emit(CreateContactListError(StringIds.errorCreateFailed))
                            Observable.just(SetBusy(false))
                        }
                    )
                }
                .onErrorReturn { error ->
                    AppLog.logErrorWithException(error, "Failed to create new contact list")
                    // This handler sits outside the nested flatMap, so it also catches errors
                    // thrown by updateContactList, not just by the fetch.
                    emit(CreateContactListError(StringIds.errorCreateFailed))
                    SetBusy(false)
                }
                .startWith(Observable.just(SetBusy(true)))
        } else {
            Observable.empty()
        }
    }

    /**
     * Checks run in order and stop at the first failure, so only one error is emitted. For
     * example, 300 emoji characters report too long, not emoji.
     */
    private fun validateName(name: String): Boolean {
        return when {
            name.isBlank() -> {
                emit(ContactListNameError(StringIds.errorNameBlank))
                false
            }

            // length counts UTF-16 chars, so a name of 256 chars fails even when some of them are
            // surrogate halves of one symbol.
            name.length > maxNameLength -> {
                emit(ContactListNameError(StringIds.errorNameTooLong))
                false
            }

            name.containsEmoji() -> {
                emit(ContactListNameError(StringIds.errorNameHasEmoji))
                false
            }

            else -> {
                true
            }
        }
    }

    public fun getMaxNameLength(): Int = maxNameLength
}
