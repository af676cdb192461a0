/*
 * Implements r0_2 so that calling b() cancels the wrapped Cancellable.
 */
package app.contacts.list

import cancellation.Cancellable
import l3.r0_2

class CancelDelegate(
    private val cancellable: Cancellable,
) : r0_2 {
    override fun b() {
        cancellable.cancel()
    }
}
