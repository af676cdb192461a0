/*
 * Tracks a flyout-closed analytics event tagged with the selected folder's flyoutId, then marks
 * the flyout completed in the repository.
 */
package app.library2

private class FlyoutClosedTracker(
    private val fragment: LibraryDashboardFragment,
) {
    suspend operator fun invoke() {
        fragment.apply {
            analytics.track(
                eventName = "E:Flyout Closed",
                params = mapOf("flyoutId" to selectedFolder.flyoutId),
            )
            flyoutRepository.markFlyoutCompleted()
        }
    }
}
