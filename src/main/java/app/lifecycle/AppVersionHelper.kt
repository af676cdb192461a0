package app.lifecycle

import android.app.Application
import app.util2.Version

/**
 * Retrieves the application version name and converts it to a [Version] object.
 *
 * @return [Version] object, or null when the package has no version name.
 */
fun Application.toAppVersion(): Version? = getVersionName()?.let { Version.parse(it) }

/**
 * Extracts the version name string from the application package info.
 */
fun Application.getVersionName(): String? {
    // Flags 0 request no extra data; versionName is null when the manifest sets none.
    val packageInfo = packageManager.getPackageInfo(packageName, 0)
    return packageInfo.versionName
}
