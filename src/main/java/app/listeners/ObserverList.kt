package app.listeners

import java.util.concurrent.CopyOnWriteArrayList

// Backed by a copy-on-write list, so iteration is safe while elements are added
class ObserverList<T : Any> : Iterable<T> {
    private val observers = CopyOnWriteArrayList<T>()
    fun add(element: T) = observers.add(element)
    /**
     * Iterates a snapshot, so elements added during a loop are not visited.
     */
    override fun iterator(): Iterator<T> = observers.iterator()
}
