/*
 * Lets callers register and remove Listener objects in a per-instance WeakCallSet; Listener
 * declares no methods, and the class itself never invokes the listeners.
 */
package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.utils.WeakCallSet

open class ProviderState : ImglyState() {
    private val listeners = ListenerSet()

    fun addListener(listener: Listener) {
        listeners.addCallback(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    interface Listener

    protected class ListenerSet : WeakCallSet<Listener>()

    companion object
}
