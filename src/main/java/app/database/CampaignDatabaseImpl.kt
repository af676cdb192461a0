/*
 * Defines the SQLite schema behind ToolkitDb and hands out the query objects that run against it.
 * CampaignDatabaseImpl wraps one SqlDriver, and each query object gets that driver plus this
 * instance as its transacter. Five of those objects are returned through ToolkitDb's query
 * properties. Schema.create builds the version-10 layout in one pass for a new database.
 * Schema.migrate moves an existing database forward through guarded steps, one for each version
 * crossed, in ascending order. Campaign is the hub: by campaignId, views and triggers tie it to
 * the email activity, social post, profile post and profile post activity tables.
 */
package app.database

import app.account.sync.ToolkitDb
import app.social.ActivityAdapterSet
import app.social.DateAdapters
import app.social.ObriLixActivity2.ObriLixActivityAdapter
import app.social.LibraryFolder2.FolderAdapters
import app.social.LibraryFile2
import app.social.NetworkAdapterHolder
import app.social.PostAttachments
import app.social.ProfilePostActivity.ProfilePostActivityAdapters
import app.social.ScheduledPostAdapters
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

/**
 * Internal, so the query classes of this package can reach it. It serves ToolkitDb on top of the
 * given driver.
 */
internal class CampaignDatabaseImpl(
    driver: SqlDriver,
    private val campaignAdapter: ActivityAdapterSet,
    val contactListAdapter: DateAdapters,
    private val obriLixActivityAdapter: ObriLixActivityAdapter,
    val libraryFileAdapter: LibraryFile2.DateAdapters,
    val libraryFolderAdapter: FolderAdapters,
    private val profilePostActivityAdapter: ProfilePostActivityAdapters,
    private val profilePostAdapter: PostAttachments,
    private val socialPostAdapter: ScheduledPostAdapters,
    private val socialProfileAdapter: NetworkAdapterHolder
) : TransacterImpl(driver), ToolkitDb {
    /**
     * All query objects are built eagerly at construction and share the one driver. Passing this
     * lets them run inside transactions opened through TransacterImpl.
     */
    private val campaignQueries: ContactQueries = ContactQueries(this, driver)
    /**
     * Returned by the contactQueries property.
     */
    private val contactListQueries: ContactListQueries = ContactListQueries(this, driver)
    private val settingsQueries: SettingsQueries = SettingsQueries(this, driver)
    /**
     * Returned by the libraryQueries property.
     */
    private val obriLixQueries: LibraryFileQueries2 = LibraryFileQueries2(this, driver)
    /**
     * Holds a LibraryFolderQueries instance, and it is what socialQueries returns.
     */
    private val profilePostQueries: LibraryFolderQueries = LibraryFolderQueries(this, driver)
    private val socialPostQueries: LibraryFileQueries = LibraryFileQueries(this, driver)
    /**
     * Holds a SocialPostQueries instance, and it is what profileQueries returns.
     */
    private val socialProfileQueries: SocialPostQueries = SocialPostQueries(this, driver)
    private val placeholderQueries: PlaceholderQueries = PlaceholderQueries(this, driver)
    /**
     * Holds a VacuumQueries instance, and it is what coreQueries returns.
     */
    private val triggerSettingsQueries: VacuumQueries = VacuumQueries(this, driver)

    /**
     * Each override is a getter over a field built at construction, so every call returns that
     * same instance rather than a new one.
     */
    override val coreQueries: VacuumQueries get() = triggerSettingsQueries
    override val libraryQueries: LibraryFileQueries2 get() = obriLixQueries
    override val profileQueries: SocialPostQueries get() = socialProfileQueries
    override val socialQueries: LibraryFolderQueries get() = profilePostQueries
    override val contactQueries: ContactListQueries get() = contactListQueries

    /**
     * Under the SqlDriver.Schema contract, create builds a new database at the reported version
     * and migrate upgrades an older one. Create never runs the migration steps, and the migration
     * steps never run create.
     */
    object Schema : SqlDriver.Schema {
        /**
         * Raising this number takes two changes. Append a block at the end of migrate guarded by
         * oldVersion <= previous and newVersion > previous, and fold the same change into create
         * so that new and upgraded databases match.
         */
        override val version: Int
            get() = 10

        /**
         * Tables are created first, then the views that select from them, then the indexes and the
         * two delete triggers. The last step seeds the TriggerSettings row that Campaign_bd reads.
         * Every statement passes a null identifier and zero parameters, so each runs once with
         * nothing bound.
         */
        override fun create(driver: SqlDriver) {
            // Every column except contactListId and name has a default. An insert can therefore
            // supply just those two: status starts as 'ACTIVE', and the flags, counters and dates
            // start at 0.
            driver.execute(
                null,
                """
            |CREATE TABLE ContactList(
            |    contactListId TEXT NOT NULL PRIMARY KEY,
            |    name TEXT NOT NULL,
            |    status TEXT NOT NULL DEFAULT 'ACTIVE',
            |    sequenceId INTEGER NOT NULL DEFAULT 0,
            |    dynamicFilteredList INTEGER NOT NULL DEFAULT 0,
            |    favorite INTEGER NOT NULL DEFAULT 0,
            |    contactCount INTEGER NOT NULL DEFAULT 0,
            |    createdDate INTEGER NOT NULL DEFAULT 0,
            |    modifiedDate INTEGER NOT NULL DEFAULT 0
            |)
            """.trimMargin(),
                0
            )
            // Holds one row for each trigger that can be switched off. Because enabled defaults to
            // 1, inserting only a triggerId turns that trigger on.
            driver.execute(
                null,
                """
            |CREATE TABLE TriggerSettings(
            |    triggerId TEXT NOT NULL PRIMARY KEY,
            |    enabled INTEGER NOT NULL DEFAULT 1
            |)
            """.trimMargin(),
                0
            )
            // metricsLastSynced and metrics sit last because migrate adds them with ADD COLUMN,
            // which appends. Keeping create in the same order gives c.* in CampaignDetails the
            // same column order on new and upgraded databases.
            driver.execute(
                null,
                """
            |CREATE TABLE Campaign (
            |    campaignId TEXT NOT NULL PRIMARY KEY,
            |    primaryActivityId TEXT DEFAULT NULL,
            |    name TEXT NOT NULL,
            |    type TEXT NOT NULL,
            |    dirty INTEGER NOT NULL DEFAULT 0,
            |    currentStatus TEXT NOT NULL,
            |    createdAt INTEGER NOT NULL,
            |    updatedAt INTEGER NOT NULL,
            |    metricsLastSynced INTEGER NOT NULL DEFAULT 0,
            |    metrics TEXT DEFAULT NULL
            |)
            """.trimMargin(),
                0
            )
            // accountUserName is last for the same reason: the step guarded by oldVersion <= 8
            // appends it.
            driver.execute(
                null,
                """
            |CREATE TABLE SocialProfile (
            |    profileId TEXT NOT NULL PRIMARY KEY,
            |    accountId INTEGER DEFAULT NULL,
            |    network TEXT NOT NULL,
            |    networkProfileId TEXT NOT NULL,
            |    networkUserId TEXT NOT NULL,
            |    name TEXT DEFAULT NULL,
            |    imageUrl TEXT DEFAULT NULL,
            |    connected INTEGER DEFAULT NULL,
            |    url TEXT DEFAULT NULL,
            |    accessible INTEGER DEFAULT NULL,
            |    accountUserName TEXT DEFAULT NULL
            |)
            """.trimMargin(),
                0
            )
            // The folderId default is written in double quotes. SQLite reads a double-quoted token
            // that names no column as a string literal, so the default is the text 0 rather than
            // the integer.
            driver.execute(
                null,
                """
            |CREATE TABLE LibraryFile(
            |    fileId TEXT PRIMARY KEY,
            |    name TEXT NOT NULL,
            |    description TEXT NOT NULL,
            |    folder TEXT NOT NULL,
            |    folderId TEXT NOT NULL DEFAULT "0",
            |    height INTEGER NOT NULL,
            |    width INTEGER NOT NULL,
            |    size INTEGER NOT NULL,
            |    url TEXT NOT NULL,
            |    source TEXT NOT NULL,
            |    type TEXT NOT NULL,
            |    status TEXT NOT NULL,
            |    thumbnailUrl TEXT NOT NULL,
            |    thumbnailHeight INTEGER NOT NULL,
            |    thumbnailWidth INTEGER NOT NULL,
            |    isImage INTEGER NOT NULL,
            |    modifiedDate INTEGER NOT NULL,
            |    createdDate INTEGER NOT NULL
            |)
            """.trimMargin(),
                0
            )
            // Keyed by campaignId itself, so a campaign has at most one social post. Deleting that
            // row fires SocialPost_bd, which removes the post's ProfilePost and
            // ProfilePostActivity rows.
            driver.execute(
                null,
                """
            |CREATE TABLE SocialPost (
            |    campaignId TEXT NOT NULL PRIMARY KEY,
            |    scheduledTime INTEGER DEFAULT NULL,
            |    currentStatus TEXT NOT NULL
            |)
            """.trimMargin(),
                0
            )
            // Rows link to a campaign only through campaignId, with no foreign key. SocialPost_bd
            // is what removes them, and the ProfilePost_campaignId index lets those deletes find
            // them.
            driver.execute(
                null,
                """
            |CREATE TABLE ProfilePost (
            |    postContentId TEXT NOT NULL PRIMARY KEY,
            |    campaignId TEXT NOT NULL,
            |    text TEXT NOT NULL,
            |    images TEXT DEFAULT NULL,
            |    links TEXT DEFAULT NULL
            |)
            """.trimMargin(),
                0
            )
            // The network column feeds both views, which fold the distinct networks of each
            // campaign into one comma-separated string.
            driver.execute(
                null,
                """
            |CREATE TABLE ProfilePostActivity (
            |    campaignActivityId TEXT NOT NULL PRIMARY KEY,
            |    campaignId TEXT NOT NULL,
            |    postContentId TEXT NOT NULL,
            |    profileId TEXT NOT NULL,
            |    profileName TEXT NOT NULL,
            |    network TEXT NOT NULL,
            |    networkPostId TEXT DEFAULT NULL,
            |    imageUrl TEXT DEFAULT NULL,
            |    campaignActivityStatus TEXT NOT NULL,
            |    campaignActivityStatusDate INTEGER DEFAULT NULL,
            |    postUrl TEXT DEFAULT NULL
            |)
            """.trimMargin(),
                0
            )
            // Every column is NOT NULL with no default, so an insert must supply all eight.
            driver.execute(
                null,
                """
            |CREATE TABLE LibraryFolder(
            |    folderId TEXT NOT NULL PRIMARY KEY,
            |    name TEXT NOT NULL,
            |    level INTEGER NOT NULL,
            |    children TEXT NOT NULL,
            |    itemCount INTEGER NOT NULL,
            |    parentId TEXT NOT NULL,
            |    modifiedDate INTEGER NOT NULL,
            |    createdDate INTEGER NOT NULL
            |)
            """.trimMargin(),
                0
            )
            // A campaign can own many rows here, but only the row named by
            // Campaign.primaryActivityId is read by CampaignDetails. The last three columns come
            // after the grouped blocks because the steps guarded by oldVersion <= 5 and <= 7
            // append them with ADD COLUMN. campaignSentCount defaults to 0, while the date columns
            // default to NULL.
            driver.execute(
                null,
                """
            |CREATE TABLE ObriLixActivity (
            |    campaignActivityId TEXT NOT NULL PRIMARY KEY,
            |    campaignId TEXT NOT NULL,
            |    role TEXT NOT NULL,
            |    currentStatus TEXT NOT NULL,
            |    formatType INTEGER NOT NULL,
            |
            |    scheduledDate INTEGER DEFAULT NULL,
            |    lastSentDate INTEGER DEFAULT NULL,
            |
            |    subject TEXT NOT NULL,
            |    fromName TEXT NOT NULL,
            |    fromEmail TEXT NOT NULL,
            |    replyToEmail TEXT NOT NULL,
            |    contactListIds TEXT NOT NULL,
            |    segmentIds TEXT NOT NULL,
            |
            |    documentId TEXT DEFAULT NULL,
            |    templateId TEXT DEFAULT NULL,
            |    preheader TEXT DEFAULT NULL,
            |    permalinkUrl TEXT DEFAULT NULL,
            |
            |    footerAddressLine1 TEXT DEFAULT NULL,
            |    footerAddressLine2 TEXT DEFAULT NULL,
            |    footerAddressLine3 TEXT DEFAULT NULL,
            |    footerCity TEXT DEFAULT NULL,
            |    footerStateCode TEXT DEFAULT NULL,
            |    footerStateName TEXT DEFAULT NULL,
            |    footerPostalCode TEXT DEFAULT NULL,
            |    footerCountryCode TEXT DEFAULT NULL,
            |    footerOrganizationName TEXT DEFAULT NULL,
            |
            |    defaultScheduledDate INTEGER DEFAULT NULL,
            |    resendDate INTEGER DEFAULT NULL,
            |
            |    campaignSentCount INTEGER DEFAULT 0
            |)
            """.trimMargin(),
                0
            )
            // The LEFT JOINs keep every campaign, and columns with no match come back NULL. The
            // email join matches both ids, so a primary activity that belongs to another campaign
            // is not joined. The ppa subquery groups activities first, so each campaign yields one
            // row. Example: activities on networks A, A and B give social_networks the value A and
            // B joined by a comma.
            driver.execute(
                null,
                """
            |CREATE VIEW CampaignDetails AS
            |    SELECT c.*, eca.formatType, eca.scheduledDate AS emailScheduledDate, eca.lastSentDate AS emailLastSentDate, eca.resendDate AS resendDate, eca.campaignSentCount AS campaignSentCount, sp.scheduledTime AS socialPostScheduledDate, ppa.social_networks
            |    FROM Campaign c
            |    LEFT JOIN ObriLixActivity eca ON c.primaryActivityId = eca.campaignActivityId AND c.campaignId = eca.campaignId
            |    LEFT JOIN SocialPost sp ON c.campaignId = sp.campaignId
            |    LEFT JOIN (SELECT campaignId, GROUP_CONCAT(DISTINCT network) AS social_networks FROM ProfilePostActivity GROUP BY campaignId) AS ppa ON ppa.campaignId = c.campaignId
            """.trimMargin(),
                0
            )
            // Uses the same network fold as CampaignDetails, but for each social post.
            // group_concat over zero activities gives NULL, and IFNULL replaces that with the
            // given fallback.
            driver.execute(
                null,
                """
            |CREATE VIEW SocialPostDashboardDetails AS
            |    SELECT sp.campaignId,
            |    IFNULL((SELECT group_concat(DISTINCT network) FROM ProfilePostActivity WHERE campaignId = sp.campaignId), "") AS networks,
            |    sp.scheduledTime, sp.currentStatus
            |    FROM SocialPost sp
            """.trimMargin(),
                0
            )
            // Lets SQLite find campaigns by currentStatus without scanning the whole table.
            driver.execute(
                null,
                """
            |CREATE INDEX Campaign_currentStatus ON Campaign(
            |    currentStatus
            |)
            """.trimMargin(),
                0
            )
            // Serves lookups on primaryActivityId, the column the CampaignDetails join reads from
            // Campaign.
            driver.execute(
                null,
                """
            |CREATE INDEX Campaign_primaryActivityId ON Campaign(
            |    primaryActivityId
            |)
            """.trimMargin(),
                0
            )
            // Uses the same name that the step guarded by oldVersion <= 3 creates, so new and
            // upgraded databases end with the same index.
            driver.execute(
                null,
                """
            |CREATE INDEX Campaign_metricsLastSynced ON Campaign(
            |    metricsLastSynced
            |)
            """.trimMargin(),
                0
            )
            // Deleting a campaign also deletes its ObriLixActivity rows, but only while
            // TriggerSettings holds enabled = 1 for Campaign_bd. If that row is missing, the
            // subquery yields NULL, the comparison is not true, and nothing is deleted. Setting
            // enabled to 0 lets Campaign rows be deleted while their activities are kept.
            driver.execute(
                null,
                """
            |CREATE TRIGGER Campaign_bd BEFORE DELETE ON Campaign BEGIN
            |    DELETE FROM ObriLixActivity WHERE campaignId = old.campaignId AND (SELECT enabled FROM TriggerSettings WHERE triggerId="Campaign_bd")=1;
            |END
            """.trimMargin(),
                0
            )
            // Lets SQLite find profiles by network without a full scan.
            driver.execute(
                null,
                """
            |CREATE INDEX Profile_network ON SocialProfile(
            |    network
            |)
            """.trimMargin(),
                0
            )
            // Lets SQLite find the files in a folder by folderId without a full scan.
            driver.execute(
                null,
                """
            |CREATE INDEX LibraryFile_folderId ON LibraryFile(
            |    folderId
            |)
            """.trimMargin(),
                0
            )
            // Gives the SocialPost_bd delete, and any read by campaign, an index on campaignId.
            driver.execute(
                null,
                """
            |CREATE INDEX ProfilePost_campaignId ON ProfilePost(
            |    campaignId
            |)
            """.trimMargin(),
                0
            )
            // Gives the SocialPost_bd delete and both views' per-campaign network subqueries an
            // index on campaignId.
            driver.execute(
                null,
                """
            |CREATE INDEX ProfilePostActivity_campaignId ON ProfilePostActivity(
            |    campaignId
            |)
            """.trimMargin(),
                0
            )
            // Lets SQLite find the activities of one post content by postContentId.
            driver.execute(
                null,
                """
            |CREATE INDEX ProfilePostActivity_postContentId ON ProfilePostActivity(
            |    postContentId
            |)
            """.trimMargin(),
                0
            )
            // Unlike Campaign_bd, this trigger has no TriggerSettings switch, so deleting a
            // SocialPost row always removes its ProfilePost and ProfilePostActivity rows. Deleting
            // a Campaign row does not reach these tables.
            driver.execute(
                null,
                """
            |CREATE TRIGGER SocialPost_bd BEFORE DELETE ON SocialPost BEGIN
            |    DELETE FROM ProfilePost WHERE campaignId = old.campaignId;
            |    DELETE FROM ProfilePostActivity WHERE campaignId = old.campaignId;
            |END
            """.trimMargin(),
                0
            )
            // Seeds the switch that Campaign_bd checks; without this row the trigger deletes
            // nothing. It must stay in create, because migrate seeds it only in the step guarded
            // by oldVersion <= 4.
            driver.execute(null, "INSERT INTO TriggerSettings(triggerId) VALUES (\"Campaign_bd\")", 0)
        }

        /**
         * Each block is guarded by oldVersion <= k and newVersion > k, and the blocks run top to
         * bottom, so an upgrade runs every step it crosses, in order. Example: going from 3 to 10
         * runs the blocks for k = 3 through 9 and skips 1 and 2. Going from 10 to 10, or downward,
         * runs nothing. Each step assumes the schema left by the steps before it.
         */
        override fun migrate(driver: SqlDriver, oldVersion: Int, newVersion: Int) {
            // Drops the old ObriLix table along with its view and index, and rebuilds
            // ObriLixActivity through a temporary copy. It then creates Campaign and the social
            // tables with their indexes, trigger and dashboard view.
            if (oldVersion <= 1 && newVersion > 1) {
                driver.execute(null, "DROP VIEW IF EXISTS ObriLixWithPrimaryEmailActivity", 0)
                driver.execute(null, "DROP TABLE IF EXISTS ObriLix", 0)
                // IF EXISTS keeps these drops from failing when the object is absent, which lets
                // the k = 2 and k = 3 blocks repeat them safely.
                driver.execute(
                    null,
                    "DROP INDEX IF EXISTS ObriLixActivity_campaignIdAndRole",
                    0
                )
                // SQLite's ALTER TABLE cannot redefine columns, so the table is rebuilt instead:
                // create ObriLixActivityTemp in the new layout, copy the rows, drop the old table,
                // then rename the copy. This layout still has trackingSummary, which the
                // oldVersion <= 4 step later copies into Campaign.metrics.
                driver.execute(
                    null,
                    """
            |CREATE TABLE ObriLixActivityTemp (
            |    campaignActivityId TEXT NOT NULL PRIMARY KEY,
            |    campaignId TEXT NOT NULL,
            |    role TEXT NOT NULL,
            |    currentStatus TEXT NOT NULL,
            |    formatType INTEGER NOT NULL,
            |    trackingSummary TEXT DEFAULT NULL,
            |    scheduledDate INTEGER DEFAULT NULL,
            |    lastSentDate INTEGER DEFAULT NULL,
            |    subject TEXT NOT NULL,
            |    fromName TEXT NOT NULL,
            |    fromEmail TEXT NOT NULL,
            |    replyToEmail TEXT NOT NULL,
            |    contactListIds TEXT NOT NULL,
            |    segmentIds TEXT NOT NULL,
            |    documentId TEXT DEFAULT NULL,
            |    templateId TEXT DEFAULT NULL,
            |    preheader TEXT DEFAULT NULL,
            |    permalinkUrl TEXT DEFAULT NULL,
            |    footerAddressLine1 TEXT DEFAULT NULL,
            |    footerAddressLine2 TEXT DEFAULT NULL,
            |    footerAddressLine3 TEXT DEFAULT NULL,
            |    footerCity TEXT DEFAULT NULL,
            |    footerStateCode TEXT DEFAULT NULL,
            |    footerStateName TEXT DEFAULT NULL,
            |    footerPostalCode TEXT DEFAULT NULL,
            |    footerCountryCode TEXT DEFAULT NULL,
            |    footerOrganizationName TEXT DEFAULT NULL
            |)
            """.trimMargin(),
                    0
                )
                // The target takes no column list, so the selected columns must stay in exactly
                // the order of the ObriLixActivityTemp definition. The source table must
                // still have every listed column, including trackingSummary, or the copy fails.
                driver.execute(
                    null,
                    """
            |INSERT INTO ObriLixActivityTemp SELECT campaignActivityId,
            |           campaignId,
            |           role,
            |           currentStatus,
            |           formatType,
            |           trackingSummary,
            |           scheduledDate,
            |           lastSentDate,
            |           subject,
            |           fromName,
            |           fromEmail,
            |           replyToEmail,
            |           contactListIds,
            |           segmentIds,
            |           documentId,
            |           templateId,
            |           preheader,
            |           permalinkUrl,
            |           footerAddressLine1,
            |           footerAddressLine2,
            |           footerAddressLine3,
            |           footerCity,
            |           footerStateCode,
            |           footerStateName,
            |           footerPostalCode,
            |           footerCountryCode,
            |           footerOrganizationName
            |           FROM ObriLixActivity
            """.trimMargin(),
                    0
                )
                // The old table must be dropped before the rename, or the name ObriLixActivity
                // would not be free for the copy.
                driver.execute(null, "DROP TABLE IF EXISTS ObriLixActivity", 0)
                driver.execute(
                    null,
                    "ALTER TABLE ObriLixActivityTemp RENAME TO ObriLixActivity",
                    0
                )
                // Campaign is created here without metricsLastSynced and metrics; the k = 3 and k
                // = 4 steps append those later.
                driver.execute(
                    null,
                    """
            |CREATE TABLE Campaign (
            |    campaignId TEXT NOT NULL PRIMARY KEY,
            |    primaryActivityId TEXT DEFAULT NULL,
            |    name TEXT NOT NULL,
            |    type TEXT NOT NULL,
            |    dirty INTEGER NOT NULL DEFAULT 0,
            |    currentStatus TEXT NOT NULL,
            |    createdAt INTEGER NOT NULL,
            |    updatedAt INTEGER NOT NULL
            |)
            """.trimMargin(),
                    0
                )
                driver.execute(
                    null,
                    """
            |CREATE INDEX Campaign_currentStatus ON Campaign(
            |    currentStatus
            |)
            """.trimMargin(),
                    0
                )
                driver.execute(
                    null,
                    """
            |CREATE INDEX Campaign_primaryActivityId ON Campaign(
            |    primaryActivityId
            |)
            """.trimMargin(),
                    0
                )
                // This first Campaign_bd always cascades. The k = 4 step drops it and recreates it
                // with the TriggerSettings check.
                driver.execute(
                    null,
                    """
            |CREATE TRIGGER Campaign_bd BEFORE DELETE ON Campaign BEGIN
            |    DELETE FROM ObriLixActivity WHERE campaignId = old.campaignId;
            |END
            """.trimMargin(),
                    0
                )
                // IF NOT EXISTS lets the k = 2 step run the same statement again without error.
                // accountUserName is missing here until the k = 8 step appends it.
                driver.execute(
                    null,
                    """
            |CREATE TABLE IF NOT EXISTS SocialProfile (
            |    profileId TEXT NOT NULL PRIMARY KEY,
            |    accountId INTEGER DEFAULT NULL,
            |    network TEXT NOT NULL,
            |    networkProfileId TEXT NOT NULL,
            |    networkUserId TEXT NOT NULL,
            |    name TEXT DEFAULT NULL,
            |    imageUrl TEXT DEFAULT NULL,
            |    connected INTEGER DEFAULT NULL,
            |    url TEXT DEFAULT NULL,
            |    accessible INTEGER DEFAULT NULL
            |)
            """.trimMargin(),
                    0
                )
                // This SocialPost still has metricSummary. The k = 4 step copies that column into
                // Campaign.metrics and then rebuilds SocialPost without it.
                driver.execute(
                    null,
                    """
            |CREATE TABLE SocialPost (
            |    campaignId TEXT NOT NULL PRIMARY KEY,
            |    metricSummary TEXT DEFAULT NULL,
            |    scheduledTime INTEGER DEFAULT NULL,
            |    currentStatus TEXT NOT NULL
            |)
            """.trimMargin(),
                    0
                )
                driver.execute(
                    null,
                    """
            |CREATE TABLE ProfilePost (
            |    postContentId TEXT NOT NULL PRIMARY KEY,
            |    campaignId TEXT NOT NULL,
            |    text TEXT NOT NULL,
            |    images TEXT DEFAULT NULL,
            |    links TEXT DEFAULT NULL
            |)
            """.trimMargin(),
                    0
                )
                driver.execute(
                    null,
                    """
            |CREATE TABLE ProfilePostActivity (
            |    campaignActivityId TEXT NOT NULL PRIMARY KEY,
            |    campaignId TEXT NOT NULL,
            |    postContentId TEXT NOT NULL,
            |    profileId TEXT NOT NULL,
            |    profileName TEXT NOT NULL,
            |    network TEXT NOT NULL,
            |    networkPostId TEXT DEFAULT NULL,
            |    imageUrl TEXT DEFAULT NULL,
            |    campaignActivityStatus TEXT NOT NULL,
            |    campaignActivityStatusDate INTEGER DEFAULT NULL,
            |    postUrl TEXT DEFAULT NULL
            |)
            """.trimMargin(),
                    0
                )
                driver.execute(
                    null,
                    """
            |CREATE INDEX IF NOT EXISTS Profile_network ON SocialProfile(
            |    network
            |)
            """.trimMargin(),
                    0
                )
                driver.execute(
                    null,
                    """
            |CREATE INDEX ProfilePost_campaignId ON ProfilePost(
            |    campaignId
            |)
            """.trimMargin(),
                    0
                )
                driver.execute(
                    null,
                    """
            |CREATE INDEX ProfilePostActivity_campaignId ON ProfilePostActivity(
            |    campaignId
            |)
            """.trimMargin(),
                    0
                )
                driver.execute(
                    null,
                    """
            |CREATE INDEX ProfilePostActivity_postContentId ON ProfilePostActivity(
            |    postContentId
            |)
            """.trimMargin(),
                    0
                )
                driver.execute(
                    null,
                    """
            |CREATE TRIGGER SocialPost_bd BEFORE DELETE ON SocialPost BEGIN
            |    DELETE FROM ProfilePost WHERE campaignId = old.campaignId;
            |    DELETE FROM ProfilePostActivity WHERE campaignId = old.campaignId;
            |END
            """.trimMargin(),
                    0
                )
                // In this first form, networks is NULL for a post with no activities, and the view
                // still selects metricSummary. The k = 4 step drops and recreates it.
                driver.execute(
                    null,
                    """
            |CREATE VIEW SocialPostDashboardDetails AS
            |    SELECT sp.campaignId,
            |    (SELECT group_concat(DISTINCT network) FROM ProfilePostActivity WHERE campaignId = sp.campaignId) AS networks,
            |    sp.metricSummary, sp.scheduledTime, sp.currentStatus
            |    FROM SocialPost sp
            """.trimMargin(),
                    0
                )
            }
            // Every statement here uses IF EXISTS or IF NOT EXISTS, so the block also runs cleanly
            // right after the k = 1 block has created the same objects.
            if (oldVersion <= 2 && newVersion > 2) {
                driver.execute(
                    null,
                    "DROP INDEX IF EXISTS ObriLixActivity_campaignIdAndRole",
                    0
                )
                driver.execute(null, "DROP VIEW IF EXISTS ObriLixWithPrimaryEmailActivity", 0)
                driver.execute(null, "DROP TABLE IF EXISTS ObriLix", 0)
                driver.execute(
                    null,
                    """
            |CREATE TABLE IF NOT EXISTS SocialProfile (
            |    profileId TEXT NOT NULL PRIMARY KEY,
            |    accountId INTEGER DEFAULT NULL,
            |    network TEXT NOT NULL,
            |    networkProfileId TEXT NOT NULL,
            |    networkUserId TEXT NOT NULL,
            |    name TEXT DEFAULT NULL,
            |    imageUrl TEXT DEFAULT NULL,
            |    connected INTEGER DEFAULT NULL,
            |    url TEXT DEFAULT NULL,
            |    accessible INTEGER DEFAULT NULL
            |)
            """.trimMargin(),
                    0
                )

                driver.execute(
                    null,
                    """
            |CREATE INDEX IF NOT EXISTS Profile_network ON SocialProfile(
            |    network
            |)
            """.trimMargin(),
                    0
                )
            }
            // SQLite accepts ADD COLUMN with NOT NULL only when a non-NULL default is given.
            // DEFAULT 0 is therefore required, and it fills every existing row with 0.
            if (oldVersion <= 3 && newVersion > 3) {
                driver.execute(
                    null,
                    "DROP INDEX IF EXISTS ObriLixActivity_campaignIdAndRole",
                    0
                )
                driver.execute(
                    null,
                    "ALTER TABLE Campaign ADD COLUMN metricsLastSynced INTEGER NOT NULL DEFAULT 0",
                    0
                )
                // IF NOT EXISTS keeps this from failing where the index is already present.
                driver.execute(
                    null, """
            |CREATE INDEX IF NOT EXISTS Campaign_metricsLastSynced ON Campaign(
            |    metricsLastSynced
            |)
            """.trimMargin(),
                    0
                )
            }

            // Moves the metrics onto Campaign, then rebuilds ObriLixActivity and SocialPost
            // without their summary columns. Both copies into Campaign.metrics must run before the
            // rebuilds, because the rebuilds remove trackingSummary and metricSummary.
            if (oldVersion <= 4 && newVersion > 4) {
                driver.execute(null, "PRAGMA legacy_alter_table=1", 0)
                // ADD COLUMN appends, so metrics lands after metricsLastSynced, the same order
                // create uses.
                driver.execute(null, "ALTER TABLE Campaign ADD COLUMN metrics TEXT DEFAULT NULL", 0)
                // First pass: each campaign takes its social post's metricSummary, and a campaign
                // with no SocialPost row gets NULL.
                driver.execute(
                    null,
                    "UPDATE Campaign SET metrics = (SELECT metricSummary FROM SocialPost WHERE SocialPost.campaignId = Campaign.campaignId)",
                    0
                )
                // Second pass: campaigns with any ObriLixActivity row take its trackingSummary
                // instead, overriding the first pass. The EXISTS guard leaves every other campaign
                // alone, so a social-only campaign keeps its metricSummary rather than being set
                // to NULL. Where a campaign has several activities, the scalar subquery takes the
                // first row SQLite returns.
                driver.execute(
                    null,
                    "UPDATE Campaign SET metrics = (SELECT trackingSummary FROM ObriLixActivity WHERE ObriLixActivity.campaignId = Campaign.campaignId) WHERE EXISTS (SELECT 1 FROM ObriLixActivity WHERE ObriLixActivity.campaignId = Campaign.campaignId)",
                    0
                )

                // Uses the same copy-and-rename rebuild as the k = 1 block, this time without
                // trackingSummary.
                driver.execute(
                    null,
                    """
            |CREATE TABLE ObriLixActivityTemp (
            |    campaignActivityId TEXT NOT NULL PRIMARY KEY,
            |    campaignId TEXT NOT NULL,
            |    role TEXT NOT NULL,
            |    currentStatus TEXT NOT NULL,
            |    formatType INTEGER NOT NULL,
            |
            |    scheduledDate INTEGER DEFAULT NULL,
            |    lastSentDate INTEGER DEFAULT NULL,
            |
            |    subject TEXT NOT NULL,
            |    fromName TEXT NOT NULL,
            |    fromEmail TEXT NOT NULL,
            |    replyToEmail TEXT NOT NULL,
            |    contactListIds TEXT NOT NULL,
            |    segmentIds TEXT NOT NULL,
            |
            |    documentId TEXT DEFAULT NULL,
            |    templateId TEXT DEFAULT NULL,
            |    preheader TEXT DEFAULT NULL,
            |    permalinkUrl TEXT DEFAULT NULL,
            |
            |    footerAddressLine1 TEXT DEFAULT NULL,
            |    footerAddressLine2 TEXT DEFAULT NULL,
            |    footerAddressLine3 TEXT DEFAULT NULL,
            |    footerCity TEXT DEFAULT NULL,
            |    footerStateCode TEXT DEFAULT NULL,
            |    footerStateName TEXT DEFAULT NULL,
            |    footerPostalCode TEXT DEFAULT NULL,
            |    footerCountryCode TEXT DEFAULT NULL,
            |    footerOrganizationName TEXT DEFAULT NULL
            |)
            """.trimMargin(),
                    0
                )
                // The selected columns follow the ObriLixActivityTemp order exactly, as in the k =
                // 1 copy but without trackingSummary.
                driver.execute(
                    null,
                    """
            |INSERT INTO ObriLixActivityTemp SELECT campaignActivityId,
            |           campaignId,
            |           role,
            |           currentStatus,
            |           formatType,
            |           scheduledDate,
            |           lastSentDate,
            |           subject,
            |           fromName,
            |           fromEmail,
            |           replyToEmail,
            |           contactListIds,
            |           segmentIds,
            |           documentId,
            |           templateId,
            |           preheader,
            |           permalinkUrl,
            |           footerAddressLine1,
            |           footerAddressLine2,
            |           footerAddressLine3,
            |           footerCity,
            |           footerStateCode,
            |           footerStateName,
            |           footerPostalCode,
            |           footerCountryCode,
            |           footerOrganizationName
            |           FROM ObriLixActivity
            """.trimMargin(),
                    0
                )
                // The body of Campaign_bd names ObriLixActivity, so the trigger is dropped before
                // that table goes. It is recreated below, once the renamed copy is in place.
                driver.execute(null, "DROP TRIGGER IF EXISTS Campaign_bd", 0)
                driver.execute(null, "DROP TABLE IF EXISTS ObriLixActivity", 0)
                driver.execute(
                    null,
                    "ALTER TABLE ObriLixActivityTemp RENAME TO ObriLixActivity",
                    0
                )

                // Rebuilds SocialPost the same way, leaving out metricSummary now that its value
                // lives in Campaign.metrics.
                driver.execute(
                    null,
                    """
            |CREATE TABLE SocialPostTemp (
            |    campaignId TEXT NOT NULL PRIMARY KEY,
            |    scheduledTime INTEGER DEFAULT NULL,
            |    currentStatus TEXT NOT NULL
            |)
            """.trimMargin(),
                    0
                )
                driver.execute(
                    null,
                    """
            |INSERT INTO SocialPostTemp SELECT campaignId,
            |    scheduledTime, currentStatus FROM SocialPost
            """.trimMargin(),
                    0
                )
                // SocialPost_bd is dropped here and recreated below on the renamed table.
                driver.execute(null, "DROP TRIGGER IF EXISTS SocialPost_bd", 0)
                driver.execute(null, "DROP TABLE IF EXISTS SocialPost", 0)
                driver.execute(null, "ALTER TABLE SocialPostTemp RENAME TO SocialPost", 0)
                // TriggerSettings first appears in this step. It is created and seeded before the
                // new Campaign_bd that reads it.
                driver.execute(
                    null,
                    """
            |CREATE TABLE TriggerSettings(
            |    triggerId TEXT NOT NULL PRIMARY KEY,
            |    enabled INTEGER NOT NULL DEFAULT 1
            |)
            """.trimMargin(),
                    0
                )
                // Without this seed row, the recreated Campaign_bd would never delete activities.
                driver.execute(
                    null,
                    "INSERT INTO TriggerSettings(triggerId) VALUES (\"Campaign_bd\")",
                    0
                )
                // From this step on, the cascade to ObriLixActivity is gated by the
                // TriggerSettings row.
                driver.execute(
                    null,
                    """
            |CREATE TRIGGER Campaign_bd BEFORE DELETE ON Campaign BEGIN
            |    DELETE FROM ObriLixActivity WHERE campaignId = old.campaignId AND (SELECT enabled FROM TriggerSettings WHERE triggerId="Campaign_bd")=1;
            |END
            """.trimMargin(),
                    0
                )
                driver.execute(
                    null,
                    """
            |CREATE TRIGGER SocialPost_bd BEFORE DELETE ON SocialPost BEGIN
            |    DELETE FROM ProfilePost WHERE campaignId = old.campaignId;
            |    DELETE FROM ProfilePostActivity WHERE campaignId = old.campaignId;
            |END
            """.trimMargin(),
                    0
                )

                // A view cannot be altered, so the dashboard view is dropped and recreated without
                // metricSummary and with the IFNULL fallback.
                driver.execute(null, "DROP VIEW IF EXISTS SocialPostDashboardDetails", 0)
                driver.execute(
                    null,
                    """
            |CREATE VIEW SocialPostDashboardDetails AS
            |    SELECT sp.campaignId,
            |    IFNULL((SELECT group_concat(DISTINCT network) FROM ProfilePostActivity WHERE campaignId = sp.campaignId), "") AS networks,
            |    sp.scheduledTime, sp.currentStatus
            |    FROM SocialPost sp
            """.trimMargin(),
                    0
                )
                // CampaignDetails first appears here, without resendDate and campaignSentCount.
                // The k = 6 and k = 7 steps drop and recreate it as those columns become
                // available.
                driver.execute(
                    null,
                    """
            |CREATE VIEW CampaignDetails AS
            |    SELECT c.*, eca.formatType, eca.scheduledDate AS emailScheduledDate, eca.lastSentDate AS emailLastSentDate, sp.scheduledTime AS socialPostScheduledDate, ppa.social_networks
            |    FROM Campaign c
            |    LEFT JOIN ObriLixActivity eca ON c.primaryActivityId = eca.campaignActivityId AND c.campaignId = eca.campaignId
            |    LEFT JOIN SocialPost sp ON c.campaignId = sp.campaignId
            |    LEFT JOIN (SELECT campaignId, GROUP_CONCAT(DISTINCT network) AS social_networks FROM ProfilePostActivity GROUP BY campaignId) AS ppa ON ppa.campaignId = c.campaignId
            """.trimMargin(),
                    0
                )
            }
            // Appends defaultScheduledDate and resendDate, which existing rows receive as NULL,
            // then sets dirty = 1 on every campaign.
            if (oldVersion <= 5 && newVersion > 5) {

                driver.execute(
                    null,
                    "ALTER TABLE ObriLixActivity ADD COLUMN defaultScheduledDate INTEGER DEFAULT NULL",
                    0
                )
                driver.execute(
                    null,
                    "ALTER TABLE ObriLixActivity ADD COLUMN resendDate INTEGER DEFAULT NULL",
                    0
                )
                driver.execute(null, "UPDATE Campaign SET dirty = 1", 0)
            }

            // Only redefines CampaignDetails so that it exposes the resendDate column the k = 5
            // step added.
            if (oldVersion <= 6 && newVersion > 6) {
                driver.execute(null, "DROP VIEW IF EXISTS CampaignDetails", 0)
                driver.execute(
                    null,
                    """
            |CREATE VIEW CampaignDetails AS
            |    SELECT c.*, eca.formatType, eca.scheduledDate AS emailScheduledDate, eca.lastSentDate AS emailLastSentDate, eca.resendDate AS resendDate, sp.scheduledTime AS socialPostScheduledDate, ppa.social_networks
            |    FROM Campaign c
            |    LEFT JOIN ObriLixActivity eca ON c.primaryActivityId = eca.campaignActivityId AND c.campaignId = eca.campaignId
            |    LEFT JOIN SocialPost sp ON c.campaignId = sp.campaignId
            |    LEFT JOIN (SELECT campaignId, GROUP_CONCAT(DISTINCT network) AS social_networks FROM ProfilePostActivity GROUP BY campaignId) AS ppa ON ppa.campaignId = c.campaignId
            """.trimMargin(),
                    0
                )
            }

            // Appends campaignSentCount, which existing rows receive as 0 from its default. It
            // then sets dirty = 1 on every campaign again and recreates CampaignDetails in the
            // same form create uses.
            if (oldVersion <= 7 && newVersion > 7) {
                driver.execute(
                    null,
                    "ALTER TABLE ObriLixActivity ADD COLUMN campaignSentCount INTEGER DEFAULT 0",
                    0
                )
                driver.execute(null, "UPDATE Campaign SET dirty = 1", 0)

                // The view must be dropped before it is recreated, since CREATE VIEW fails on an
                // existing name.
                driver.execute(null, "DROP VIEW IF EXISTS CampaignDetails", 0)

                driver.execute(
                    null,
                    """
            |CREATE VIEW CampaignDetails AS
            |    SELECT c.*, eca.formatType, eca.scheduledDate AS emailScheduledDate, eca.lastSentDate AS emailLastSentDate, eca.resendDate AS resendDate, eca.campaignSentCount AS campaignSentCount, sp.scheduledTime AS socialPostScheduledDate, ppa.social_networks
            |    FROM Campaign c
            |    LEFT JOIN ObriLixActivity eca ON c.primaryActivityId = eca.campaignActivityId AND c.campaignId = eca.campaignId
            |    LEFT JOIN SocialPost sp ON c.campaignId = sp.campaignId
            |    LEFT JOIN (SELECT campaignId, GROUP_CONCAT(DISTINCT network) AS social_networks FROM ProfilePostActivity GROUP BY campaignId) AS ppa ON ppa.campaignId = c.campaignId
            """.trimMargin(),
                    0
                )
            }

            // Existing profiles receive NULL for the appended accountUserName.
            if (oldVersion <= 8 && newVersion > 8) {
                driver.execute(
                    null,
                    "ALTER TABLE SocialProfile ADD COLUMN accountUserName TEXT DEFAULT NULL",
                    0
                )
            }
            // Every drop uses IF EXISTS, so this step also runs on databases where these objects
            // were never created.
            if (oldVersion <= 9 && newVersion > 9) {
                // Drop all Contact-related tables and views
                driver.execute(null, "DROP TABLE IF EXISTS Contact", 0)
                driver.execute(null, "DROP TABLE IF EXISTS ContactAddress", 0)
                driver.execute(null, "DROP TABLE IF EXISTS ContactPhone", 0)
                driver.execute(null, "DROP TABLE IF EXISTS ContactNote", 0)
                driver.execute(null, "DROP TABLE IF EXISTS ContactToList", 0)
                driver.execute(null, "DROP TABLE IF EXISTS ContactFts", 0)
                driver.execute(null, "DROP VIEW IF EXISTS ActiveContact", 0)
            }
        }
    }

}
