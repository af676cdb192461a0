/*
 * Adapts a size-bounded DiskLruCache to the Cache interface, storing each entry as two files:
 * metadata at index 0 and data at index 1. Editors and snapshots are thin wrappers that map those
 * indexes to paths.
 */
package app.cache

import kotlinx.coroutines.CoroutineDispatcher
import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem
import okio.Path

class DiskCache(
    val maxSize: Long,
    val directory: Path,
    override val fileSystem: FileSystem,
    dispatcher: CoroutineDispatcher,
) : Cache {

    private val cache = DiskLruCache(fileSystem, directory, dispatcher, maxSize, 1, 2)

    /**
     * Keys become the hex SHA-256 of their UTF-8 bytes, so arbitrary strings map to fixed
     * 64-character names.
     */
    private fun hashKey(key: String) = key.encodeUtf8().sha256().hex()

    /**
     * A null from the underlying cache passes through as null; get must hash the key the same way
     * to find the entry.
     */
    override fun edit(key: String): Cache.Editor? = cache.edit(hashKey(key))?.let(::DiskEditor)

    override fun get(key: String): Cache.Snapshot? = cache[hashKey(key)]?.let(::DiskSnapshot)

    private class DiskEditor(private val editor: DiskLruCache.CacheEditor) : Cache.Editor {
        override val metadata: Path get() = editor.path(METADATA_INDEX)
        override val data: Path get() = editor.path(DATA_INDEX)
        override fun abort() = editor.abort()
        override fun snapshot(): Cache.Snapshot? = editor.snapshot()?.let(::DiskSnapshot)
    }

    private class DiskSnapshot(private val snapshot: DiskLruCache.CacheSnapshot) : Cache.Snapshot {
        override val metadata: Path get() = snapshot.path(METADATA_INDEX)
        override val data: Path get() = snapshot.path(DATA_INDEX)
        /**
         * Opens an editor on the same entry this snapshot reads, wrapped the same way as edit on
         * the cache.
         */
        override fun edit(): Cache.Editor? = snapshot.edit()?.let(::DiskEditor)
        override fun close() = snapshot.close()
    }

    companion object {
        private const val METADATA_INDEX = 0
        private const val DATA_INDEX = 1
    }
}
