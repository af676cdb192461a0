package app.contacts.dashboard

import analytics.CompositeAnalytics
import androidx.lifecycle.ViewModel
import app.contacts3.ContactFilter
import xy.o_2

/**
 * Lifecycle bridge for [ContactListsViewModel2].
 *
 * Holds the presenter and disposes it in [onCleared].
 */
class ContactListsViewModel(
    analytics: CompositeAnalytics,
    getContactListsUseCase: ContactFilter,
    contactListEvents: o_2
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

    override fun onCleared() = presenter.dispose()
}
