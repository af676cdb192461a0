/*
 * Marks the current flyout as completed through the fragment's flyout repository.
 */
package app.library2

private class ShowFlyoutAction(private val fragment: LibraryDashboardFragment) {
    suspend operator fun invoke() {
        fragment.apply {
            flyoutRepository.markFlyoutCompleted()
        }
    }
}
