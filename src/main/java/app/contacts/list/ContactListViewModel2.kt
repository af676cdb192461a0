package app.contacts.list

import analytics.CompositeAnalytics
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.contacts2.ContactSortField
import app.contacts3.ContactListLoader
import app.contacts3.ContactSearchService
import app.contacts3.FilteredListProvider
import app.contacts3.GetContactListUseCase
import app.contacts3.GetContactsUseCase
import app.contacts3.ListSupplierAlt
import bulk.activity.BulkActivityPoller

/**
 * ViewModel for the contact list screen.
 */
class ContactListViewModel2(
    analytics: CompositeAnalytics,
    listId: String?,
    listName: String,
    sortOrder: ContactSortField,
    getContactListUseCase: GetContactListUseCase,
    getContactsUseCase: GetContactsUseCase,
    filterContactsUseCase: ContactSearchService,
    deleteContactListUseCase: FilteredListProvider,
    contactListEventsUseCase: ListSupplierAlt,
    getInUseContactListsUseCase: ContactListLoader,
    bulkActivityMonitor: BulkActivityPoller,
) : ViewModel() {
    /**
     * Arguments are positional, so contactListEventsUseCase goes after bulkActivityMonitor to
     * match the presenter's parameter order, not this constructor's. listId may be null. Only id,
     * name and sort order seed the initial state; the sort direction follows the sort order.
     */
    private val model =
        ContactListViewModel(
            analytics,
            getContactListUseCase,
            getContactsUseCase,
            filterContactsUseCase,
            deleteContactListUseCase,
            getInUseContactListsUseCase,
            bulkActivityMonitor,
            contactListEventsUseCase,
            viewModelScope,
            initialState =
                ContactListViewModel.ContactListState(
                    listId = listId,
                    listName = listName,
                    isSortOrderAscending = !sortOrder.name.endsWith("_DESC"),
                    sortOrder = sortOrder,
                ),
        )

    /**
     * The presenter is disposed when the ViewModel is cleared, which is also when viewModelScope
     * is cancelled.
     */
    override fun onCleared() = model.dispose()

    /**
     * Returns the presenter itself, not a snapshot of its state.
     */
    fun getState() = model
}
