/*
 * Stands in for the Apptentive feedback SDK (`apptentive.com.android.feedback`, not served): only
 * the members the app calls. It keeps its configuration and the current activity; the person's data and the
 * engaged events go to Apptentive's servers, which can't be reached here, so they are not kept, and it shows
 * no survey or message UI.
 */
package apptentive.com.android.feedback

import android.app.Application
import apptentive.com.android.util.LogLevel

interface ApptentiveActivityInfo {
    fun getApptentiveActivityInfo(): android.app.Activity
}

class ApptentiveConfiguration(val apptentiveKey: String, val apptentiveSignature: String) {
    var shouldInheritAppTheme: Boolean = false
    var logLevel: LogLevel = LogLevel.Info
}

object Apptentive {
    var configuration: ApptentiveConfiguration? = null
        private set
    var activityInfo: ApptentiveActivityInfo? = null
        private set

    fun register(application: Application, configuration: ApptentiveConfiguration) {
        this.configuration = configuration
    }

    fun registerApptentiveActivityInfoCallback(info: ApptentiveActivityInfo) {
        activityInfo = info
    }

    fun unregisterApptentiveActivityInfoCallback() {
        activityInfo = null
    }

    fun setPersonEmail(email: String) {
    }

    fun addCustomPersonData(key: String, value: String?) {
    }

    fun engage(event: String) {
    }
}
