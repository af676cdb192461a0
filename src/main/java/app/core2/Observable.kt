/*
 * Holds a value and notifies callback observers: setValue stores the value and then calls each
 * observer, while observe delivers the current value immediately and returns a Subscription that
 * removes the callback.
 */
package app.core2

abstract class Observable<T>(value: T) {
    private var _value: T = value

    private val observers = mutableSetOf<(T) -> Unit>()

    private fun notifyObserver(observer: (T) -> Unit, value: T) {
        observer(value)
    }

    private fun notifyObservers(value: T) {
        // The loop runs over a snapshot, so an observer may subscribe or dispose while
        // notification is in progress.
        observers
            .toList()
            .forEach { notifyObserver(it, value) }
    }

    open fun getValue(): T = _value
    protected open fun setValue(value: T) {
        _value = value
        notifyObservers(value)
    }

    fun observe(observer: (T) -> Unit): Subscription {
        observers.add(observer)
        notifyObserver(observer, getValue())
        return object : Subscription {
            override fun dispose() = removeObserver(observer)
        }
    }

    fun removeObserver(observer: (T) -> Unit) {
        observers.remove(observer)
    }
}
