/*
 * Writes app preferences and a scan controller directly into fields of a business card scan
 * activity, with one static setter per dependency.
 */
package app.imagetext;

import app.prefs.AppPreferences;

import com.melvevex.toolkit.contacts.scan.BusinessCardScanActivity;

/**
 * Injects dependencies into the fields of {@link BusinessCardScanActivity}.
 */
public abstract class ScanActivityBinder {
    public static void setAppPreferences(BusinessCardScanActivity activity, AppPreferences appPreferences) {
        activity.appPreferences = appPreferences;
    }

    public static void setScanController(BusinessCardScanActivity activity, ScanController businessCardScanner) {
        // The controller is stored in the activity's businessCardScanner field.
        activity.businessCardScanner = businessCardScanner;
    }
}
