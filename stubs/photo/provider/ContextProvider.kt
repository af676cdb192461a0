/*
 * Stands in for the img.ly SDK's context provider (the first commit names it
 * provider.ContextProvider; not served): the application's context, for a toast or a resource
 * outside a view.
 */
package provider

import android.content.Context
import ly.img.engine.internal.android.ApplicationContextHolder

object ContextProvider {
    @JvmStatic
    fun getContext(): Context? = ApplicationContextHolder.getApplicationContext()
}
