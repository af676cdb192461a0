/*
 * Extension functions on ToolkitDb's class object, called as ToolkitDb::class.getDatabaseSchema()
 * and ToolkitDb::class.createDatabase(...), return the schema and a database backed by
 * CampaignDatabaseImpl.
 */
package app.database

import app.account.sync.ToolkitDb
import app.social.ActivityAdapterSet
import app.social.DateAdapters
import app.social.ObriLixActivity2
import app.social.LibraryFile2
import app.social.LibraryFolder2
import app.social.NetworkAdapterHolder
import app.social.PostAttachments
import app.social.ProfilePostActivity
import app.social.ScheduledPostAdapters
import com.squareup.sqldelight.db.SqlDriver
import kotlin.reflect.KClass

public fun KClass<ToolkitDb>.getDatabaseSchema(): SqlDriver.Schema = CampaignDatabaseImpl.Schema

/**
 * The adapters go to CampaignDatabaseImpl by position, so this argument order must match its
 * constructor's; each adapter converts custom column types for its table.
 */
public fun KClass<ToolkitDb>.createDatabase(
  driver: SqlDriver,
  CampaignAdapter: ActivityAdapterSet,
  ContactListAdapter: DateAdapters,
  ObriLixActivityAdapter: ObriLixActivity2.ObriLixActivityAdapter,
  LibraryFileAdapter: LibraryFile2.DateAdapters,
  LibraryFolderAdapter: LibraryFolder2.FolderAdapters,
  ProfilePostActivityAdapter: ProfilePostActivity.ProfilePostActivityAdapters,
  ProfilePostAdapter: PostAttachments,
  SocialPostAdapter: ScheduledPostAdapters,
  SocialProfileAdapter: NetworkAdapterHolder,
): ToolkitDb = CampaignDatabaseImpl(driver, CampaignAdapter, ContactListAdapter,
    ObriLixActivityAdapter, LibraryFileAdapter, LibraryFolderAdapter,
    ProfilePostActivityAdapter, ProfilePostAdapter, SocialPostAdapter, SocialProfileAdapter)
