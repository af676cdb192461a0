/*
 * Fetches the system AutofillManager lazily on first use, and asks it to autofill a given view
 * only when the service was found and autofill is enabled.
 */
package app.lifecycle

import android.app.Application
import android.view.View
import android.view.autofill.AutofillManager

class AutofillHelper(private val application: Application) {

    private var autofillManager: AutofillManager? = null
    private var autofillRequested = false

    fun requestAutofill(view: View) {
        initAutofillManager()
        autofillManager?.let { afm ->
            if (afm.isEnabled) {
                afm.requestAutofill(view)
            }
        }
    }

    fun initAutofillManager() {
        // The flag is set before the lookup, so a lookup that throws or returns null is never
        // retried, and later requests do nothing.
        if (!autofillRequested) {
            autofillRequested = true
            try {
                autofillManager = application.getSystemService(AutofillManager::class.java)
            } catch (ex: java.lang.Exception) {
                // Autofill stays unavailable if the service cannot be obtained
            }
        }
    }
}
