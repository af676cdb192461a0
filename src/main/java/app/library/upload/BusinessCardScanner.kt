package app.library.upload

import com.melvevex.appgateway.library.LibraryFolder

/**
 * Takes the library folders a sync has fetched (FolderSync); isPageOne marks the first page.
 */
interface BusinessCardScanner {
    fun updateFolders(folders: List<LibraryFolder>, isPageOne: Boolean)
}
