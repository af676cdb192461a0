/*
 * Static setters that fill a LibraryFragment's library manager, sync-manager provider and access
 * validator fields. Each only assigns its argument, so each must run before the fragment reads the
 * field it sets.
 */
package app.library2;

import app.account.sync.SyncManager;
import javax.inject.Provider;
import app.library.upload.UploadRepository;
import app.text.PermissionChecker;

public abstract class FolderInjector {
    public static void injectPreferences(LibraryFragment fragment, UploadRepository libraryManager) {
        fragment.libraryManager = libraryManager;
    }

    public static void injectCallbacks(LibraryFragment fragment, Provider<SyncManager> toolkitSyncManagerProvider) {
        fragment.toolkitSyncManagerProvider = toolkitSyncManagerProvider;
    }

    public static void injectTracker(LibraryFragment fragment, PermissionChecker userAccessValidator) {
        fragment.userAccessValidator = userAccessValidator;
    }
}
