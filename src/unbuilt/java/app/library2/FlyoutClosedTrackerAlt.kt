/*
 * Logs a flyout-closed event with the alternate folder's flyoutId. It then marks the flyout
 * completed through the passed-in repository, not the fragment's own.
 */
package app.library2

import app.flyout.FlyoutRepository

private class FlyoutClosedTrackerAlt(
    private val fragment: LibraryDashboardFragment,
    private val repository: FlyoutRepository,
) {
    suspend operator fun invoke() {
        fragment.run {
            analytics.track(
                eventName = "E:Flyout Closed",
                params = mapOf("flyoutId" to alternateFolder.flyoutId),
            )
            repository.markFlyoutCompleted()
        }
    }
}
