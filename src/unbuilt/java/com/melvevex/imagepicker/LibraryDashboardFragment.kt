package com.melvevex.imagepicker

import androidx.compose.ui.geometry.Offset

class LibraryDashboardFragment {
    class FolderSelectedHandler(
        private val receiver: com.melvevex.imagepicker.LibraryDashboardFragment
    ) : Function1<FolderSelectedEvent, Unit> {
        /**
         * Adapts the fragment's handler to a plain function type for callers expecting one.
         */
        override fun invoke(event: FolderSelectedEvent) {
            receiver.handleFolderSelectedEvent(event)
        }
    }

    // Reports the view's position in the window once it has been laid out with a non-zero size.
    class FirstLayoutAnchorListener(
        private val view: android.view.View,
        private val fragment: com.melvevex.imagepicker.LibraryDashboardFragment
    ) : android.view.ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Global layout can fire before the view has been measured; returning here leaves the
            // listener registered so a later pass with a real size reports instead.
            if (view.measuredWidth <= 0 || view.measuredHeight <= 0) return
            // Unregistering first makes the position report happen once; without it every later
            // layout pass would apply the anchor again.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val location = IntArray(2)
            // Fills location with the window x in index 0 and y in index 1, in pixels.
            view.getLocationInWindow(location)
            val left = location[0].toFloat()
            val top = location[1].toFloat()
            // The Offset holds the view's window coordinates, e.g. location [16, 240] becomes
            // Offset(16f, 240f).
            fragment.applyToolbarAnchorSize(Offset(left, top))
        }
    }

    // Reports the view's position in the window once it has been laid out with a non-zero size.
    class SecondLayoutAnchorListener(
        private val view: android.view.View,
        private val fragment: com.melvevex.imagepicker.LibraryDashboardFragment
    ) : android.view.ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (view.measuredWidth <= 0 || view.measuredHeight <= 0) return
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val location = IntArray(2)
            view.getLocationInWindow(location)
            val left = location[0].toFloat()
            val top = location[1].toFloat()
            // Same single-shot report as the toolbar anchor, passed to the add-photo anchor.
            fragment.applyAddPhotoAnchorSize(Offset(left, top))
        }
    }

    class ShowFlyoutCoroutine(
        private val fragment: com.melvevex.imagepicker.LibraryDashboardFragment
    ) {
        suspend fun run() {
            fragment.libraryRepository.refresh()
        }
    }

    class TrackFlyoutShownCoroutine(
        private val visibility: di.FlyoutVisibility,
        private val fragment: com.melvevex.imagepicker.LibraryDashboardFragment
    ) {
        suspend fun run() {
            // The shown event is tracked only when the flyout is actually visible.
            if (!visibility.isShown) {
                return
            }
            fragment.analytics.trackEvent(
                "E:Flyout Shown",
                mapOf("flyoutId" to fragment.folderState.currentId)
            )
        }
    }

    class DismissFlyoutCoroutine(
        private val fragment: com.melvevex.imagepicker.LibraryDashboardFragment
    ) {
        suspend fun run() {
            val repository = fragment.libraryRepository
            val flyoutId = fragment.folderState.flyoutId
            repository.dismiss(flyoutId)
        }
    }

    class TrackFlyoutClosedCoroutine(
        private val fragment: com.melvevex.imagepicker.LibraryDashboardFragment
    ) {
        suspend fun run() {
            fragment.analytics.trackEvent(
                "E:Flyout Closed",
                mapOf("flyoutId" to fragment.folderState.flyoutId)
            )
            // Refresh runs after the close event is tracked, so the event is recorded before the
            // flyout list reloads.
            fragment.libraryRepository.refresh()
        }
    }

    class FlyoutStateCollector(
        private val fragment: com.melvevex.imagepicker.LibraryDashboardFragment
    ) {
        suspend fun collectState(state: androidx.compose.runtime.MutableState<Boolean>) {
            fragment.libraryRepository.selectedFlyoutIds.collect {
                // Visible only while the selected id equals this folder's currentId; any other
                // emitted value, including null, hides it. Suspends for as long as the flow keeps
                // emitting.
                state.value = it == fragment.folderState.currentId
            }
        }
    }

    class TrackSecondaryFlyoutShownCoroutine(
        private val visibility: di.FlyoutVisibility,
        private val fragment: com.melvevex.imagepicker.LibraryDashboardFragment
    ) {
        suspend fun run() {
            if (!visibility.isShown) {
                return
            }
            fragment.analytics.trackEvent(
                "E:Flyout Shown",
                mapOf("flyoutId" to fragment.fileState.currentId)
            )
        }
    }

    class DismissSecondaryFlyoutCoroutine(
        private val repository: di.LibraryRepository,
        private val fragment: com.melvevex.imagepicker.LibraryDashboardFragment
    ) {
        suspend fun run() {
            repository.dismiss(fragment.fileState.flyoutId)
        }
    }

    class TrackSecondaryFlyoutClosedCoroutine(
        private val fragment: com.melvevex.imagepicker.LibraryDashboardFragment,
        private val repository: di.LibraryRepository
    ) {
        suspend fun run() {
            fragment.analytics.trackEvent(
                "E:Flyout Closed",
                mapOf("flyoutId" to fragment.fileState.flyoutId)
            )
            repository.refresh()
        }
    }

    class SecondaryFlyoutStateCollector(
        private val repository: di.LibraryRepository,
        private val fragment: com.melvevex.imagepicker.LibraryDashboardFragment
    ) {
        suspend fun collectState(state: androidx.compose.runtime.MutableState<Boolean>) {
            repository.selectedFlyoutIds.collect {
                // Same rule as the folder flyout, compared against fileState.currentId.
                state.value = it == fragment.fileState.currentId
            }
        }
    }
}
