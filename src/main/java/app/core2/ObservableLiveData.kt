package app.core2

import androidx.lifecycle.LiveData

internal class ObservableLiveData<T>(private val target: Observable<T>) : LiveData<T>() {
    private var subscription: Subscription? = null

    // Subscribes to the target while the live data is active
    override fun onActive() {
        // observe calls back at once with the current value, so becoming active pulls in the
        // latest value.
        subscription = target.observe { setValue(it) }
    }

    // Drops the subscription once the live data becomes inactive
    override fun onInactive() {
        subscription?.dispose()
        subscription = null
    }
}
