/*
 * Stand-in for the img.ly SDK's holder of the app's resources (not in the first commit, imported
 * through a placeholder name): list items look their titles up through it.
 */
package unnamed

import android.content.res.Resources
import ly.img.engine.internal.android.ApplicationContextHolder

class ResourceHolder private constructor(private val resources: Resources) {

    fun getString(resId: Int): String = resources.getString(resId)

    companion object {
        /** The application's resources, from the context the app handed to the editor. */
        @JvmStatic
        fun getInstance(): ResourceHolder = ResourceHolder(
            checkNotNull(ApplicationContextHolder.getApplicationContext()) { "No application context" }.resources
        )
    }
}
