package filelock

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Serializes work on a file name between threads of this process and, when [useFileLock] is set,
 * between processes through a lock file. The in-process locks are shared per file name.
 */
internal class InterprocessLock(
    filename: String,
    useFileLock: Boolean
) {
    /**
     * The same ReentrantLock is shared by every instance for this file name.
     */
    private val lock = obtainLock(filename)
    private val fileLock: LockFile? =
        if (useFileLock) createFileLock(filename) else null

    /**
     * onLocked runs under the in-process lock, and also under the lock file when one is used.
     */
    fun <T> withLock(onLocked: () -> T, onLockError: (Throwable) -> Nothing): T {
        lock.withLock {
            // Failures while acquiring the lock file go to onLockError; failures after it is held are rethrown.
            var lockAcquired = false
            try {
                fileLock?.acquire()
                lockAcquired = true
                return try {
                    onLocked()
                } finally {
                    // Releasing closes the lock file's channel, so other processes can take it.
                    fileLock?.release()
                }
            } catch (t: Throwable) {
                // Errors from onLocked are rethrown; only acquisition errors reach onLockError.
                if (lockAcquired) throw t
                onLockError(t)
            }
        }
    }

    companion object {
        private val locks = mutableMapOf<String, ReentrantLock>()

        private fun createFileLock(filename: String) = LockFile(filename)
        /**
         * The map is guarded by the companion's monitor.
         */
        private fun obtainLock(filename: String) = synchronized(this) {
            locks.getOrPut(filename, { ReentrantLock() })
        }
    }
}
