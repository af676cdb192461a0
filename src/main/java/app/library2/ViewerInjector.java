package app.library2;

import app.prefs.AppPreferences;

public abstract class ViewerInjector {
    /**
     * Must run before LibraryFragment3 reads its presenter field.
     */
    public static void injectFirst(LibraryFragment3 libraryTab, AppPreferences appPreferences) {
    libraryTab.appPreferences = appPreferences;
    }
}
