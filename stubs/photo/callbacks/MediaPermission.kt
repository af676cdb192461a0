/*
 * Stands in for the img.ly SDK's MediaPermission (not in the first commit, not served): whether
 * the editor must also hold Android 13's media permissions to save: only when the app's manifest
 * asks for them.
 */
package callbacks

import android.content.pm.PackageManager
import sdk.AppContextHolder

object MediaPermission {
    @JvmStatic
    fun isRequired(): Boolean {
        val context = AppContextHolder.getAppContext()
        val requested = context.packageManager
            .getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        return requested?.any { it == android.Manifest.permission.READ_MEDIA_IMAGES } == true
    }
}
