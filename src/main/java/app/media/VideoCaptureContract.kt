/*
 * Launches the system video recorder with a cache file shared through FileProvider, and reports
 * the result code as a success flag plus that file's content URI. createIntent must run before
 * parseResult, because it stores the MIME type, output URI and file in fields that parseResult
 * reads. On success with Android 10 or later, the file goes on an IO coroutine to
 * MediaStoreSaver.saveToGallery, targeting Movies/AppVideos in the shared video collection.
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
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

class VideoCaptureContract(
    val context: Context
) : ActivityResultContract<VideoCaptureContract.VideoCaptureRequest, VideoCaptureContract.VideoCaptureResult>() {

    companion object

    /**
     * SupervisorJob keeps one failed background save from cancelling the scope for later saves.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * These three fields hold one capture at a time; each createIntent call overwrites them.
     */
    private var mimeType: String = "Video/mp4"
    private var outputUri: Uri? = null
    private var pendingFile: File? = null


    /**
     * A null limit leaves its extra out of the intent; maxSize is in bytes and maxDuration in
     * seconds, as the MediaStore extras expect.
     */
    @Parcelize
    data class VideoCaptureRequest(
        val type: String = "Video/mp4",
        val quality: Int = 1,
        val maxSize: Long? = null,
        val maxDuration: Long? = null
    ) : Parcelable {
        override fun toString(): String = "Request(type=$type, quality=$quality, maxSize=$maxSize, maxDuration=$maxDuration)"
    }

    @Parcelize
    data class VideoCaptureResult(
        val success: Boolean,
        val videoUri: Uri?
    ) : Parcelable {
        override fun toString(): String = "Result(success=$success, videoUri=$videoUri)"
    }

    override fun createIntent(context: Context, input: VideoCaptureRequest): Intent {
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE).apply {
            // getUriForFile needs a provider with this authority whose paths cover the cache
            // Movies folder.
            val authority = "${context.packageName}.fileprovider"
            // Set the MIME type
            mimeType = input.type
            pendingFile = createOutputFile().also { file ->
                outputUri = FileProvider.getUriForFile(context, authority, file)
                putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
                putExtra(MediaStore.EXTRA_VIDEO_QUALITY, input.quality)
                input.maxSize?.let { putExtra(MediaStore.EXTRA_SIZE_LIMIT, it) }
                // The duration extra is read as an int, so the Long is narrowed with toInt.
                input.maxDuration?.let { putExtra(MediaStore.EXTRA_DURATION_LIMIT, it.toInt()) }
            }
        }
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): VideoCaptureResult {
        // takeIf yields null unless the recorder returned RESULT_OK, so cancelled or failed
        // captures are not saved.
        pendingFile?.takeIf { resultCode == Activity.RESULT_OK }?.let { file ->
            // Copy the recorded file into the shared media collection in the background
            scope.launch(Dispatchers.IO) {
                // RELATIVE_PATH exists only from Android 10, so older versions skip the save.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val values = ContentValues().apply {
                        put(MediaStore.Video.Media.DISPLAY_NAME, file.name)
                        put(MediaStore.Video.Media.MIME_TYPE, mimeType)
                        put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/AppVideos")
                    }
                    MediaStoreSaver.saveToGallery(context, file, values, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
                }
            }
        }
        // videoUri is the cache file's URI from the last createIntent, returned even when success
        // is false.
        return VideoCaptureResult(
            success = resultCode == Activity.RESULT_OK,
            videoUri = outputUri
        )
    }

    private fun createOutputFile() = File(getMoviesDir(), buildFileName())

    private fun buildFileName(
        prefix: String = "VIDEO_",
        date: Date = Date(),
        extension: String = ".mp4"
    ): String {
        // Empty prefix or extension throws IllegalArgumentException.
        require(prefix.isNotEmpty())
        require(extension.isNotEmpty())
        val format = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
        // "mp4" becomes ".mp4" while ".mp4" is kept, giving names like VIDEO_ followed by the
        // yyyyMMdd_HHmmss timestamp and ".mp4".
        val validExtension = if (extension.contains(".")) extension else ".$extension"
        return "$prefix${format.format(date)}$validExtension"
    }

    private fun getMoviesDir(): File {
        // Creates the Movies folder under the app cache on first use.
        return File(context.cacheDir, Environment.DIRECTORY_MOVIES).apply {
            if (!exists()) mkdirs()
        }
    }

}
