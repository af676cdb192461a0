package app.account.sync;

import app.library.upload.Block;

import app.files.model.LibraryApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ConfigProvider implements Factory<LibraryFilesSync> {
    private final Provider firstProvider;
    private final Provider secondProvider;

    private ConfigProvider(Provider libraryFileQueries, Provider uploadUseCase) {
        this.firstProvider = libraryFileQueries;
        this.secondProvider = uploadUseCase;
    }

    /**
     * The first provider must yield LibraryApi and the second Block, matching the casts in get().
     */
    public static ConfigProvider create(Provider firstProvider2, Provider secondProvider2) {
        return new ConfigProvider(firstProvider2, secondProvider2);
    }

    public static LibraryFilesSync provide(LibraryApi libraryApi, Block block) {
        LibraryFilesSync libraryFilesSync = new LibraryFilesSync(libraryApi, block);
        return libraryFilesSync;
    }

    /**
     * Each call resolves both providers and builds a new LibraryFilesSync.
     */
    @Override
    public LibraryFilesSync get() {
        return provide((LibraryApi) firstProvider.get(), (Block) secondProvider.get());
    }
}
