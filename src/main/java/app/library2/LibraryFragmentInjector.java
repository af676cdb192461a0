/*
 * Static setters that give LibraryFragment2 its FolderLoader provider, upload repository and
 * account preferences. onViewCreated and onFolderChanged read these fields, so the setters must
 * run first.
 */
package app.library2;

import javax.inject.Provider;
import app.library.upload.UploadRepository;
import app.di.AccountPrefs;

public abstract class LibraryFragmentInjector {
    public static void injectFirst(LibraryFragment2 fragment, Provider<FolderLoader> provider) {
        fragment.viewModelProvider = provider;
    }

    public static void injectSecond(LibraryFragment2 fragment, UploadRepository libraryManager) {
        fragment.libraryManager = libraryManager;
    }

    public static void injectThird(LibraryFragment2 fragment, AccountPrefs folderAdapterHost) {
        fragment.folderAdapterHost = folderAdapterHost;
    }
}
