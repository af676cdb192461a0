/*
 * Collects the flyout ID flow from the fragment's repository and suspends until that flow
 * completes. The Boolean state tracks whether each emitted ID equals the selected folder's
 * folderId.
 */
package app.library2

import androidx.compose.runtime.MutableState

private class FolderFlowCollector(
    private val fragment: LibraryDashboardFragment,
) {
    suspend operator fun invoke(textState: MutableState<Boolean>) {
        fragment.flyoutRepository.flyoutIdFlow
            .collect(
                FolderNameCollector(
                    textState = textState,
                    fragment = fragment,
                ),
            )
    }
}
