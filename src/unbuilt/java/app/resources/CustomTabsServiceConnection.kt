package app.resources

import android.content.ComponentName
import java.lang.ref.WeakReference
import v.c_2
import v.e_2

internal class CustomTabsServiceConnection(callback: CallbackHandler) : e_2() {
    /**
     * If the callback has been collected, connect and disconnect events are silently dropped.
     */
    private val callbackRef = WeakReference<CallbackHandler>(callback)

    override fun a(name: ComponentName, client: c_2) {
        callbackRef.get()?.onResultReceived(client)
    }

    override fun onServiceDisconnected(name: ComponentName) {
        callbackRef.get()?.onPrimaryAction()
    }
}
