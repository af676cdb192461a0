package app.lifecycle

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.melvevex.app.PermissionRequest
import com.melvevex.toolkit.R
import io.reactivex.rxjava3.core.Single
import java.io.File
import java.net.URL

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

    /** The add-photo sheet's choices: take a photo, or pick from the gallery. */
    fun sheetItems(): List<BottomSheetMenuItem> = listOf(cameraItem(), galleryItem())

    fun cameraItem() = BottomSheetMenuItem(R.id.media_source_camera, R.drawable.ic_camera, R.string.media_source_camera, null, true, true)

    fun galleryItem() = BottomSheetMenuItem(R.id.media_source_gallery, R.drawable.ic_gallery, R.string.media_source_gallery, null, true, true)

    /** Picks images from the phone's gallery; several at once when [multiple]. */
    fun galleryIntent(multiple: Boolean): Intent =
        Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple)

    /** Null when the camera may be used; otherwise the request for its permission. */
    fun missingCameraPermissionRequest(): PermissionRequest? {
        val request = PermissionRequest(
            arrayListOf(Manifest.permission.CAMERA),
            R.string.camera_permission_message,
            R.string.camera_permission_settings_message,
            R.string.camera_permission_denied,
            "camera"
        )
        return if (request.hasAllPermissions(context)) null else request
    }

    /** Opens this app's page in the system settings. */
    fun settingsIntent(): Intent =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    /** Copies the image at [imageUrl] into the cache directory (as [imageName] when given) and gives its file Uri. */
    fun loadUri(context: Context, imageUrl: String, imageName: String?): Single<Uri> = Single.fromCallable {
        val file = File(context.cacheDir, imageName ?: "image_${System.currentTimeMillis()}")
        URL(imageUrl).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        Uri.fromFile(file)
    }

    /** Deletes the camera captures the picker flows leave in the cache directory (camera_<time>….jpg). */
    fun clearTempFiles() {
        context.cacheDir.listFiles { _, name -> name.startsWith("camera_") && name.endsWith(".jpg") }?.forEach { it.delete() }
    }
}
