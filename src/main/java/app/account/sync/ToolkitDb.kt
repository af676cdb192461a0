/*
 * Describes the generated database as a Transacter that exposes five query groups. Its companion
 * resolves the schema and builds an instance from a SqlDriver plus one column adapter per table
 * type. DatabaseModule reads the query properties one by one. The deleteAccountDatabases and
 * deleteEmmDatabase extensions hang off the same companion.
 */
package app.account.sync

import app.database.createDatabase
import app.database.getDatabaseSchema
import app.social.ActivityAdapterSet
import app.social.ContactQueries
import app.social.CoreQueries
import app.social.DateAdapters
import app.social.ObriLixActivity2
import app.social.FileQueries
import app.social.LibraryFile2
import app.social.LibraryFolder2
import app.social.LibraryFolderQueries
import app.social.NetworkAdapterHolder
import app.social.PostAttachments
import app.social.ProfilePostActivity
import app.social.ScheduledPostAdapters
import app.social.SocialProfileQueries
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver

/**
 * The Toolkit application's generated database.
 */
interface ToolkitDb : Transacter {

    /**
     * Each property hands back one query group that runs against this database, and DatabaseModule
     * exposes each one separately.
     */
    val coreQueries: CoreQueries

    val libraryQueries: FileQueries

    val profileQueries: SocialProfileQueries

    val contactQueries: ContactQueries

    val socialQueries: LibraryFolderQueries

    companion object {
        /**
         * Declared with a getter, so each read resolves the schema again through getDatabaseSchema
         * instead of holding a stored value.
         */
        val schema: SqlDriver.Schema get() = ToolkitDb::class.getDatabaseSchema()

        /**
         * Forwards the driver and every adapter to the createDatabase extension on the class, in
         * the declared order. The arguments are passed by position, so the parameter list and the
         * forwarded call have to change together.
         */
        fun createDatabase(
            driver: SqlDriver,
            CampaignAdapter: ActivityAdapterSet,
            ContactListAdapter: DateAdapters,
            ObriLixActivityAdapter: ObriLixActivity2.ObriLixActivityAdapter,
            LibraryFileAdapter: LibraryFile2.DateAdapters,
            LibraryFolderAdapter: LibraryFolder2.FolderAdapters,
            ProfilePostActivityAdapter: ProfilePostActivity.ProfilePostActivityAdapters,
            ProfilePostAdapter: PostAttachments,
            SocialPostAdapter: ScheduledPostAdapters,
            SocialProfileAdapter: NetworkAdapterHolder
        ): ToolkitDb = ToolkitDb::class.createDatabase(
            driver,
            CampaignAdapter,
            ContactListAdapter,
            ObriLixActivityAdapter,
            LibraryFileAdapter,
            LibraryFolderAdapter,
            ProfilePostActivityAdapter,
            ProfilePostAdapter,
            SocialPostAdapter,
            SocialProfileAdapter
        )
    }
}
