package app.account.sync;

import app.library.upload.UploadRepository;

import lx.d_2;
import lx.g_2;

import app.files.model.LibraryApi;

public final class ViewStateProvider implements d_2 {
    private final g_2 firstProvider;
    private final g_2 secondProvider;

    private ViewStateProvider(g_2 apiProvider, g_2 listManagerProvider) {
        this.firstProvider = apiProvider;
        this.secondProvider = listManagerProvider;
    }

    /**
     * The first provider must yield LibraryApi and the second UploadRepository, matching the casts
     * in get().
     */
    public static ViewStateProvider create(g_2 firstProvider2, g_2 secondProvider2) {
        return new ViewStateProvider(firstProvider2, secondProvider2);
    }

    public static LibraryInfoSync provide(LibraryApi libraryApi, UploadRepository uploadRepository) {
        LibraryInfoSync libraryInfoSync = new LibraryInfoSync(libraryApi, uploadRepository);
        return libraryInfoSync;
    }

    /**
     * Resolves both providers on each call and returns a new LibraryInfoSync; nothing is cached.
     */
    @Override
    public LibraryInfoSync get() {
        return provide((LibraryApi) this.firstProvider.get(), (UploadRepository) this.secondProvider.get());
    }
}
