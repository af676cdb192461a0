/*
 * Returns a package's version code as a long, picking the API by the running SDK level.
 */
package version.util;

import android.content.pm.PackageInfo;
import android.os.Build;

public abstract class PackageVersions {
    public static long getVersionCode(PackageInfo pkgInfo) {
        // On P and later the full long code is read; older levels widen the int versionCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return LongVersionApi.readLongVersionCode(pkgInfo);
        }else {
            return pkgInfo.versionCode;
        }
    }

    private static abstract class LongVersionApi {
        static long readLongVersionCode(PackageInfo pkgInfo) {
            return pkgInfo.getLongVersionCode();
        }
    }
}
