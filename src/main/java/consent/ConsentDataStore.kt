/*
 * Provides a Preferences DataStore on Context, saved under a fixed file name, plus the two boolean
 * keys that hold the consent flags.
 */
package consent

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

private const val CONSENTS_DATA_STORE_NAME: String = "consents.tmp"
/**
 * The delegate gives one shared DataStore per process for this name, so every Context reaches the
 * same store.
 */
val Context.consentDataStore: DataStore<Preferences> by preferencesDataStore(
    name = CONSENTS_DATA_STORE_NAME
)

/**
 * A key that was never written reads back as null.
 */
val analyticsKey = booleanPreferencesKey("allowAnalytics")
val functionalKey = booleanPreferencesKey("allowFunctional")
