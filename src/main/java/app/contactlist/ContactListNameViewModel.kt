package app.contactlist

import analytics.CompositeAnalytics
import androidx.lifecycle.ViewModel
import app.contacts3.CreateContactListUseCase
import app.contacts3.GetContactListUseCase
import app.contacts3.UpdateContactListUseCase

/**
 * Lifecycle bridge for [ContactListEditor]: the list-name dialog's editor lives as long as the
 * screen's view model and is disposed in [onCleared].
 */
class ContactListNameViewModel(
    analytics: CompositeAnalytics,
    createContactListUseCase: CreateContactListUseCase,
    getContactListUseCase: GetContactListUseCase,
    updateContactListUseCase: UpdateContactListUseCase,
) : ViewModel() {

    val state = ContactListEditor(analytics, createContactListUseCase, getContactListUseCase, updateContactListUseCase)

    override fun onCleared() = state.dispose()
}
