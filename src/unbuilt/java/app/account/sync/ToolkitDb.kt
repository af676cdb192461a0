package app.account.sync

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
import ex.e_2
import gx.c_2

/**
 * The Toolkit application's generated database.
 */
interface ToolkitDb : e_2 {

    fun getCoreQueries(): CoreQueries

    fun getLibraryQueries(): FileQueries

    fun getProfileQueries(): SocialProfileQueries

    fun getContactQueries(): ContactQueries

    /**
     * Despite the name, this returns the library folder queries.
     */
    fun getSocialQueries(): LibraryFolderQueries

    companion object {
        /**
         * The schema is looked up by the ToolkitDb class, so it follows whatever that class
         * declares.
         */
        fun getSchema(): c_2.b_2 = getDatabaseSchema(ToolkitDb::class)

        /**
         * Adapters are passed to app.database.createDatabase by position in this order. Swapping
         * two here or there hands an adapter to the wrong table without a compile error whenever
         * their types match. Renaming the capitalised parameters breaks callers that use named
         * arguments.
         */
        fun createDatabase(
            driver: c_2,
            CampaignAdapter: ActivityAdapterSet,
            ContactListAdapter: DateAdapters,
            ObriLixActivityAdapter: ObriLixActivity2.ObriLixActivityAdapter,
            LibraryFileAdapter: LibraryFile2.DateAdapters,
            LibraryFolderAdapter: LibraryFolder2.FolderAdapters,
            ProfilePostActivityAdapter: ProfilePostActivity.ProfilePostActivityAdapters,
            ProfilePostAdapter: PostAttachments,
            SocialPostAdapter: ScheduledPostAdapters,
            SocialProfileAdapter: NetworkAdapterHolder
        ): ToolkitDb = app.database.createDatabase(
            ToolkitDb::class,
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
