package contacts

import analytics.CompositeAnalytics
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.contacts.list.ContactListViewModel
import app.contacts2.ContactSortField
import app.contacts3.ContactSearchService
import app.contacts3.FilteredListProvider
import app.contacts3.GetContactListUseCase
import app.contacts3.GetContactsUseCase
import app.contacts3.GetInUseContactListsUseCase
import app.contacts3.ListSupplierAlt
import bulk.activity.BulkActivityPoller

/**
 * Lifecycle bridge for [ContactListViewModel]: the contacts of one list (or of all lists when
 * [listId] is null) live as long as the screen's view model, paging in its scope.
 */
class ContactsViewModel(
    analytics: CompositeAnalytics,
    listId: String?,
    listName: String,
    sortOrder: ContactSortField,
    getContactListUseCase: GetContactListUseCase,
    getContactsUseCase: GetContactsUseCase,
    filterContactsUseCase: ContactSearchService,
    deleteContactListUseCase: FilteredListProvider,
    contactListEventsUseCase: ListSupplierAlt,
    getInUseContactListsUseCase: GetInUseContactListsUseCase,
    bulkActivityMonitor: BulkActivityPoller,
) : ViewModel() {

    val state = ContactListViewModel(
        analytics,
        getContactListUseCase,
        getContactsUseCase,
        filterContactsUseCase,
        deleteContactListUseCase,
        getInUseContactListsUseCase,
        bulkActivityMonitor,
        contactListEventsUseCase,
        viewModelScope,
        ContactListViewModel.ContactListState(listId = listId, listName = listName, sortOrder = sortOrder),
    )

    override fun onCleared() = state.dispose()
}
