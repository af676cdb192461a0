/*
 * Provider functions for the library feature: one creates the event subject, one builds a
 * Component through its factory, and one bundles five use cases with that subject into
 * LibraryUseCases.
 */
package di.providers

import app.library.BatchProcessor
import app.library.Downloader
import app.library.LibraryUseCases
import app.library.Processor
import app.library.UriUploader
import app.library.Uploader
import io.reactivex.rxjava3.subjects.PublishSubject

object LibraryModule {
    /**
     * A new subject is made on each call, so events are shared only if the same instance is handed
     * to LibraryUseCases and to subscribers.
     */
    fun provideLibraryEvents(): PublishSubject<Any> {
        return PublishSubject.create()
    }

    fun provideComponent(factory: Component.Factory): Component {
        return factory.create()
    }

    fun provideLibraryUseCases(
        getLibraryFile: Downloader,
        uploadFile: Uploader,
        uploadLocalImageUseCase: UriUploader,
        getFileUploadStatusUseCase: BatchProcessor,
        deleteLibraryFileUseCase: Processor,
        libraryEvents: PublishSubject<Any>
    ): LibraryUseCases {
        return LibraryUseCases(
            getLibraryFile,
            uploadFile,
            uploadLocalImageUseCase,
            getFileUploadStatusUseCase,
            deleteLibraryFileUseCase,
            libraryEvents
        )
    }
}
