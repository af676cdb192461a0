/*
 * Wraps a SegmentPickerViewModel in an AndroidX ViewModel, so the picker logic built from the
 * config source, both use cases and initial state lives as long as this ViewModel does.
 */
package contact.picker

import androidx.lifecycle.ViewModel
import app.config.CompositeConfigSource
import refresh.GetSegmentsUseCase
import app.contacts3.GetContactListsUseCase

class SegmentsPickerViewModel(
    remoteParameters: CompositeConfigSource,
    getSegmentsUseCase: GetSegmentsUseCase,
    getContactListsUseCase: GetContactListsUseCase,
    initialState: SegmentPickerViewModel.State,
) : ViewModel() {
    private val reflektor = SegmentPickerViewModel(
        remoteParameters = remoteParameters,
        getSegments = getSegmentsUseCase,
        getContactListsUseCase = getContactListsUseCase,
        initialState = initialState,
    )

    /**
     * Returns the single wrapped instance created at construction.
     */
    val store: SegmentPickerViewModel
        get() = reflektor
}
