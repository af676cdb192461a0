/*
 * Sets the repository's current flyout ID to the selected folder's flyoutId, suspending while the
 * call runs.
 */
package app.library2

private class FolderSelectionAction(
    private val fragment: LibraryDashboardFragment,
) {
    suspend operator fun invoke() {
        fragment.apply {
            flyoutRepository.setCurrentFlyoutId(
                selectedFolder.flyoutId,
            )
        }
    }
}
