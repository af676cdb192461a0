/*
 * Builds, on each subscription, one list of folders: a made-up "all images" entry with id "0" and
 * the repository's space limit, followed by every folder reached from the repository's folder
 * list. flattenFolders walks child ids through getFolderFiles recursively, and the Observable
 * emits that list once, then completes.
 */
package app.library2

import app.library.upload.UploadRepository
import app.social.LibraryFolder2
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Emitter
import java.util.Date

class FolderLoader(private var libraryManager: UploadRepository) {

    /**
     * Depth-first pre-order: each folder comes before its descendants, so A with child B, which
     * has child C, yields [A, B, C].
     */
    private fun flattenFolders(list: List<LibraryFolder2>): MutableList<LibraryFolder2> {
        val result = mutableListOf<LibraryFolder2>()
        list.forEach { folder ->
            result.add(folder)
            val idList = libraryManager.getFolderFiles(folder.children.map { it as String })
            if (idList.isNotEmpty()) {
                result.addAll(flattenFolders(idList))
            }
        }
        return result
    }

    private fun emitFolders(allImagesFolderName: String, loader: FolderLoader, subscriber: Emitter<List<LibraryFolder2>>) {
        // The "all images" entry comes first, followed by the flattened folder tree
        val folders: MutableList<LibraryFolder2> = mutableListOf(LibraryFolder2(
            "0",
            allImagesFolderName,
            0,
            listOf<String>(),
            loader.libraryManager.getSpaceLimit(),
            "0",
            Date(),
            Date()
        ))

        folders.addAll(loader.flattenFolders(loader.libraryManager.getFolderList()))

        subscriber.onNext(folders)
        subscriber.onComplete()
    }

    fun getFoldersWithAll(allImagesFolderName: String): Observable<List<LibraryFolder2>> {
        // The lambda runs on each subscription, on the subscribing thread, so every subscriber
        // triggers fresh repository calls.
        return Observable.create { emitFolders(allImagesFolderName, this, it) }
    }
}
