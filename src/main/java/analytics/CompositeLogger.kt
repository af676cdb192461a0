/*
 * Forwards error logging calls to every added ErrorLogger and keeps a shared enabled flag, which
 * addWrapper applies to each new logger before adding it.
 */
package analytics

class CompositeLogger() : ErrorLogger {
    private var enabled = false
    private val wrappers = ArrayList<ErrorLogger>()

    override fun logInfo(identity: String) {
        for (wrapper in wrappers) {
            wrapper.logInfo(identity)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled

        for (wrapper in wrappers) {
            wrapper.setEnabled(enabled)
        }

    }

    override fun logError(t: Throwable) {
        for (wrapper in wrappers) {
            wrapper.logError(t)
        }
    }

    override fun logWarning(message: String) {
        for (wrapper in wrappers) {
            wrapper.logWarning(message)
        }
    }

    fun addWrapper(wrapper: ErrorLogger) {
        wrapper.setEnabled(isEnabled())
        // No duplicate check, unlike CompositeAnalytics: adding the same logger twice makes it
        // receive each call twice.
        wrappers.add(wrapper)
    }

    fun isEnabled(): Boolean {
        return enabled
    }
}
