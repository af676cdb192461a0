/*
 * Stands in for the img.ly SDK's system service helper (not in the first commit, imported through a
 * placeholder name): a system service of the app's context by its name.
 */
package services

import ly.img.engine.internal.android.ApplicationContextHolder

object SystemServices {
    @JvmStatic
    fun get(name: String): Any? =
        checkNotNull(ApplicationContextHolder.getApplicationContext()) { "No application context" }.getSystemService(name)
}
