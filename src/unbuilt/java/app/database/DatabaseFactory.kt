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
import c10.StateKey
import gx.c_2

/**
 * Always returns CampaignDatabaseImpl.Schema; the receiver is not read.
 */
public fun StateKey.getDatabaseSchema(): c_2.b_2 = CampaignDatabaseImpl.Schema

/**
 * Arguments are forwarded by position, so this order must match CampaignDatabaseImpl's
 * constructor. The receiver is not used.
 */
public fun StateKey.createDatabase(
  driver: c_2,
  CampaignAdapter: ActivityAdapterSet,
  ContactListAdapter: DateAdapters,
  ObriLixActivityAdapter: ObriLixActivity2.Adapter,
  LibraryFileAdapter: LibraryFile2.Adapter,
  LibraryFolderAdapter: LibraryFolder2.Adapter,
  ProfilePostActivityAdapter: ProfilePostActivity.Adapter,
  ProfilePostAdapter: PostAttachments,
  SocialPostAdapter: ScheduledPostAdapters,
  SocialProfileAdapter: NetworkAdapterHolder,
): ToolkitDb = CampaignDatabaseImpl(driver, CampaignAdapter, ContactListAdapter,
    ObriLixActivityAdapter, LibraryFileAdapter, LibraryFolderAdapter,
    ProfilePostActivityAdapter, ProfilePostAdapter, SocialPostAdapter, SocialProfileAdapter)
