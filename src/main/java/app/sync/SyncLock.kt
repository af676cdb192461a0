package app.sync

/**
 * A plain object to synchronize on (`CachedLocaleProvider` guards its cache with one). Written: the first commit lacks it.
 */
class SyncLock
