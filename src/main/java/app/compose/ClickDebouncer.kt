package app.compose

/**
 * Runs a click action only when at least [debounceMillis] have passed since the previous click.
 */
internal class ClickDebouncer(
    private val debounceMillis: Long
) {
    private var lastClickTime = 0L

    private fun currentTime(): Long = System.currentTimeMillis()

    fun click(action: () -> Unit) {
        if (currentTime() - lastClickTime >= debounceMillis) {
            action()
        }
        // Dropped clicks also restart the window, so steady tapping never gets through.
        lastClickTime = currentTime()
    }
}
