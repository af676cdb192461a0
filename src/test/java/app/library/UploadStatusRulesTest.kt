/*
 * Parses UploadStatus lists with a plain Moshi adapter, in the JSON shape the gateway sends, and
 * checks how toError maps each status. Both limit descriptions map to StorageFullError.INSTANCE. A
 * Failed status with no description, and a VirusFound status even when it carries a limit
 * description, map to ImageProcessingError.INSTANCE.
 */
package app.library

import app.files.model.FileStatus
import com.melvevex.appgateway.library.UploadStatus
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.junit.Assert.assertEquals
import org.junit.Test

/** The upload-status rules the library upload polls on, read as the gateway sends them. */
class UploadStatusRulesTest {
    /**
     * The parameterized type is needed because a List's element type is erased at runtime.
     */
    private val adapter = Moshi.Builder().build().adapter<List<UploadStatus>>(
        Types.newParameterizedType(List::class.java, UploadStatus::class.java)
    )

    @Test
    fun fullLibraryIsReportedAsStorageFull() {
        // fromJson returns null for a JSON null, and the !! turns that into a test failure.
        val statuses = adapter.fromJson(
            """[{"file_id":7,"status":"Failed","description":"error: max_allowed_space_limit_reached"},
               {"file_id":8,"status":"Failed","description":"MAX_FREE_LIMIT_REACHED"}]"""
        )!!
        assertEquals(StorageFullError.INSTANCE, statuses[0].toError())
        assertEquals(StorageFullError.INSTANCE, statuses[1].toError())
    }

    @Test
    fun otherFailuresAreProcessingErrors() {
        assertEquals(ImageProcessingError.INSTANCE, UploadStatus(1, FileStatus.Failed, null).toError())
        // The limit description does not yield StorageFullError when the status is VirusFound.
        assertEquals(ImageProcessingError.INSTANCE, UploadStatus(1, FileStatus.VirusFound, "MAX_FREE_LIMIT_REACHED").toError())
    }
}
