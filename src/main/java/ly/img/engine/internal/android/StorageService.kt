/*
 * Keeps string values by key in the app's private SharedPreferences file, which is named after the
 * package. The preferences object is fetched in an IO coroutine started when the object is first
 * initialized, so clear, loadOrNull and save throw UninitializedPropertyAccessException until
 * isReady returns true.
 */
package ly.img.engine.internal.android

import android.content.Context
import android.content.SharedPreferences

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch


internal object StorageService {
    private lateinit var sharedPreferences: SharedPreferences

    init {
        CoroutineScope(Job() + Dispatchers.IO).launch {
            sharedPreferences =
                (
                    ApplicationContextHolder.getApplicationContext()?.let { context ->
                        context.getSharedPreferences(
                            context.packageName,
                            Context.MODE_PRIVATE
                        )
                    } ?: fail("You need to call ApplicationContextHolder.init(applicationContext) first.")
                )
        }
    }

    @Suppress("unused")
    @JvmStatic
    fun clear(key: String) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        sharedPreferences.edit().remove(key).apply()
    }

    @Suppress("unused")
    @JvmStatic
    fun isReady(): Boolean {
        return ::sharedPreferences.isInitialized
    }

    @JvmStatic
    fun loadOrNull(key: String): String? {
        // Returns null when the key has never been saved or was cleared.
        return sharedPreferences.getString(key, null)
    }

    @JvmStatic
    fun save(
        key: String,
        value: String
    ) {
        sharedPreferences.edit().putString(key, value).apply()
    }
}
