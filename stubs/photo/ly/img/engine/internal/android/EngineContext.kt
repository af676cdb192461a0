/*
 * Stand-in for the img.ly engine's application-context holder and its failure helper
 * (ly.img:engine, not served): the engine keeps the application context its platform and storage
 * services use once the app hands it over.
 */
package ly.img.engine.internal.android

import android.content.Context

object ApplicationContextHolder {
    private var context: Context? = null

    fun init(applicationContext: Context) {
        context = applicationContext.applicationContext
    }

    fun getApplicationContext(): Context? = context
}

fun fail(message: String): Nothing = throw IllegalStateException(message)
