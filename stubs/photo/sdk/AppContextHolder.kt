/*
 * Stand-in for the img.ly SDK's holder of the application context (not in the first commit,
 * imported through a placeholder name). It reads the context the app hands to the img.ly engine
 * (ly.img.engine.internal.android.ApplicationContextHolder.init).
 */
package sdk

import android.content.Context
import ly.img.engine.internal.android.ApplicationContextHolder

object AppContextHolder {
    @JvmStatic
    fun getAppContext(): Context =
        checkNotNull(ApplicationContextHolder.getApplicationContext()) { "No application context" }
}
