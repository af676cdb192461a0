/*
 * Runs tasks on a fixed-size scheduled thread pool whose threads share one group and are named
 * after the dispatcher. Delayed tasks are scheduled in milliseconds and the others run at once.
 * Both kinds are wrapped so that a thrown exception is logged instead of reaching the pool.
 */
package executor

import app.core2.secondsToMillis
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import mb.Logger
import mb.LoggerHolder

/**
 * A pool-backed implementation of [TaskDispatcher].
 *
 * @constructor Creates an instance backed by a [ScheduledThreadPoolExecutor] with
 * [size] threads, which defaults to the number of available processors when null.
 * If the resulting size is less than 1, an exception is thrown.
 */
class ThreadPoolDispatcher(name: String, size: Int?) : TaskDispatcher(name) {

    private val threadCounter = AtomicInteger(0)
    private val group: ThreadGroup
    private val executor: ScheduledExecutorService

    init {
        val threadPoolSize = size ?: DEFAULT_POOL_SIZE
        // A null size falls back to the processor count, and a zero or negative size throws
        // IllegalArgumentException.
        require(threadPoolSize >= 1) { "Invalid number of max concurrent tasks: $threadPoolSize" }
        group = ThreadGroup(name)
        val threadFactory = ThreadFactory { createThread(name, it) }
        executor = ScheduledThreadPoolExecutor(threadPoolSize, threadFactory).apply {
            // Set to the core size, because the scheduled executor queues extra tasks instead of
            // adding threads.
            maximumPoolSize = threadPoolSize
        }
    }

    override fun dispatchWithDelay(delay: Double, task: () -> Unit) {
        // A zero or negative delay runs the task right away.
        if (delay > 0) {
            val delayMillis = delay.secondsToMillis()
            executor.schedule({ task.runTask() }, delayMillis, TimeUnit.MILLISECONDS)
        } else {
            executor.execute { task.runTask() }
        }
    }

    /**
     * Threads are numbered from 1 within each dispatcher, for example "io (thread-1)" and then "io
     * (thread-2)".
     */
    private fun createThread(name: String, target: Runnable): Thread =
        Thread(group, target, "$name (thread-${threadCounter.incrementAndGet()})")

    private fun (() -> Unit).runTask() {
        try {
            this()
        } catch (e: Exception) {
            Logger.e(LoggerHolder.defaultTag(), "Exception while dispatching task", e)
        }
    }

    companion object {
        private val DEFAULT_POOL_SIZE: Int = Runtime.getRuntime().availableProcessors()
    }
}
