/*
 * Stands in for the img.ly SDK's PermissionRequest (not in the first commit, not served): asks for
 * runtime permissions through a host and tells the listener the outcome when the activity
 * forwards the system's answer.
 */
package permission

import android.Manifest
import android.content.pm.PackageManager
import ly.img.android.pesdk.ui.activity.PermissionHost

object PermissionRequest {
    /** The media permissions of Android 13 and later. */
    @JvmField
    val MEDIA_PERMISSIONS = arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)

    interface Listener {
        fun permissionGranted()
        fun permissionDenied()
    }

    private const val REQUEST = 0x1F1
    private var pending: Listener? = null

    @JvmStatic
    fun request(host: PermissionHost, permissions: Array<String>, listener: Listener) {
        if (permissions.all { host.hasPermission(it) }) {
            listener.permissionGranted()
        } else {
            pending = listener
            host.requestPermissions(permissions, REQUEST)
        }
    }

    @JvmStatic
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode != REQUEST) return
        val listener = pending ?: return
        pending = null
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            listener.permissionGranted()
        } else {
            listener.permissionDenied()
        }
    }
}
