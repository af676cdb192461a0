/*
 * Dagger factory that creates a LibraryInfoSync from a LibraryApi and an UploadRepository. The
 * providers are only stored by create and are read when get runs; each call builds a new
 * LibraryInfoSync through the static provide.
 */
package app.account.sync;

import app.library.upload.UploadRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import app.files.model.LibraryApi;

public final class ViewStateProvider implements Factory<LibraryInfoSync> {
    private final Provider libraryApiProvider;
    private final Provider uploadRepositoryProvider;

    private ViewStateProvider(Provider libraryApiProvider, Provider uploadRepositoryProvider) {
        this.libraryApiProvider = libraryApiProvider;
        this.uploadRepositoryProvider = uploadRepositoryProvider;
    }

    public static ViewStateProvider create(Provider libraryApiProvider, Provider uploadRepositoryProvider) {
        return new ViewStateProvider(libraryApiProvider, uploadRepositoryProvider);
    }

    public static LibraryInfoSync provide(LibraryApi libraryApi, UploadRepository uploadRepository) {
        return new LibraryInfoSync(libraryApi, uploadRepository);
    }

    @Override
    public LibraryInfoSync get() {
        // Reads the library API provider first, then the upload repository provider; a value of
        // the wrong type throws ClassCastException before provide runs.
        return provide((LibraryApi) this.libraryApiProvider.get(), (UploadRepository) this.uploadRepositoryProvider.get());
    }
}
