/*
 * Stands in for the Apptentive feedback SDK (`apptentive.com.android.feedback`, not served): only
 * the members the app calls. It keeps what it is given in memory and shows no survey or message UI.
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
    var personEmail: String? = null
        private set
    val customPersonData = mutableMapOf<String, String?>()
    val engagedEvents = mutableListOf<String>()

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
        personEmail = email
    }

    fun addCustomPersonData(key: String, value: String?) {
        customPersonData[key] = value
    }

    fun engage(event: String) {
        if (configuration != null) engagedEvents += event
    }
}
