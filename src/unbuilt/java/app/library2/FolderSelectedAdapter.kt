/*
 * A function object that passes each folder-selected event, unchanged, to the fragment's handler.
 */
package app.library2

private class FolderSelectedAdapter(
    private val receiver: LibraryDashboardFragment,
) : (FolderSelectedEvent) -> Unit {
    override fun invoke(p1: FolderSelectedEvent) {
        receiver.handleFolderSelectedEvent(p1)
    }
}
