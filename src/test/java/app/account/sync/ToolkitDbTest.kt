/*
 * Runs the per-account SQLDelight database and its start-up clean-up under Robolectric. The first
 * test builds the database from its schema and one adapter set per table family. It then writes a
 * library file row, reads it back by folder and by count, and deletes it. The second test fills
 * the app's database directory with files and checks that the clean-up removes only those of one
 * database name.
 */
package app.account.sync

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.social.ActivityAdapterSet
import app.social.ActivityStatus
import app.social.DateAdapters
import app.social.LibraryFile2
import app.social.LibraryFolder2
import app.social.NetworkAdapterHolder
import app.social.ObriLixActivity2
import app.social.PostAttachments
import app.social.ProfilePostActivity
import app.social.ScheduledPostAdapters
import app.social.TypeAdapters
import com.squareup.sqldelight.android.AndroidSqliteDriver
import java.io.File
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The per-account database: its schema and statements on a real SQLite driver, and the start's clean-up of old files. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, sdk = [35])
class ToolkitDbTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun libraryFileWrittenIsReadBackWithItsDates() {
        val date = TypeAdapters.dateAdapter
        // A null name makes AndroidSqliteDriver open an in-memory database, so each run starts
        // from an empty schema and leaves no file behind. The one date adapter is shared by every
        // date column the adapters cover.
        val db = ToolkitDb.createDatabase(
            AndroidSqliteDriver(ToolkitDb.schema, context, null),
            ActivityAdapterSet(date, ActivityStatus.nameAdapter, date, date, date, TypeAdapters.longMapAdapter),
            DateAdapters(date, date),
            ObriLixActivity2.ObriLixActivityAdapter(
                ActivityStatus.nameAdapter, date, date, TypeAdapters.stringListAdapter,
                TypeAdapters.stringListAdapter, date, date,
            ),
            LibraryFile2.DateAdapters(date, date),
            LibraryFolder2.FolderAdapters(TypeAdapters.stringListAdapter, date, date),
            ProfilePostActivity.ProfilePostActivityAdapters(date, ActivityStatus.nameAdapter, date),
            PostAttachments(TypeAdapters.customItemListAdapter, TypeAdapters.linkListAdapter),
            ScheduledPostAdapters(date, ActivityStatus.nameAdapter),
            NetworkAdapterHolder(date),
        )
        val files = db.libraryQueries
        // Arguments are positional. The read-back below returns Date(1_000L) as createdDate and
        // not the Date(2_000L) before it, so the created date is the last argument; reordering
        // them fails there.
        files.insert(
            "f1", "logo.png", "", "Images", "folder1", 10, 20, 300L, "https://files/logo.png", "upload",
            "png", "ACTIVE", "https://files/t.png", 5, 6, true, Date(2_000L), Date(1_000L),
        )
        val read = files.getFilesByFolderIdNameOrder("folder1").executeAsList()
        assertEquals(listOf("f1"), read.map { it.fileId })
        assertEquals(Date(1_000L), read[0].createdDate)
        assertEquals(1L, files.getAllFilesCount().executeAsOne())

        // After the delete, the list covers every file in name order, not one folder, so the row
        // must be gone from the whole table.
        files.deleteFile("f1")
        assertTrue(files.getAllFilesNameOrder().executeAsList().isEmpty())
    }

    @Test
    fun startRemovesOnlyTheEmmDatabaseFiles() {
        // The parent of any database path is the app's database directory; mkdirs makes it exist,
        // as no database has been opened in this test to create it.
        val dir = context.getDatabasePath("anything").parentFile!!.apply { mkdirs() }
        val emm = File(dir, "jo_emm.db").apply { writeText("x") }
        val emmJournal = File(dir, "jo_emm.db-journal").apply { writeText("x") }
        // A file of another name in the same directory must survive, so the clean-up has to match
        // by name and not empty the directory.
        val account = File(dir, "jo_qa.sqlite").apply { writeText("x") }

        ToolkitDb.deleteEmmDatabase(context)

        assertFalse(emm.exists())
        assertFalse(emmJournal.exists())
        assertTrue(account.exists())
    }
}
