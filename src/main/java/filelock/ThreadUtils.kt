/*
 * Exposes the coroutine ThreadLocal context element and the current thread id as published
 * internals for inline callers.
 */
package filelock

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.asContextElement as threadLocalContextElement

@PublishedApi
internal fun <T> ThreadLocal<T>.asContextElement(value: T): CoroutineContext.Element =
    threadLocalContextElement(value)

@PublishedApi
internal val currentThreadId: Long
    get() = Thread.currentThread().id
