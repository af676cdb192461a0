/*
 * Reads this app's own version name and version code from the package manager and returns them as
 * a Result. Any lookup error is logged and returned as a failure rather than thrown.
 */
package app.account2

import android.app.Application
import android.os.Build
import app.identity.AppVersionInfo
import app.util2.AppLog

class AppVersionProvider(private val application: Application) : ValueProvider<AppVersionInfo> {
    override fun provide(): Result<AppVersionInfo> {
        return try {
            val packageInfo = application.packageManager.getPackageInfo(application.packageName, 0)
            Result.success(
                AppVersionInfo(
                    versionName = packageInfo.versionName ?: "",
                    versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        // From API 28 the long version code is read; older releases only offer the
                        // deprecated int field, which is widened to Long.
                        packageInfo.longVersionCode
                    } else {
                        @Suppress("DEPRECATION")
                        packageInfo.versionCode.toLong()
                    }
                )
            )
        } catch (e: Exception) {
            AppLog.logErrorWithException(e, "Error getting app version info")
            Result.failure(e)
        }
    }
}
