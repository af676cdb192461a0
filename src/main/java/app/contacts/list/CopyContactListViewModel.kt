/*
 * Wraps a CopyContactListStore in an Android ViewModel. The store is built with the source list id
 * and State(false), exposed through getState(), and disposed in onCleared().
 */
package app.contacts.list

import analytics.CompositeAnalytics
import androidx.lifecycle.ViewModel
import app.contacts3.GetContactListsUseCase
import app.contacts3.ContactQuery
import bulk.activity.BulkActivityPoller

/**
 * ViewModel for the copy contact list screen.
 */
class CopyContactListViewModel(
    sourceListId: String,
    analytics: CompositeAnalytics,
    getContactLists: GetContactListsUseCase,
    copyContactsUseCase: ContactQuery,
    bulkActivityMonitor: BulkActivityPoller,
) : ViewModel() {
    /**
     * Built eagerly with the ViewModel, so one store lives for the ViewModel's whole lifetime.
     */
    private val model =
        CopyContactListStore(
            analytics,
            sourceListId,
            getContactLists,
            copyContactsUseCase,
            bulkActivityMonitor,
            initialState = CopyContactListStore.State(false),
        )

    override fun onCleared() = model.dispose()

    fun getState() = model
}
