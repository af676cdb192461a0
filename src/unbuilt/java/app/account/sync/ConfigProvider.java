package app.account.sync;

import app.library.upload.Block;

import app.files.model.LibraryApi;

import lx.d_2;
import lx.g_2;

public final class ConfigProvider implements d_2 {
    private final g_2 firstProvider;
    private final g_2 secondProvider;

    private ConfigProvider(g_2 libraryFileQueries, g_2 uploadUseCase) {
        this.firstProvider = libraryFileQueries;
        this.secondProvider = uploadUseCase;
    }

    /**
     * The first provider must yield LibraryApi and the second Block, matching the casts in get().
     */
    public static ConfigProvider create(g_2 firstProvider2, g_2 secondProvider2) {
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
