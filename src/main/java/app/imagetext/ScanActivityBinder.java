package app.imagetext;

import app.prefs.AppPreferences;

import com.melvevex.toolkit.contacts.scan.BusinessCardScanActivity;

/**
 * Injects dependencies into the fields of {@link BusinessCardScanActivity}.
 */
public abstract class ScanActivityBinder {
    public static void setScanListener(BusinessCardScanActivity activity, AppPreferences listener) {
        activity.appPreferences = listener;
    }

    /**
     * Both setters overwrite the activity field directly; calling one twice keeps only the last
     * value.
     */
    public static void setScanController(BusinessCardScanActivity activity, ScanController scanRunner) {
        activity.businessCardScanner = scanRunner;
    }
}
