/*
 * Dagger factory that creates a FolderSync from a LibraryApi and a BusinessCardScanner. create
 * only keeps the two providers; they are read when get is called, and each call builds a new
 * FolderSync through the static provide.
 */
package app.account.sync;

import app.library.upload.BusinessCardScanner;

import app.files.model.LibraryApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SurfaceProvider implements Factory<FolderSync> {
    private final Provider libraryApiProvider;
    private final Provider businessCardScannerProvider;

    private SurfaceProvider(Provider libraryApiProvider, Provider businessCardScannerProvider) {
        this.libraryApiProvider = libraryApiProvider;
        this.businessCardScannerProvider = businessCardScannerProvider;
    }

    public static SurfaceProvider create(Provider libraryApiProvider, Provider businessCardScannerProvider) {
        return new SurfaceProvider(libraryApiProvider, businessCardScannerProvider);
    }

    public static FolderSync provide(LibraryApi libraryApi, BusinessCardScanner businessCardScanner) {
        return new FolderSync(libraryApi, businessCardScanner);
    }

    @Override
    public FolderSync get() {
        // Both providers are read on every call, library API first; a provider value of the wrong
        // type fails with ClassCastException before provide runs.
        return provide((LibraryApi) libraryApiProvider.get(), (BusinessCardScanner) businessCardScannerProvider.get());
    }
}
