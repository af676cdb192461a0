/*
 * Dagger factory that builds LibraryUseCases from six dependencies. It keeps one provider per
 * dependency. get() resolves each provider, casts the result to its expected type and passes all
 * six to create. create delegates to LibraryModule.INSTANCE.provideLibraryUseCases and throws
 * NullPointerException on a null result. The static create can also be called directly with ready
 * instances.
 */
package di.providers;

import io.reactivex.rxjava3.subjects.PublishSubject;

import app.library.BatchProcessor;
import app.library.Downloader;
import app.library.LibraryUseCases;
import app.library.Processor;
import app.library.Uploader;
import app.library.UriUploader;

public final class StoreProvider implements dagger.internal.Factory {
    private final dagger.internal.Provider downloaderProvider;
    private final dagger.internal.Provider subjectProvider;
    private final dagger.internal.Provider batchProcessorProvider;
    private final dagger.internal.Provider processorProvider;
    private final dagger.internal.Provider uploaderProvider;
    private final dagger.internal.Provider uriUploaderProvider;

    /**
     * Arguments come in the order downloader, uploader, uriUploader, batchProcessor, processor,
     * subject, and of and create use that order too; the fields are declared in a different order,
     * so callers must follow this signature rather than the field list.
     */
    private StoreProvider(dagger.internal.Provider downloaderProvider, dagger.internal.Provider uploaderProvider, dagger.internal.Provider uriUploaderProvider, dagger.internal.Provider batchProcessorProvider, dagger.internal.Provider processorProvider, dagger.internal.Provider subjectProvider) {
        this.downloaderProvider = downloaderProvider;
        this.uploaderProvider = uploaderProvider;
        this.uriUploaderProvider = uriUploaderProvider;
        this.batchProcessorProvider = batchProcessorProvider;
        this.processorProvider = processorProvider;
        this.subjectProvider = subjectProvider;
    }

    @Override
    public LibraryUseCases get() {
        // Every call asks all six providers again, so whether the same instances return depends on
        // those providers; a provider yielding the wrong type fails here with ClassCastException.
        return create((Downloader) this.downloaderProvider.get(), (Uploader) this.uploaderProvider.get(), (UriUploader) this.uriUploaderProvider.get(), (BatchProcessor) this.batchProcessorProvider.get(), (Processor) this.processorProvider.get(), (PublishSubject) this.subjectProvider.get());
    }

    public static StoreProvider of(dagger.internal.Provider downloaderProvider, dagger.internal.Provider uploaderProvider, dagger.internal.Provider uriUploaderProvider, dagger.internal.Provider batchProcessorProvider, dagger.internal.Provider processorProvider, dagger.internal.Provider subjectProvider) {
        return new StoreProvider(downloaderProvider, uploaderProvider, uriUploaderProvider, batchProcessorProvider, processorProvider, subjectProvider);
    }

    /**
     * The subject is named campaignChangedSubject here and is passed through as the last argument,
     * unchanged.
     */
    public static LibraryUseCases create(Downloader downloader, Uploader uploader, UriUploader uriUploader, BatchProcessor batchProcessor, Processor processor, PublishSubject campaignChangedSubject) {
        return (LibraryUseCases) dagger.internal.Preconditions.checkNotNullFromProvides(LibraryModule.INSTANCE.provideLibraryUseCases(downloader, uploader, uriUploader, batchProcessor, processor, campaignChangedSubject));
    }
}
