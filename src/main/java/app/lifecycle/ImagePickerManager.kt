package app.lifecycle

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.melvevex.app.PermissionRequest
import com.melvevex.toolkit.R

/** Tells whether picking from the phone's gallery needs a permission first, and where to grant it. */
class ImagePickerManager(private val context: Context) {

    /**
     * Null when nothing is missing: the system photo picker needs no permission from Android 13 on,
     * older versions need read access to storage.
     */
    fun createPermissionRequest(): PermissionRequest? {
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayListOf()
        } else {
            arrayListOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        val request = PermissionRequest(
            permissions,
            R.string.permission_rationale_media,
            R.string.permission_rationale_media_settings,
            R.string.permission_denied_media,
            "media"
        )
        return if (request.hasAllPermissions(context)) null else request
    }

    /** Opens this app's page in the system settings. */
    fun settingsIntent(): Intent =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    /** Deletes the camera captures the picker flows leave in the cache directory (camera_<time>….jpg). */
    fun clearTempFiles() {
        context.cacheDir.listFiles { _, name -> name.startsWith("camera_") && name.endsWith(".jpg") }?.forEach { it.delete() }
    }
}
