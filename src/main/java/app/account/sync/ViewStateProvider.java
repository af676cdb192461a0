package app.account.sync;

import app.library.upload.UploadRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import app.files.model.LibraryApi;

public final class ViewStateProvider implements Factory<LibraryInfoSync> {
    private final Provider firstProvider;
    private final Provider secondProvider;

    private ViewStateProvider(Provider apiProvider, Provider listManagerProvider) {
        this.firstProvider = apiProvider;
        this.secondProvider = listManagerProvider;
    }

    /**
     * The first provider must yield LibraryApi and the second UploadRepository, matching the casts
     * in get().
     */
    public static ViewStateProvider create(Provider firstProvider2, Provider secondProvider2) {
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
