/*
 * Wraps a no-argument callback so that invoking this object runs it.
 */
package app.contacts.dashboard

class InvokeCallbackAction(
    private val callback: () -> Unit,
) {
    operator fun invoke() {
        callback.invoke()
    }
}
