package app.picker.segments

import contact.picker.SegmentPickerViewModel

/**
 * The segments and lists picker's store, under the name the Home/Campaigns navigation container
 * gives it. Its state is [SegmentPickerViewModel.State]; [contact.picker.SegmentsPickerViewModel]
 * holds one for a screen's lifetime.
 */
typealias SegmentsPickerStore = SegmentPickerViewModel
