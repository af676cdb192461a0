/*
 * Static setters that fill nine fields of a LibraryDashboardFragment. They supply preferences, a
 * crash-reporting logger, the image picker and permission managers, a folder loader provider, the
 * upload repository, a sync manager, an access validator and account preferences. Each only
 * assigns its argument and none reads another field, so their order among themselves does not
 * matter. All must run before the fragment uses those fields.
 */
package app.library2;

import app.lifecycle.ImagePickerManager;
import app.lifecycle.PermissionManager;
import app.library.upload.UploadRepository;
import app.prefs.AppPreferences;
import app.di.AccountPrefs;
import app.account.sync.SyncManager;
import analytics.CompositeLogger;
import javax.inject.Provider;
import app.text.PermissionChecker;

public abstract class ImagePickerInjector {
    public static void injectFirst(LibraryDashboardFragment fragment, AppPreferences appPreferences) {
        fragment.appPreferences = appPreferences;
    }

    /**
     * The CompositeLogger argument is stored in the crashReporting field.
     */
    public static void injectSecond(LibraryDashboardFragment fragment, CompositeLogger crashReporting) {
        fragment.crashReporting = crashReporting;
    }

    public static void injectThird(LibraryDashboardFragment fragment, ImagePickerManager imagePickerManager) {
        fragment.imagePickerManager = imagePickerManager;
    }

    /**
     * Here the folder loader provider fills libraryFolderSourceFactoryProvider.
     */
    public static void injectFourth(LibraryDashboardFragment fragment, Provider<FolderLoader> libraryFolderSourceFactoryProvider) {
        fragment.libraryFolderSourceFactoryProvider = libraryFolderSourceFactoryProvider;
    }

    /**
     * This is the same UploadRepository type that the other injectors in this package hand to
     * their fragments and activity.
     */
    public static void injectFifth(LibraryDashboardFragment fragment, UploadRepository libraryManager) {
        fragment.libraryManager = libraryManager;
    }

    public static void injectSixth(LibraryDashboardFragment fragment, PermissionManager permissionManager) {
        fragment.permissionManager = permissionManager;
    }

    /**
     * Stores the SyncManager instance itself, while FolderInjector gives LibraryFragment a
     * provider instead.
     */
    public static void injectSeventh(LibraryDashboardFragment fragment, SyncManager syncManager) {
        fragment.syncManager = syncManager;
    }

    public static void injectEighth(LibraryDashboardFragment fragment, PermissionChecker userAccessValidator) {
        fragment.userAccessValidator = userAccessValidator;
    }

    public static void injectNinth(LibraryDashboardFragment fragment, AccountPrefs userPreferences) {
        fragment.userPreferences = userPreferences;
    }
}
