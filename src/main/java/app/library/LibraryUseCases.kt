/*
 * Groups the library's file operations and a shared PublishSubject of library events into one data
 * class passed around as a unit.
 */
package app.library

import io.reactivex.rxjava3.subjects.PublishSubject

data class LibraryUseCases(
    val getLibraryFile: Downloader,
    val uploadFile: Uploader,
    val uploadLocalImage: UriUploader,
    val getFileUploadStatus: BatchProcessor,
    val deleteLibraryFile: Processor,
    val libraryEvents: PublishSubject<Any>,
)
