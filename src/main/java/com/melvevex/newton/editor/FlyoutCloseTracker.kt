/*
 * Logs a flyout-closed analytics event for the flyout id held in state, then marks the flyout
 * completed in the repository. It does nothing when no id is selected or the id equals the
 * repository's completed id. Tracking runs before marking, so an exception from tracking leaves
 * the flyout unmarked.
 */
package com.melvevex.newton.editor

import analytics.CompositeAnalytics
import app.flyout.FlyoutRepository
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.State

class FlyoutCloseTracker(
    private val state: State<String?>,
    private val flyoutRepository: FlyoutRepository,
    private val analytics: CompositeAnalytics
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val selected = state.value ?: return
        if (selected == flyoutRepository.getCompletedFlyoutId()) return

        analytics.trackEventWithProperties("E:Flyout Closed", mapOf("flyoutId" to selected))
        flyoutRepository.markFlyoutCompleted()
    }
}
