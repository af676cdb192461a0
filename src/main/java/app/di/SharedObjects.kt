package app.di

/**
 * State the app-wide graph shares between its users: whether the signed-in session has changes
 * waiting to be flushed when the app goes to the background (ToolkitApplication's ON_STOP).
 */
class SharedObjects {
    @Volatile
    private var flushPending = false

    fun isFlushPending(): Boolean = flushPending

    fun setFlushPending(value: Boolean) {
        flushPending = value
    }
}
