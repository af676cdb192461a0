package app.account.sync;

import app.library.upload.BusinessCardScanner;

import app.files.model.LibraryApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SurfaceProvider implements Factory<FolderSync> {
    private final Provider firstProvider;
    private final Provider secondProvider;

    private SurfaceProvider(Provider folderQueries, Provider folderFileQueries) {
        this.firstProvider = folderQueries;
        this.secondProvider = folderFileQueries;
    }

    /**
     * Argument order matters. get() casts the first provider's value to LibraryApi and the
     * second's to BusinessCardScanner.
     */
    public static SurfaceProvider create(Provider firstProvider2, Provider secondProvider2) {
        return new SurfaceProvider(firstProvider2, secondProvider2);
    }

    public static FolderSync provide(LibraryApi libraryApi, BusinessCardScanner businessCardScanner) {
        FolderSync folderSync = new FolderSync(libraryApi, businessCardScanner);
        return folderSync;
    }

    /**
     * Resolves both providers and builds a new FolderSync on every call; nothing is cached.
     */
    @Override
    public FolderSync get() {
        return provide((LibraryApi) firstProvider.get(), (BusinessCardScanner) secondProvider.get());
    }
}
