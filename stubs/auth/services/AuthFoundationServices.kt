// Stand-ins for the sign-in SDK's (Okta auth-foundation) start-up and service types that app.core.AppStartup and
// app.core.ServiceLocator name (`services` package), which are not served. They keep only what the callers hand them.
package services

import android.content.Context

object AppBootstrap {
    /** The application context the SDK was started with, or null before initializeSdks. */
    @Volatile
    var context: Context? = null
        private set

    fun initializeSdks(context: Context) {
        this.context = context.applicationContext ?: context
    }
}

/** Current time in whole seconds since the epoch. */
fun interface Clock {
    fun currentTimeEpochSecond(): Long
}

class RequestBuilder

class AnalyticsTracker

class Settings

/** What the SDK's start-up task yields: when it finished. */
class StartupResult private constructor(val startedAtMillis: Long) {
    companion object {
        fun create(): StartupResult = StartupResult(System.currentTimeMillis())
    }
}
