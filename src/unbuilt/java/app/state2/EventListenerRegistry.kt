package app.state2

import java.util.LinkedHashMap
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock

/**
 * Holds event listeners by event name; access is guarded by a read-write lock.
 */
class EventListenerRegistry {

  private val lock = ReentrantReadWriteLock()
  /**
   * The null key holds listeners for every event. Insertion order is kept.
   */
  private val listenersByEvent = LinkedHashMap<String?, MutableList<HashIdentifiable>>()
  private val unusedListeners = LinkedHashMap<String?, MutableList<HashIdentifiable>>()

  /**
   * The read lock lets several dispatches run at once.
   */
  fun dispatchEvent(event: String, fromWorkerThread: Boolean) = lock.readLock().withLock {
    // listeners stored under the null key are visited for every event
    listenersByEvent[null]?.forEach {
    }
    listenersByEvent[event]?.forEach {
    }
  }
}
