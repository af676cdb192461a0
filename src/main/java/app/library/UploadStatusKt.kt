/*
 * Classifies an upload status: isActive checks for Active, and toError maps a Failed status that
 * names a storage limit to StorageFullError, and anything else to ImageProcessingError.
 */
package app.library

import app.files.model.FileStatus
import com.melvevex.appgateway.library.UploadStatus

fun UploadStatus.isActive() = status == FileStatus.Active

fun UploadStatus.toError(): Error = when {
        this.status == FileStatus.Failed && (
            description?.contains("MAX_FREE_LIMIT_REACHED", ignoreCase = true) == true
                || description?.contains("MAX_ALLOWED_SPACE_LIMIT_REACHED", ignoreCase = true) == true
            ) -> StorageFullError.INSTANCE
        else -> ImageProcessingError.INSTANCE
    }
