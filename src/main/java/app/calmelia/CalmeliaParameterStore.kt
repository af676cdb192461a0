/*
 * Exposes a Calmelia parameter store, found by its key, through the Preferences interface. The
 * store is fetched at construction only if Calmelia is already initialized. clear() refreshes the
 * Calmelia cache on the given coroutine scope and then fetches the store again. Until a store is
 * present, every read returns null.
 */
package app.calmelia

import app.config.Preferences
import app.util2.AppLog
import com.calmelia.androidsdk.ParameterStore
import com.calmelia.androidsdk.Calmelia
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CalmeliaParameterStore(private val parameterStoreKey: String, private val coroutineScope: CoroutineScope) : Preferences {

    /**
     * Reassigned from a coroutine in clear(), so reads keep using the previous store until the
     * reload finishes.
     */
    private var parameterStore: ParameterStore? = null

    init {
        // If Calmelia is not initialized yet, the store stays null until clear() runs after
        // initialization.
        if (Calmelia.isInitialized()) {
            parameterStore = Calmelia.getParameterStore(parameterStoreKey)
        }
    }

    /**
     * Returns the dictionary if present, else the array, else null, which includes the case where
     * no store is loaded.
     */
    override fun getValue(key: String): Any? {
        val dictionary = parameterStore?.getDictionary(key, null)
        if (dictionary != null) {
            return dictionary
        }

        val array = parameterStore?.getArray(key, null)
        if (array != null) {
            return array
        }

        return null
    }

    override fun getString(key: String): String? {
        return parameterStore?.getString(key, null)
    }

    /**
     * Always returns null, without consulting the store.
     */
    override fun getBoolean(key: String): Boolean? {
        return null
    }

    override fun clear() {
        if (Calmelia.isInitialized()) {
            // Refreshes the Calmelia cache, then reloads the parameter store
            coroutineScope.launch {
                try {
                    AppLog.info("Received updateValues request for Calmelia")
                    Calmelia.refreshCache()
                } catch (e: IllegalStateException) {
                    AppLog.info("Calmelia was not properly initialized, ignoring updateValues request")
                    // If the refresh throws, the reload is skipped and the previous store stays in
                    // place.
                    return@launch
                }
                try {
                    parameterStore = Calmelia.getParameterStore(parameterStoreKey)
                } catch (e: IllegalStateException) {
                    AppLog.info("Calmelia was not properly initialized, ignoring updateValues request")
                }
            }.start()
        }
    }
}
