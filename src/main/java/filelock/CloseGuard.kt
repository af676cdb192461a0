/*
 * Lets callers hold blocks that delay closing: tryBlock registers one unless close has begun,
 * release drops it, and close marks the guard closed, then spins until no blocks remain before
 * running closeAction.
 */
package filelock

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

internal class CloseGuard internal constructor(private val closeAction: () -> Unit) {

    private val blockCount = AtomicInteger(0)
    private val closed = AtomicBoolean(false)

    private val isClosed: Boolean
        get() = this.closed.get()

    fun tryBlock(): Boolean {
        synchronized(this) {
            return if (!isClosed) {
                blockCount.incrementAndGet()
                true
            } else {
                false
            }
        }
    }

    fun release() {
        synchronized(this) {
            val openRefs = blockCount.decrementAndGet()
            // A negative count means release was called more often than tryBlock succeeded.
            check(openRefs >= 0) { "Unbalanced call to unblock() detected." }
        }
    }

    fun close() {
        synchronized(this) {
            // Only the first close runs closeAction; later calls return at once.
            val shouldClose = closed.compareAndSet(false, true)
            if (!shouldClose) return
        }
        // If there is still a block, wait for it.
        while (blockCount.get() != 0) { /* spin */
        }

        closeAction()
    }
}
