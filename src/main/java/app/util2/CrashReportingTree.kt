/*
 * A log printer that also sends ERROR-priority messages, prefixed with callerTag(5), to the
 * CompositeLogger as warnings; every message still reaches the parent printer.
 */
package app.util2

import analytics.CompositeLogger
import android.util.Log
import app.util2.AppLog.LogPrinter

class CrashReportingTree(
    private val crashReporting: CompositeLogger
) : LogPrinter() {

    override fun print(priority: Int, message: String?): Int {

        when (priority) {
            Log.ERROR -> {
                crashReporting.logWarning(callerTag(5) + " - " + formatMessage(message))
            }
        }

        return super.print(priority, message)
    }
}
