/*
 * Builds a camera intent that saves the photo to a local file shared through a FileProvider URI.
 * After a successful result, it copies that file into the shared gallery in the background.
 * buildIntent stores the file and its URI in pendingFile and pendingUri, and parseResult reads
 * them, so both calls must go to the same instance, in that order. On API 29 and up the file goes
 * in a Pictures folder under cache, external files or internal files. Older versions delegate file
 * creation to ImageFileUtils.
 */
package app.media

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.FileProvider
import app.util2.ImageFileUtils
import app.util2.createTimestampFileName
import app.util2.insertImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import java.io.File

class CameraCaptureContract(
    private val context: Context,
    private val useCache : Boolean = false
) : ActivityResultContract<CameraCaptureContract.Request, CameraCaptureContract.Result>() {

    /**
     * These hold state from buildIntent for parseResult; if no file was created, both keep their
     * earlier values.
     */
    private var pendingUri: Uri? = null
    private var pendingFile: File? = null

    /**
     * SupervisorJob keeps one failed gallery copy from cancelling the scope for later copies.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private fun createCaptureFile(): File? {
        return if (Build.VERSION.SDK_INT >= 29) {
            val filename = createTimestampFileName()
            if (useCache) {
                File(cachePicturesDir, filename)
            } else {
                // getExternalFilesDir returns null when shared storage is unavailable, so the
                // photo then goes under internal filesDir instead.
                File(externalPicturesDir ?: filesPicturesDir, filename)
            }
        } else {
            ImageFileUtils.createImageFile(context)
        }
    }

    private val externalPicturesDir: File?
        get() = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)

    /**
     * Creating the folder on each read ensures the File built from it has a parent directory;
     * mkdirs failure is not checked.
     */
    private val cachePicturesDir: File
        get() = File(context.cacheDir, Environment.DIRECTORY_PICTURES).apply {
            if (!exists()) {
                mkdirs() // Attempt to create dirs if not found
            }
        }

    private val filesPicturesDir: File
        get() = File(context.filesDir, Environment.DIRECTORY_PICTURES).apply {
            if (!exists()) {
                mkdirs() // Attempt to create dirs if not found
            }
        }

    override fun createIntent(
        context: Context,
        input: Request
    ) = buildIntent(context, input)

    fun buildIntent(context: Context, input: Request): Intent {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // FileProvider needs this authority to match a provider declared for the app, or
        // getUriForFile throws.
        val authority = context.packageName + ".fileprovider"
        pendingFile = createCaptureFile()
        // With no file, EXTRA_OUTPUT is left out and the camera app decides where the image goes.
        pendingFile?.let {
            pendingUri = FileProvider.getUriForFile(context, authority, it)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingUri)
        }
        return intent
    }

    // No intent in our case
    override fun parseResult(
        resultCode: Int,
        intent: Intent?
    ): Result {
        // Copies only when the user confirmed the shot and a file exists, e.g. RESULT_CANCELED
        // leaves the gallery untouched.
        pendingFile?.takeIf { resultCode == Activity.RESULT_OK }?.let {
            // File copying runs on the IO dispatcher so the main thread is not blocked;
            // parseResult returns before the copy ends.
            scope.launch(Dispatchers.IO) {
                saveToGallery(it)
            }
        }

        return Result(resultCode == Activity.RESULT_OK, pendingUri)
    }

    fun saveToGallery(capturedFile: File) {
        // Map our local file to a Uri shared in media store
        if (Build.VERSION.SDK_INT >= 29) {
            // RELATIVE_PATH places the image under Pictures/SampleApp in shared storage.
            val imageMetaData = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, capturedFile.name)
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                put(
                    MediaStore.Images.Media.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES + "/SampleApp"
                )
            }
            ImageFileUtils.addToGallery(context, capturedFile, imageMetaData)
        } else {
            context.insertImage(capturedFile)
        }
    }

    @Parcelize
    data class Request(
        val type: String = ".jpg"
    ) : Parcelable

    @Parcelize
    data class Result(
        val success: Boolean,
        val uri: Uri?
    ) : Parcelable {

    }

}
