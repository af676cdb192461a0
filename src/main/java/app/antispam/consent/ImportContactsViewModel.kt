/*
 * Hosts the bulk contact upload logic inside an Android ViewModel, so the logic lasts as long as
 * the screen's ViewModel. Every collaborator goes straight into a BulkUploadViewModel delegate.
 * The delegate also gets this ViewModel's coroutine scope and a starting state built from the
 * optional file uri and list id. Callers reach the upload behaviour through delegate.
 */
package app.antispam.consent

import android.net.Uri
import analytics.CompositeAnalytics
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import bulk.activity.BulkActivityPoller
import app.config.CompositeConfigSource
import app.contacts3.BooleanSupplier
import app.contacts3.GetContactListsUseCase
import app.contacts3.ContactListProvider
import app.contacts3.ContactLookup
import app.contacts3.ReportListProvider
import app.contacts3.UriQuery

class ImportContactsViewModel(
    analytics: CompositeAnalytics,
    remoteParameters: CompositeConfigSource,
    workManager: WorkManager,
    filterDeviceContacts: ContactLookup,
    filterVCardContacts: UriQuery,
    getDeviceContactsForImport: ContactListProvider,
    uploadContactsUseCase: ReportListProvider,
    getContactListsUseCase: GetContactListsUseCase,
    hasAdvancedEmailPermissionsUseCase: BooleanSupplier,
    bulkActivityMonitor: BulkActivityPoller,
    selectedContactLists: String?,
    uri: Uri?,
) : ViewModel() {
    /**
     * Passing viewModelScope ties the delegate's coroutines to this ViewModel, so they are
     * cancelled when it is cleared.
     */
    val delegate = BulkUploadViewModel(
        analytics,
        workManager,
        remoteParameters,
        filterDeviceContacts,
        filterVCardContacts,
        getDeviceContactsForImport,
        uploadContactsUseCase,
        getContactListsUseCase,
        hasAdvancedEmailPermissionsUseCase,
        bulkActivityMonitor,
        viewModelScope,
        BulkUploadViewModel.State(
            uri = uri,
            selectedContactLists = selectedContactLists?.let { setOf(it) } ?: emptySet(),
        ),
    )
}
