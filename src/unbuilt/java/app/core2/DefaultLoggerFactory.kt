/*
 * Builds task dispatchers: a named HandlerDispatcher, one bound to the main looper, or a
 * ThreadPoolDispatcher with an optional pool size.
 */
package app.core2

import android.os.Looper
import executor.HandlerDispatcher
import executor.TaskDispatcher
import executor.ThreadPoolDispatcher

internal class DefaultLoggerFactory : Alignment2 {
    override fun createLogger(name: String): TaskDispatcher = HandlerDispatcher(name)
    override fun mainLogger(): TaskDispatcher = HandlerDispatcher(Looper.getMainLooper(), "main")
    override fun createTaggedLogger(name: String, poolSize: Int?): TaskDispatcher =
        ThreadPoolDispatcher(name, poolSize)
}
