/*
 * Wraps one ScanContactViewModel in an AndroidX ViewModel, built from the injected analytics,
 * preferences and scanner, so it survives configuration changes. The activity reaches it through
 * getScanViewModel, and onCleared disposes it once the owner is finished for good.
 */
package com.melvevex.toolkit.contacts.scan

import analytics.CompositeAnalytics
import androidx.lifecycle.ViewModel
import com.melvevex.toolkit.contacts.scan.ScanContactViewModel.State as ScanContactState
import app.imagetext.ScanController
import app.prefs.AppPreferences

internal class BusinessCardScanViewModelHolder(
    analytics: CompositeAnalytics,
    appPreferences: AppPreferences,
    businessCardScanner: ScanController,
) : ViewModel() {

    private var pendingState: ScanContactState? = null

    private val scanViewModel = ScanContactViewModel(
        analytics = analytics,
        appPreferences = appPreferences,
        businessCardScanner = businessCardScanner,
        initialState = pendingState ?: ScanContactState(),
    )

    override fun onCleared() {
        // Called only when the ViewModelStore is cleared, not on configuration changes, so the
        // wrapped view model keeps its state across rotations.
        scanViewModel.dispose()
    }

    fun getScanViewModel(): ScanContactViewModel = scanViewModel
}
