/*
 * Sets the Boolean state to true when an emitted ID equals the alternate folder's folderId, and to
 * false otherwise; the folderId is read again on every emission.
 */
package app.library2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

private class FolderNameCollectorAlt(
    private val textState: MutableState<Boolean>,
    private val fragment: LibraryDashboardFragment,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        textState.value = value == fragment.alternateFolder.folderId
    }
}
