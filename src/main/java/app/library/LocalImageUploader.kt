/*
 * Uploads an image given by a content Uri. It queries the ContentResolver for name, size, MIME
 * type and dimensions, then either streams the file as is or decodes it scaled down and re-encodes
 * it. The resulting bytes go to the injected Uploader. PNG, JPEG, HEIC, HEIF and GIF are accepted
 * and any other type fails early. Every outcome, including thrown errors, comes back as a Result.
 */
package app.library

import android.app.Application
import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import app.util2.AppLog
import app.util2.ImageFileUtils
import app.util2.createTimestampFileName
import com.melvevex.appgateway.library.UploadResult
import java.io.ByteArrayOutputStream
import java.io.InputStream
import timber.log.Timber

class LocalImageUploader(
    private val application: Application,
    private val contentResolver: ContentResolver,
    private val uploadFile: Uploader
) : UriUploader {
    companion object {
        /**
         * Target longest edge in pixels for decodeScaledBitmap; the resize check below repeats
         * 1200 as a literal.
         */
        private val RESIZE_MAX_DIMENSION_PX = 1200
    }

    /**
     * fileSize is forwarded to the Uploader unchanged; it is neither the queried size nor the
     * length of re-encoded bytes.
     */
    override suspend fun uploadUri(uri: Uri, fileSize: Long): Result<UploadResult> {
        try {
            var imgName: String? = uri.lastPathSegment
            var mimeTypeMaybe: String? = null
            var sz:Long = 0
            var w = 0
            var h = 0
            // Defaults hold when the query returns null, the cursor is empty or a column is
            // absent: the name stays the Uri's last path segment, and size, width and height stay
            // 0.
            contentResolver.query(uri, null, null, null, null)
                ?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                        val mtIndex = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)
                        val wIndex = cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH)
                        val hIndex = cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT)

                        if (nameIndex != -1)
                            imgName = cursor.getString(nameIndex)
                        if (sizeIndex != -1 ) {
                            sz = cursor.getLong(sizeIndex)
                        }
                        if( wIndex != -1 ) {
                            w = cursor.getInt(wIndex)
                        }
                        if( hIndex != -1 ) {
                            h = cursor.getInt(hIndex)
                        }

                        if (mtIndex != -1) {
                            mimeTypeMaybe = cursor.getString(mtIndex)
                        }
                    }
                }

            val outputStream: InputStream?
            val imageName: String = imgName ?: createTimestampFileName(".jpg")
            // The cursor's MIME type wins, otherwise it is guessed from the name; a null guess
            // fails with UnsupportedMimeTypeException.
            var imageMimeType = mimeTypeMaybe ?: ImageFileUtils.mimeTypeOf(imageName)
            ?: return Result.failure(UnsupportedMimeTypeException())

            // HEIC/HEIF always take the decode path, while PNG and JPEG take it only above 20 MiB
            // (20,971,520 bytes) or above 1200 px wide or tall. For example, a 4000x3000 JPEG of 3
            // MB is re-encoded, but an 800x600 PNG of 1 MB is streamed. Metadata left at 0 never
            // triggers a resize.
            when (imageMimeType) {
                "image/png", "image/jpeg", "image/heic", "image/heif" -> {
                    // Re encode to JPEG to normalize the type
                    if (imageMimeType == "image/heic" ||
                        imageMimeType == "image/heif" ||
                        //Resize down and stream the image to avoid OOM
                        sz > (1024 * 1024 * 20) || // 20MB
                        w > 1200 || // 1200px max w/h
                        h > 1200
                    ) {
                        Timber.i("Processing ${imageName} (${imageMimeType})")
                        // Load the bitmap as a scaled down version first
                        // and then re-encode it
                        val bitmap: Bitmap
                        // A null decode and a thrown exception both end the upload with a failed
                        // Result; only the exception is logged.
                        try {
                            bitmap =
                                ImageFileUtils.decodeScaledBitmap(
                                    application,
                                    uri,
                                    RESIZE_MAX_DIMENSION_PX
                                )
                                    ?: return Result.failure(UploadException("Unable to open image: $imageName for upload"))
                        } catch (ex: Exception) {
                            AppLog.error(ex, "Unable to load bitmap for image $imageName")
                            return Result.failure(ex)
                        }

                        // PNG is re-encoded as PNG, while JPEG, HEIC and HEIF are written as JPEG,
                        // all at quality 100.
                        val format = when (imageMimeType) {
                            "image/heic", "image/heif" -> Bitmap.CompressFormat.JPEG
                            "image/png" -> Bitmap.CompressFormat.PNG
                            else -> Bitmap.CompressFormat.JPEG
                        }
                        val bites = ByteArrayOutputStream()
                        // A false return from compress or an empty buffer leaves outputStream
                        // null, which becomes an IllegalArgumentException failure below.
                        if (bitmap.compress(format, 100, bites) && bites.size() > 0) {
                            outputStream = bites.toByteArray().inputStream()
                            // HEIC/HEIF images are re-encoded as JPEG
                            if (imageMimeType == "image/heic" || imageMimeType == "image/heif") {
                                // The MIME type sent must match the bytes, so HEIC/HEIF is
                                // relabelled only after a successful re-encode.
                                imageMimeType = "image/jpeg"
                            }
                        }
                        else {
                            outputStream = null
                        }
                    }
                    else {
                        Timber.i("Uploading ${imageName} (${imageMimeType})")
                        // Small PNG/JPEG files are sent byte for byte; a null stream here also
                        // ends in the IllegalArgumentException failure.
                        outputStream = contentResolver.openInputStream(uri)
                    }
                }
                "image/gif" -> {
                    // GIFs are never decoded or resized, only rejected above 20 MiB; an unknown
                    // size of 0 always passes.
                    if (sz > 1024 * 1024 * 20) {
                        return Result.failure(ImageTooLargeException())
                    }
                    outputStream = contentResolver.openInputStream(uri)
                }
                else -> return Result.failure(UnsupportedMimeTypeException())
            }

            // convert the InputStream to a byte array
            // upload as a multipart request
            return if (outputStream != null)
                // The whole image is buffered in memory, and use closes the stream once the upload
                // returns or throws.
                outputStream.use { inputStream ->
                    val fileBytes = inputStream.readBytes()
                    uploadFile.upload(
                        imageName,
                        fileSize,
                        imageMimeType,
                        fileBytes
                    ) as Result<UploadResult>
                }
            else
                Result.failure(IllegalArgumentException("Unable to open image $imageName for upload"))
        } catch (ex: Throwable) {
            // Catching Throwable turns query, decode, stream and upload errors alike into a
            // logged, failed Result.
            AppLog.error("Unable to read image: ${ex.message}")
            return Result.failure(ex)
        }
    }
}
