package app.auth3

import android.content.Context
import app.core.AppStartup
import oauth.OAuth2Client

/**
 * Provides OAuth2Client instances for Okta authentication.
 * Ensures AppStartup.initialize() is called and caches clients per environment.
 */
class OktaClientProvider(
    context: Context,
    private val configProvider: OktaConfigProvider
) {
    private val clients = mutableMapOf<String, OAuth2Client>()
    private val lock = Any()

    init {
        // This runs before any client can be created.
        AppStartup.initialize(context)
    }

    /**
     * Creates a new OAuth2Client for the specified environment.
     */
    private fun createClient(environment: String?): OAuth2Client {
        val config = configProvider.getOktaConfig(environment)
        return OAuth2Client.create(config)
    }

    /**
     * Gets or creates an OAuth2Client for the specified environment.
     * Clients are cached per environment.
     */
    fun getClient(environment: String?): OAuth2Client {
        // Null and "" both map to "public", and case is folded, so "L1" and "l1" share one cached
        // client. This matches normalizeEnvironment, which the config provider applies to the raw
        // environment passed on.
        val key = environment?.lowercase()?.takeIf { it.isNotEmpty() } ?: "public"
        // Holding the lock across check and create means concurrent callers get a single client
        // per key.
        synchronized(lock) {
            return clients.getOrPut(key) { createClient(environment) }
        }
    }
}
