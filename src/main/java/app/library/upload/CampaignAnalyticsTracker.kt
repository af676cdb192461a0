package app.library.upload

/** Cached library storage usage of the account, in bytes. */
interface CampaignAnalyticsTracker {
    val libraryBytesUsed: Long
    fun setLibraryBytesUsed(value: Long)
    val libraryBytesAvail: Long
    fun setLibraryBytesAvail(value: Long)
}
