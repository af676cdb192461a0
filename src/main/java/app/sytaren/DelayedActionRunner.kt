/*
 * Waits 600 milliseconds in the calling coroutine, then invokes label once.
 */
package app.sytaren

import kotlinx.coroutines.delay

class DelayedActionRunner(
    private val label: suspend () -> Unit,
) {
    suspend fun run() {
        delay(600)
        label()
    }
}
