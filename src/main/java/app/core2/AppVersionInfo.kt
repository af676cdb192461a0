/*
 * Reads the running package's version name and code once, at construction, from the package
 * manager and exposes them through VersionInfo.
 */
package app.core2

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

class AppVersionInfo @Throws(PackageManager.NameNotFoundException::class) constructor(context: Context) : VersionInfo {
    private val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
    @Suppress("DEPRECATION")
    private val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode
        } else {
            packageInfo.versionCode.toLong()
        }
    private val versionName: String = packageInfo.versionName
    override val name get() = versionName
    override val code get() = versionCode
}
