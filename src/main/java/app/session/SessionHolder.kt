package app.session

import app.di4.SessionComponentHolder

/**
 * The process's hold on the signed-in account's session graph. [refresh] makes it follow the
 * account that is current now (after a switch, an add or a logout), building that account's graph
 * or dropping the old one.
 */
class SessionHolder private constructor() {
    @Volatile
    private var holder: SessionComponentHolder? = null

    /** Called once by the application with the graph holder it built. */
    fun register(holder: SessionComponentHolder) {
        this.holder = holder
    }

    fun refresh() {
        holder?.sessionComponent()
    }

    companion object {
        private val INSTANCE = SessionHolder()

        @JvmStatic
        fun instance(): SessionHolder = INSTANCE
    }
}
