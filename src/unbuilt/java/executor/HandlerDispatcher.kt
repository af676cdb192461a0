package executor

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import app.core2.secondsToMillis
import mb.Logger
import mb.LoggerHolder

internal class HandlerDispatcher : TaskDispatcher {
    /**
     * Creates an instance that runs on a newly started [HandlerThread] with the given [name].
     */
    constructor(name: String) : super(name) {
        // The thread must be started before its looper is read. This dispatcher owns the thread.
        val handlerThread = HandlerThread(name)
        handlerThread.start()
        handler = Handler(handlerThread.looper)
        thread = handlerThread
    }

    /**
     * Creates an instance that is bound the given [looper].
     *
     * @see Handler.Handler(Looper)
     */
    constructor(looper: Looper, name: String) : super(name) {
        handler = Handler(looper)
        // Null marks a looper that this dispatcher did not start.
        thread = null
    }

    private val handler: Handler
    private val thread: HandlerThread?

    override fun dispatchWithDelay(delay: Double, task: () -> Unit) {
        // The delay is in seconds and is converted to milliseconds for the handler.
        if (delay > 0) {
            val delayMillis = delay.secondsToMillis()
            handler.postDelayed({ task.runTask() }, delayMillis)
        } else {
            handler.post { task.runTask() }
        }
    }

    /**
     * Exceptions are logged so a failing task does not end the looper thread. Errors still
     * propagate.
     */
    private fun (() -> Unit).runTask() {
        try {
            this()
        } catch (e: Exception) {
            Logger.e(LoggerHolder.defaultTag(), "Exception while dispatching task", e)
        }
    }
}
