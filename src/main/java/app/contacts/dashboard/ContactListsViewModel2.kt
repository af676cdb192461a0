/*
 * Drives the contacts dashboard screen by turning UI actions into state mutations, one-off side
 * effects and analytics calls. handleAction either returns mutations, which reduce folds into
 * State, or emits a side effect and returns nothing. Loading lists always emits SetBusy(true)
 * first and then an UpdateContactsList that clears the busy flag. Outside change events are
 * debounced and fed back in as Refresh actions, so every reload takes the same path as a user
 * action. The change-event subscription is added to disposables.
 */
package app.contacts.dashboard

import analytics.CompositeAnalytics
import app.address.ContactListDetails
import app.address.toContactListDetails
import app.changeevent.ChangeEvent
import app.contacts3.GetContactListsUseCase
import com.melvevex.appgateway.contacts.ContactList
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import app.base.BaseViewModel

/**
 * backgroundScheduler only sets where the list query is subscribed, and initialState is handed to
 * the base class as the starting State.
 */
class ContactListsViewModel2(
    private val analytics: CompositeAnalytics,
    private val getContactLists: GetContactListsUseCase,
    private val backgroundScheduler: Scheduler = Schedulers.io(),
    contactListEvents: Observable<ChangeEvent>,
    initialState: State = State(),
) : BaseViewModel<ContactListsViewModel2.ContactListAction, ContactListsViewModel2.ContactListMutation, ContactListsViewModel2.State, ContactListsViewModel2.ContactListSideEffect>(initialState) {

    /**
     * A null lists value means nothing has been loaded yet. An empty list means a load finished
     * with no lists.
     */
    data class State(
        val isBusy: Boolean = false,
        val lists: List<ContactListDetails>? = null,
        val menuVisible: Boolean = true)


    sealed class ContactListMutation {
        /**
         * Replacing the lists and the busy flag in one mutation avoids a state where new lists
         * show while the spinner is still on.
         */
        data class UpdateContactsList(val contactList: List<ContactListDetails>, val isBusy: Boolean) : ContactListMutation()
        data class SetBusy(val busy: Boolean) : ContactListMutation()
        data class SetMenuVisibility(val visible: Boolean) : ContactListMutation()
    }

    sealed class ContactListAction {
        object ContactsDashboardViewed : ContactListAction()
        object AddContactsTapped : ContactListAction()
        object ScanContactTapped : ContactListAction()
        object AddSingleContactTapped : ContactListAction()
        object BulkUploadTapped : ContactListAction()
        object CopyContactListMenuTapped : ContactListAction()
        object Refresh : ContactListAction()
        data class ContactListTapped(val contactList: ContactListDetails, val isTabletScreen: Boolean) : ContactListAction()
        data class SetMenuVisibility(val visible: Boolean) : ContactListAction()
    }

    /**
     * Side effects are sent through emit instead of being stored in State, so a navigation request
     * does not repeat when State is reduced again.
     */
    sealed class ContactListSideEffect {
        sealed class DetailsEffect : ContactListSideEffect()
        data class UpdateContactListDetails(val contactList: ContactListDetails) : ContactListSideEffect()
        data class ShowContactListDetails(val contactList: ContactListDetails) : ContactListSideEffect()

        sealed class MessageEffect : ContactListSideEffect()
        object OpenAddContact : ContactListSideEffect()
        object OpenScanContact : ContactListSideEffect()
        object OpenBulkUpload : ContactListSideEffect()
    }

    init {
        // Reload the lists once a burst of change events has settled
        contactListEvents
                .debounce(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // The event value is ignored, and every settled burst triggers the same full
                    // reload. For example, events at 0, 200 and 400 ms give one Refresh at about
                    // 900 ms.
                    emitRefresh(it)
                }
                .addTo(disposables)
    }

    private fun emitRefresh(event: ChangeEvent) {
        actions.accept(ContactListAction.Refresh)
    }

    /**
     * Pure function: each mutation copies State and changes only its own fields, so the fields it
     * does not name keep their values.
     */
    fun reduceState(state: State, mutation: ContactListMutation): State = when (mutation) {
        is ContactListMutation.UpdateContactsList -> state.copy(isBusy = mutation.isBusy, lists = mutation.contactList)
        is ContactListMutation.SetBusy -> state.copy(isBusy = mutation.busy)
        is ContactListMutation.SetMenuVisibility -> state.copy(menuVisible = mutation.visible)
    }

    private fun loadContactLists(): Observable<ContactListMutation> {
        return getContactLists.filter(null, false)
                .subscribeOn(backgroundScheduler)
                .flatMap { list -> toContactListsMutation(list) }
                .startWithItem(ContactListMutation.SetBusy(true))
    }

    private fun toContactListsMutation(lists: List<ContactList>): Observable<ContactListMutation> = Observable.just(

            ContactListMutation.UpdateContactsList(lists.map { it.toContactListDetails() }, isBusy = false))



    override fun handleAction(action: ContactListAction): Observable<ContactListMutation> = when (action) {

            is ContactListAction.ContactsDashboardViewed -> {
                analytics.trackScreen2("S:Contacts Dashboard - Email Lists")

                // Only load when no lists are shown yet
                val lists = currentState.lists
                // A non-empty list skips the reload when the dashboard is viewed again. A null or
                // empty list loads again.
                if (lists != null && lists.isNotEmpty())
                    Observable.empty()
                else
                    loadContactLists()
            }
            is ContactListAction.ContactListTapped -> {
                analytics.trackEvent("U:List Selected")

                val isTabletScreen = action.isTabletScreen
                // On a tablet the effect updates the details already on screen. Otherwise a
                // separate details view is requested.
                if (isTabletScreen) {
                    emit(ContactListSideEffect.UpdateContactListDetails(action.contactList))
                } else {
                    emit(ContactListSideEffect.ShowContactListDetails(action.contactList))
                }
                // The tap only sends a side effect, so no mutation is returned and State stays the
                // same.
                Observable.empty()
            }
            ContactListAction.CopyContactListMenuTapped -> {
                analytics.trackEvent("U:Copy Contact List Menu Tapped")
                Observable.empty()
            }
            is ContactListAction.Refresh -> loadContactLists()

            is ContactListAction.AddContactsTapped -> {
                analytics.trackEvent("U:Add Contacts Button Tapped")
                Observable.empty()
            }
            is ContactListAction.AddSingleContactTapped -> {
                analytics.trackEvent("U:Add Single Contact Tapped")
                emit(ContactListSideEffect.OpenAddContact)
                Observable.empty()
            }
            is ContactListAction.BulkUploadTapped -> {
                analytics.trackEvent("U:Bulk Upload Tapped")
                emit(ContactListSideEffect.OpenBulkUpload)
                Observable.empty()
            }
            is ContactListAction.ScanContactTapped -> {
                analytics.trackEvent("U:Scan Contact Tapped")
                emit(ContactListSideEffect.OpenScanContact)
                Observable.empty()
            }
            is ContactListAction.SetMenuVisibility -> Observable.just(ContactListMutation.SetMenuVisibility(action.visible))
        }

    /**
     * Delegates to reduceState so the reducer can also be called directly with any State and
     * mutation.
     */
    override fun reduce(state: State, mutation: ContactListMutation) = reduceState(state, mutation)
}
