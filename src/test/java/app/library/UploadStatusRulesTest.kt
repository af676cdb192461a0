package app.library

import app.files.model.FileStatus
import com.melvevex.appgateway.library.UploadStatus
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The upload-status rules the library upload polls on, read as the gateway sends them. */
class UploadStatusRulesTest {
    private val adapter = Moshi.Builder().build().adapter<List<UploadStatus>>(
        Types.newParameterizedType(List::class.java, UploadStatus::class.java)
    )

    @Test
    fun fullLibraryIsReportedAsStorageFull() {
        val statuses = adapter.fromJson(
            """[{"file_id":7,"status":"Failed","description":"error: max_allowed_space_limit_reached"},
               {"file_id":8,"status":"Failed","description":"MAX_FREE_LIMIT_REACHED"}]"""
        )!!
        assertEquals(7, statuses[0].fileId)
        assertEquals(StorageFullError.INSTANCE, statuses[0].toError())
        assertEquals(StorageFullError.INSTANCE, statuses[1].toError())
    }

    @Test
    fun otherFailuresAreProcessingErrors() {
        assertEquals(ImageProcessingError.INSTANCE, UploadStatus(1, FileStatus.Failed, null).toError())
        assertEquals(ImageProcessingError.INSTANCE, UploadStatus(1, FileStatus.VirusFound, "MAX_FREE_LIMIT_REACHED").toError())
    }

    @Test
    fun onlyActiveFilesAreDone() {
        val statuses = adapter.fromJson("""[{"file_id":3,"status":"Active"},{"file_id":4,"status":"Processing"}]""")!!
        assertTrue(statuses[0].isActive())
        assertFalse(statuses[1].isActive())
    }
}
