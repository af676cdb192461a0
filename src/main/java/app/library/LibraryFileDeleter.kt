/*
 * Deletes a library file by id through the service, mapping any successful HTTP status to
 * success(true) and every other response to a generic failure.
 */
package app.library

import app.files.model.LibraryFileApi
import retrofit2.Response

class LibraryFileDeleter(private val myLibraryService: LibraryFileApi) : Processor {
    override suspend fun process(id: Long): Result<Boolean> {
        val response: Response<Unit> = myLibraryService.deleteFile(id)
        return if (response.isSuccessful) {
            Result.success(true)
        } else {
            Result.failure(Exception("Failed to delete file"))
        }
    }
}
