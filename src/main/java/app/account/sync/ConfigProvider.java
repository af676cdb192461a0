/*
 * Dagger factory that builds a LibraryFilesSync from a LibraryApi and a Block, resolving both
 * providers only when get is called.
 */
package app.account.sync;

import app.library.upload.Block;

import app.files.model.LibraryApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ConfigProvider implements Factory<LibraryFilesSync> {
    private final Provider libraryApiProvider;
    private final Provider blockProvider;

    private ConfigProvider(Provider libraryApiProvider, Provider blockProvider) {
        this.libraryApiProvider = libraryApiProvider;
        this.blockProvider = blockProvider;
    }

    public static ConfigProvider create(Provider libraryApiProvider, Provider blockProvider) {
        return new ConfigProvider(libraryApiProvider, blockProvider);
    }

    public static LibraryFilesSync provide(LibraryApi libraryApi, Block block) {
        return new LibraryFilesSync(libraryApi, block);
    }

    @Override
    public LibraryFilesSync get() {
        // Reads both providers on every call and returns a new LibraryFilesSync; a provider value
        // of the wrong type throws ClassCastException.
        return provide((LibraryApi) libraryApiProvider.get(), (Block) blockProvider.get());
    }
}
