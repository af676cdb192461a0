/*
 * Stands in for the img.ly SDK's permission helper (not in the first commit): checks and requests
 * runtime permissions for the editor launch.
 */
package permission

import android.content.Context
import android.content.pm.PackageManager
import ly.img.android.pesdk.ui.activity.ActivityBuilder

object PermissionUtils {
    interface Callback {
        fun onPermissionDenied()
        fun onPermissionGranted()
    }

    private const val REQUEST = 0x1F0

    @JvmStatic
    fun isPermissionNeeded(context: Context, permission: String): Boolean =
        context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun hasAllPermissions(context: Context, permissions: Array<String>): Boolean =
        permissions.none { isPermissionNeeded(context, it) }

    /** Asks the system; the outcome reaches the requesting activity's onRequestPermissionsResult. */
    @JvmStatic
    fun requestPermissions(
        delegator: ActivityBuilder.PermissionDelegator,
        permissions: Array<String>,
        callback: Callback,
    ) {
        delegator.requestPermissions(permissions, REQUEST)
    }
}
