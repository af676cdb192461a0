/*
 * A MutableLiveData that delivers each set value at most once per observer. Every registered
 * observer is wrapped, setValue marks all wrappers pending before dispatch, and a wrapper forwards
 * only a pending value before clearing the mark. As a result, an observer added later does not
 * receive the value stored before it subscribed, and repeat dispatches of the same value, such as
 * when a lifecycle restarts, are dropped.
 */
package app.core2

import androidx.collection.ArraySet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

open class SingleEventLiveData<T : Any> : MutableLiveData<T>() {

    // Passes a value on only if it was marked pending before, then clears the mark
    private class ObserverWrapper<T : Any>(
        private val observer: Observer<in T>
    ) : Observer<T> {
        private var pending = false

        fun markPending() { pending = true }

        override fun onChanged(value: T) {
            if (pending) {
                pending = false
                observer.onChanged(value)
            }
        }

        fun getObserver(): Observer<in T> = observer
    }

    private val observerWrappers = ArraySet<ObserverWrapper<in T>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Registering the same observer twice is ignored, compared by identity, so the observer
        // can never end up with two wrappers.
        if (observerWrappers.any { it.getObserver() === observer }) return
        val wrapper = ObserverWrapper(observer)
        observerWrappers.add(wrapper)
        super.observe(owner, wrapper)
    }

    override fun observeForever(observer: Observer<in T>) {
        if (observerWrappers.any { it.getObserver() === observer }) return
        val wrapper = ObserverWrapper(observer)
        observerWrappers.add(wrapper)
        super.observeForever(wrapper)
    }

    @Suppress("UNCHECKED_CAST")
    override fun removeObserver(observer: Observer<in T>) {
        // Accepts either a wrapper or the caller's own observer. The caller's observer is mapped
        // back to its wrapper, since only wrappers are registered with the base class.
        if (observer is ObserverWrapper<*> && observerWrappers.remove(observer as ObserverWrapper<in T>)) {
            super.removeObserver(observer)
            return
        }
        val wrapper = unwrapObserver(observer)
        if (wrapper != null) {
            super.removeObserver(wrapper)
        }
    }

    private fun unwrapObserver(observer: Observer<in T>): ObserverWrapper<in T>? {
        val iter = observerWrappers.iterator()
        while (iter.hasNext()) {
            val wrapper = iter.next()
            if (wrapper.getObserver() == observer) {
                iter.remove()
                return wrapper
            }
        }
        return null
    }

    override fun setValue(value: T) {
        for (wrapper in observerWrappers) {
            wrapper.markPending()
        }
        super.setValue(value)
    }
}
