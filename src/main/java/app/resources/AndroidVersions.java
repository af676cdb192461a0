/*
 * Reports whether the running device's API level is 35 or higher.
 */
package app.resources;

import android.os.Build;

public abstract class AndroidVersions {

    public static final boolean isAndroid15OrLater() {
        return Build.VERSION.SDK_INT >= 35;
    }
}
