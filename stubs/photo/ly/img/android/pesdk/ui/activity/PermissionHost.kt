/*
 * Stands in for the img.ly SDK's PermissionHost (not in the first commit, not served): what asks
 * the system for a permission on the editor's behalf.
 */
package ly.img.android.pesdk.ui.activity

import android.app.Activity
import android.content.pm.PackageManager

sealed class PermissionHost {
    abstract fun requestPermissions(permissions: Array<String>, requestCode: Int)
    abstract fun hasPermission(permission: String): Boolean

    class ActivityHost(private val activity: Activity) : PermissionHost() {
        override fun requestPermissions(permissions: Array<String>, requestCode: Int) =
            activity.requestPermissions(permissions, requestCode)

        override fun hasPermission(permission: String): Boolean =
            activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    }
}
