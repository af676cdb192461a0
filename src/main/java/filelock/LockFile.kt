/*
 * Holds an exclusive file lock on a .lck sibling file; acquire blocks until the lock is granted,
 * and release drops it by closing the channel.
 */
package filelock

import java.io.File
import java.io.FileOutputStream
import java.nio.channels.FileChannel

internal class LockFile(filename: String) {
    private val lockPath = "$filename.lck"

    private var channel: FileChannel? = null

    fun acquire() {
        // A second acquire while the lock is held returns at once.
        if (channel != null) return
        try {
            val lockFile = File(lockPath).apply {
                parentFile?.mkdirs()
            }
            channel = FileOutputStream(lockFile).channel
            channel?.lock()
        } catch (t: Throwable) {
            // Clearing the channel on failure lets a later acquire retry.
            channel?.close()
            channel = null
            throw IllegalStateException("Unable to lock file: '$lockPath'.", t)
        }
    }

    fun release() {
        val current = channel ?: return
        try {
            current.close()
        } finally {
            channel = null
        }
    }
}
