/*
 * Collects the flyout ID flow from the passed-in repository and suspends until it completes. Each
 * emitted ID sets the Boolean state to whether it equals the alternate folder's folderId.
 */
package app.library2

import androidx.compose.runtime.MutableState
import app.flyout.FlyoutRepository

private class FolderFlowCollectorAlt(
    private val repository: FlyoutRepository,
    private val fragment: LibraryDashboardFragment,
) {
    suspend operator fun invoke(textState: MutableState<Boolean>) {
        repository.flyoutIdFlow
            .collect(
                FolderNameCollectorAlt(
                    textState = textState,
                    fragment = fragment,
                ),
            )
    }
}
