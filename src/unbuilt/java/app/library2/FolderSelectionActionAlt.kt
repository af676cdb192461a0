/*
 * Sets the current flyout ID to the alternate folder's flyoutId, using the passed-in repository
 * rather than the fragment's own.
 */
package app.library2

import app.flyout.FlyoutRepository

private class FolderSelectionActionAlt(
    private val repository: FlyoutRepository,
    private val fragment: LibraryDashboardFragment,
) {
    suspend operator fun invoke() {
        fragment.run {
            repository.setCurrentFlyoutId(
                alternateFolder.flyoutId,
            )
        }
    }
}
