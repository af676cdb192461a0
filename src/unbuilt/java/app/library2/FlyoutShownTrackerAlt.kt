/*
 * Logs a flyout-shown analytics event keyed by the alternate folder's folderId, but only when the
 * flyout state is dismissable. Otherwise nothing is recorded.
 */
package app.library2

import app.flyout.FlyoutState

private class FlyoutShownTrackerAlt(
    private val flyoutState: FlyoutState,
    private val fragment: LibraryDashboardFragment,
) {
    operator fun invoke() {
        fragment.apply {
            if (flyoutState.isDismissable) {
                analytics.track(
                    eventName = "E:Flyout Shown",
                    params = mapOf(
                        "flyoutId" to alternateFolder.folderId),
                )
            }
        }
    }
}
