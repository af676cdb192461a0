/*
 * When the flyout shown in state is this item, logs a content-interaction event and asks the
 * repository to advance to the next flyout. Any other state value, including null unless the
 * item's id matches it, leaves everything unchanged.
 */
package com.melvevex.newton.editor

import analytics.CompositeAnalytics
import app.flyout.FlyoutItem
import app.flyout.FlyoutRepository
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.State

class FlyoutShowByContentTracker(
    private val flyoutItem: FlyoutItem,
    private val analytics: CompositeAnalytics,
    private val flyoutRepository: FlyoutRepository,
    private val state: State<String?>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val currentFlyoutId = state.value
        if (currentFlyoutId == flyoutItem.id) {
            analytics.trackEventWithProperties(
                "E:Flyout Show By Content Interaction",
                mapOf("flyoutId" to flyoutItem.nextFlyoutId)
            )
            flyoutRepository.advanceToNextFlyout()
        }
    }
}
