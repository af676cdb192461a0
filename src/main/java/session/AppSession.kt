package session

/**
 * The app's current use session: a session lasts while the user keeps coming back within
 * [TIMEOUT_MS]; [refresh] marks activity and starts a new session when the last one timed out.
 */
class AppSession private constructor(private val clock: () -> Long) {
    var sessionStart: Long = 0L
        private set
    var lastActive: Long = 0L
        private set

    fun refresh() {
        val now = clock()
        if (sessionStart == 0L || now - lastActive > TIMEOUT_MS) sessionStart = now
        lastActive = now
    }

    companion object {
        const val TIMEOUT_MS = 30 * 60 * 1000L
        private val current = AppSession { System.currentTimeMillis() }

        @JvmStatic
        fun instance(): AppSession = current
    }
}
