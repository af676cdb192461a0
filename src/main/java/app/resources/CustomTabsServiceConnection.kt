/*
 * Forwards service connect and disconnect events to a CallbackHandler held through a
 * WeakReference, so the connection never keeps the handler alive. Events arriving after the
 * handler has been collected are dropped.
 */
package app.resources

import android.content.ComponentName
import java.lang.ref.WeakReference
import androidx.browser.customtabs.CustomTabsClient

internal class CustomTabsServiceConnection(callback: CallbackHandler) : androidx.browser.customtabs.CustomTabsServiceConnection() {
    private val callbackRef = WeakReference<CallbackHandler>(callback)

    override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
        callbackRef.get()?.onResultReceived(client)
    }

    override fun onServiceDisconnected(name: ComponentName) {
        callbackRef.get()?.onPrimaryAction()
    }
}
