/*
 * Holds one factory per shared dependency, each a lambda that callers invoke to obtain an
 * instance, with defaults taken from the private create functions below. Most factories build a
 * new object on every call, while the dispatcher factories hand back the library's shared
 * dispatchers. All setters except the cookie jar's are private, so only this object can swap those
 * factories.
 */
package app.core

import java.time.Instant
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import okhttp3.CookieJar
import okhttp3.OkHttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher
import services.AnalyticsTracker
import services.Clock
import services.RequestBuilder
import services.Settings
import services.StartupResult
import storage.SessionStore
import support.PlaceholderDrawable
import support.Refresher

object ServiceLocator {

    /**
     * A two-level factory: the outer call yields a builder, and each call of that builder makes a
     * new OkHttpClient, so callers decide when clients are created.
     */
    var httpClientFactory: () -> () -> OkHttpClient = { { createOkHttpClient() } }
        private set

    /**
     * Unlike the other factories, its setter is public, so any code can replace the cookie jar
     * source.
     */
    var cookieJarFactory: () -> CookieJar = { createCookieJar() }

    var timeoutFactory: () -> Duration = { createTimeout() }
        private set

    var sessionStoreFactory: () -> SessionStore = { createSessionStore() }
        private set

    var clockFactory: () -> Clock = { createClock() }
        private set

    var requestFactory: () -> RequestBuilder = { createRequestBuilder() }
        private set

    var analyticsFactory: () -> AnalyticsTracker = { createAnalyticsTracker() }
        private set

    var settingsFactory: () -> Settings = { createSettings() }
        private set

    /**
     * AppStartup.prepareAsync invokes this factory and then runs the returned suspending lambda,
     * and its Any? result is discarded there.
     */
    var startupTaskFactory: () -> suspend () -> Any? = { createStartupTask() }
        private set

    var refreshTaskFactory: () -> suspend () -> Any? = { createRefreshTask() }
        private set

    var ioDispatcherFactory: () -> CoroutineDispatcher = { createIoDispatcher() }
        private set

    var defaultDispatcherFactory: () -> CoroutineDispatcher = { createDefaultDispatcher() }
        private set

    var placeholderFactory: () -> PlaceholderDrawable = { createPlaceholder() }
        private set

    private fun createCookieJar(): CookieJar = CookieJar.NO_COOKIES

    private fun createTimeout(): Duration = 0.seconds

    private fun createOkHttpClient(): OkHttpClient = OkHttpClient()

    private fun createSessionStore(): SessionStore = SessionStore(emptyList())

    /**
     * Reports whole seconds since the Unix epoch, and the fraction of the current second is
     * dropped.
     */
    private fun createClock(): Clock = Clock { Instant.now().epochSecond }

    private fun createRequestBuilder() = RequestBuilder()

    private fun createAnalyticsTracker(): AnalyticsTracker = AnalyticsTracker()

    private fun createSettings(): Settings = Settings()

    /**
     * Dispatchers.IO and Dispatchers.Default are process-wide singletons, so these factories
     * return the same dispatcher on every call.
     */
    private fun createIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

    private fun createDefaultDispatcher(): CoroutineDispatcher = Dispatchers.Default

    /**
     * Only wraps the call: StartupResult.create runs each time the returned lambda is invoked, not
     * when the factory is.
     */
    private fun createStartupTask(): suspend () -> Any? = { StartupResult.create() }

    private fun createRefreshTask(): suspend () -> Any? = { Refresher.refresh() }

    private fun createPlaceholder(): PlaceholderDrawable = PlaceholderDrawable()
}
