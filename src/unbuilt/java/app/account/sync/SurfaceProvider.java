package app.account.sync;

import app.library.upload.BusinessCardScanner;

import app.files.model.LibraryApi;

import lx.d_2;
import lx.g_2;

public final class SurfaceProvider implements d_2 {
    private final g_2 firstProvider;
    private final g_2 secondProvider;

    private SurfaceProvider(g_2 folderQueries, g_2 folderFileQueries) {
        this.firstProvider = folderQueries;
        this.secondProvider = folderFileQueries;
    }

    /**
     * Argument order matters. get() casts the first provider's value to LibraryApi and the
     * second's to BusinessCardScanner.
     */
    public static SurfaceProvider create(g_2 firstProvider2, g_2 secondProvider2) {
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
