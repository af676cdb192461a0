package app.contacts.dashboard

import bz.b_2
import l3.r0_2

/**
 * Forwards r0_2.b() unchanged to the wrapped b_2.
 */
class DisposableAdapter(private val disposable: b_2) : r0_2 {
    override fun b() = disposable.b()
}
