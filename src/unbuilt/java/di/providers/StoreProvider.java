package di.providers;

import campaign.CampaignChangedSubject;

import app.library.BatchProcessor;
import app.library.Downloader;
import app.library.LibraryUseCases;
import app.library.Processor;
import app.library.Uploader;
import app.library.UriUploader;

public final class StoreProvider implements lx.d_2 {
    private final lx.g_2 downloaderProvider;
    private final lx.g_2 subjectProvider;
    private final lx.g_2 batchProcessorProvider;
    private final lx.g_2 processorProvider;
    private final lx.g_2 uploaderProvider;
    private final lx.g_2 uriUploaderProvider;

    /**
     * Every provider has the same type, so passing them in the wrong order still compiles. It then
     * fails with a ClassCastException on the first get. The order must match the downcasts in
     * get(): downloader, uploader, uriUploader, batchProcessor, processor, subject.
     */
    private StoreProvider(lx.g_2 downloaderProvider, lx.g_2 uploaderProvider, lx.g_2 uriUploaderProvider, lx.g_2 batchProcessorProvider, lx.g_2 processorProvider, lx.g_2 subjectProvider) {
        this.downloaderProvider = downloaderProvider;
        this.uploaderProvider = uploaderProvider;
        this.uriUploaderProvider = uriUploaderProvider;
        this.batchProcessorProvider = batchProcessorProvider;
        this.processorProvider = processorProvider;
        this.subjectProvider = subjectProvider;
    }

    @Override
    public LibraryUseCases get() {
        // All six dependencies are resolved again on every call, in argument order. A new
        // LibraryUseCases is then built through LibraryModule.
        return create((Downloader) this.downloaderProvider.get(), (Uploader) this.uploaderProvider.get(), (UriUploader) this.uriUploaderProvider.get(), (BatchProcessor) this.batchProcessorProvider.get(), (Processor) this.processorProvider.get(), (CampaignChangedSubject) this.subjectProvider.get());
    }

    /**
     * The argument order here must match the constructor and create.
     */
    public static StoreProvider of(lx.g_2 downloaderProvider, lx.g_2 uploaderProvider, lx.g_2 uriUploaderProvider, lx.g_2 batchProcessorProvider, lx.g_2 processorProvider, lx.g_2 subjectProvider) {
        return new StoreProvider(downloaderProvider, uploaderProvider, uriUploaderProvider, batchProcessorProvider, processorProvider, subjectProvider);
    }

    public static LibraryUseCases create(Downloader downloader, Uploader uploader, UriUploader uriUploader, BatchProcessor batchProcessor, Processor processor, CampaignChangedSubject campaignChangedSubject) {
        return (LibraryUseCases) lx.f_2.e(LibraryModule.INSTANCE.createLibraryInteractor(downloader, uploader, uriUploader, batchProcessor, processor, campaignChangedSubject));
    }
}
