package analytics

/**
 * One error-reporting destination (Crashlytics …); CompositeLogger forwards each call to every
 * logger it holds.
 */
interface ErrorLogger {
    fun logInfo(identity: String)
    fun setEnabled(enabled: Boolean)
    fun logError(t: Throwable)
    fun logWarning(message: String)
}
