/*
 * Wraps ContactListsViewModel in an Android ViewModel, building the inner model once with an empty
 * ViewState so that it lives as long as the holder. Callers reach it through getViewModel.
 */
package app.contactlists

import androidx.lifecycle.ViewModel
import analytics.CompositeAnalytics
import app.contactlists.ContactListsViewModel.ViewState
import app.contacts3.GetContactListsUseCase
import app.contacts3.GetContactUseCase
import app.contacts3.UpdateContactUseCase

internal class ContactListsViewModelHolder(contactId: String,
                                           analytics: CompositeAnalytics,
                                           getContactUseCase: GetContactUseCase,
                                           getContactListsUseCase: GetContactListsUseCase,
                                           updateContactUseCase: UpdateContactUseCase) : ViewModel() {

    private val viewModel = ContactListsViewModel(contactId,
            analytics,
            getContactUseCase,
            getContactListsUseCase,
            updateContactUseCase,
            ViewState())

    /**
     * Returns the same instance on every call.
     */
    fun getViewModel() = viewModel
}
