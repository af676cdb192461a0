package app.accountdetails

import cleanup.Releasable
import l3.r0_2

class CallbackAdapter(private val resource: Releasable) : r0_2 {
    /**
     * Forwards every call to release() with no check of its own, so repeated calls reach the
     * resource each time.
     */
    override fun b() {
        resource.release()
    }
}
