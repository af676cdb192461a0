package app.library2;

import app.lifecycle.Block;
import app.lifecycle.BoxKt;
import app.library.upload.UploadRepository;
import app.prefs.AppPreferences;
import app.di.AccountPrefs;
import app.account.sync.SyncManager;
import analytics.CompositeLogger;
import app.sync.ToolkitSyncManagerProvider;
import app.text.PermissionChecker;

/**
 * Member-injection helpers for LibraryDashboardFragment. Each sets one field directly. The method
 * names don't name the field, so match each by its parameter type.
 */
public abstract class ImagePickerInjector {
    public static void injectFirst(LibraryDashboardFragment fragment, AppPreferences appPreferences) {
        fragment.appPreferences = appPreferences;
    }

    public static void injectSecond(LibraryDashboardFragment fragment, CompositeLogger crashReporting) {
        fragment.crashReporting = crashReporting;
    }

    public static void injectThird(LibraryDashboardFragment fragment, Block trackingDataSet) {
        fragment.imagePickerManager = trackingDataSet;
    }

    /**
     * Here the ToolkitSyncManagerProvider fills folderSourceFactoryProvider.
     */
    public static void injectFourth(LibraryDashboardFragment fragment, ToolkitSyncManagerProvider trackingDataSet) {
        fragment.folderSourceFactoryProvider = trackingDataSet;
    }

    public static void injectFifth(LibraryDashboardFragment fragment, UploadRepository libraryManager) {
        fragment.libraryManager = libraryManager;
    }

    public static void injectSixth(LibraryDashboardFragment fragment, BoxKt permissionManager) {
        fragment.permissionManager = permissionManager;
    }

    public static void injectSeventh(LibraryDashboardFragment fragment, SyncManager syncManager) {
        fragment.syncManager = syncManager;
    }

    public static void injectEighth(LibraryDashboardFragment fragment, PermissionChecker tracker) {
        fragment.userAccessValidator = tracker;
    }

    public static void injectNinth(LibraryDashboardFragment fragment, AccountPrefs userPreferences) {
        fragment.userPreferences = userPreferences;
    }
}
