package app.library2;

import app.prefs.AppPreferences;

public abstract class ViewerInjector {
    /**
     * Must run before LibraryTab3 reads its presenter field.
     */
    public static void injectFirst(LibraryTab3 libraryTab, AppPreferences appPreferences) {
    libraryTab.presenter = appPreferences;
    }
}
