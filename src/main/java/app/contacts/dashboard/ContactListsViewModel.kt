package app.contacts.dashboard

import analytics.CompositeAnalytics
import androidx.lifecycle.ViewModel
import app.contacts3.GetContactListsUseCase
import app.changeevent.ChangeEvent
import io.reactivex.rxjava3.core.Observable

/**
 * Lifecycle bridge for [ContactListsViewModel2].
 *
 * Holds the presenter and disposes it in [onCleared].
 */
class ContactListsViewModel(
    analytics: CompositeAnalytics,
    getContactListsUseCase: GetContactListsUseCase,
    contactListEvents: Observable<ChangeEvent>
) : ViewModel() {

    /**
     * Built once per ViewModel instance, so the presenter survives configuration changes and lives
     * until onCleared.
     */
    val presenter = ContactListsViewModel2(
        analytics,
        getContactListsUseCase,
        contactListEvents = contactListEvents
    )

    /** The lists' menu shows while the tab is visible. */
    fun onVisibilityChanged(visible: Boolean) =
        presenter.actions.accept(ContactListsViewModel2.ContactListAction.SetMenuVisibility(visible))

    override fun onCleared() = presenter.dispose()
}
