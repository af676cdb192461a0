package app.library.upload

import com.melvevex.appgateway.library.LibraryFile

/**
 * Takes the library files a sync has fetched (LibraryFilesSync) and stores them.
 */
interface Block {
    fun onFilesChanged(files: List<LibraryFile>)
}
