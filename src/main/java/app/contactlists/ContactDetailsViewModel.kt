/*
 * Ties a contact details store to the Android ViewModel lifecycle, so the store outlives
 * configuration changes. The constructor passes the contact id, analytics and each use case
 * straight to the store.
 */
package app.contactlists

import androidx.lifecycle.ViewModel
import analytics.CompositeAnalytics
import app.contacts3.GetContactUseCase
import app.contacts3.ContactEventsUseCase
import app.contacts3.GetContactListsUseCase
import app.contacts3.ProviderSupplierAlt

internal class ContactDetailsViewModel(
    contactId: String,
    analytics: CompositeAnalytics,
    getContactUseCase: GetContactUseCase,
    contactEventsUseCase: ContactEventsUseCase,
    getCustomFieldsUseCase: ProviderSupplierAlt,
    getContactListsUseCase: GetContactListsUseCase
) :
    ViewModel() {

    /**
     * Built once at construction from a default State, so the store always starts from defaults
     * for this contact id.
     */
    val viewState = ContactDetailsStore(
        contactId = contactId,
        analytics = analytics,
        getContactUseCase = getContactUseCase,
        getContactListsUseCase = getContactListsUseCase,
        getCustomFieldsUseCase = getCustomFieldsUseCase,
        contactEventsUseCase = contactEventsUseCase,
        initialState = ContactDetailsStore.State()
    )
}
