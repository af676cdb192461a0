/*
 * Loads per-environment OAuth settings from raw JSON resources and exposes them as an
 * OAuth2Config, SSO identity-provider values and a redirect URI. Each public getter first
 * normalizes the environment, then loadJsonConfig reads and caches the parsed JSON under a single
 * lock, and getOktaConfig keeps a second cache of built configs keyed the same way. A file that
 * cannot be read or parsed surfaces as IllegalStateException, while optional SSO keys that are
 * absent come back as null.
 */
package app.auth3

import android.content.Context
import android.net.Uri
import app.util2.AppLog
import res.RawResources
import oauth.OAuth2Config
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject

class OktaConfigProvider(private val context: Context) {

    private val configCache = mutableMapOf<String, OAuth2Config>()
    private val jsonCache = mutableMapOf<String, JSONObject>()
    private val lock = Any()

    /**
     * The name is lowercased again here, so mixed-case input still maps correctly; "public" and
     * any unknown name share the DEFAULT file but cache separate copies of it.
     */
    private fun resolveConfigType(environment: String): Int =
        when (environment.lowercase()) {
            "l1" -> RawResources.L1
            "s1" -> RawResources.S1
            else -> RawResources.DEFAULT
        }

    private fun loadJsonConfig(environment: String): JSONObject {
        synchronized(lock) {
            // The block runs only on a cache miss, and if it throws nothing is stored, so the next
            // call retries the read.
            return jsonCache.getOrPut(environment) {
                val type = resolveConfigType(environment)
                readConfigJson(context, type)
                    ?: throw IllegalStateException("Failed to read Okta config file for environment: $environment")
            }
        }
    }

    private fun parseConfig(environment: String): OAuth2Config {
        val json = loadJsonConfig(environment)
        return try {
            val clientId = json.getString("client_id")
            val discoveryUri = json.getString("discovery_uri")
            val scopesJson = json.optJSONArray("scopes")
            val scopes = scopesJson?.let {
                // toSet drops duplicates but keeps file order, so ["openid","openid","email"]
                // joins to "openid email".
                List(it.length()) { idx -> it.getString(idx) }.toSet()
            } ?: setOf("openid", "profile", "offline_access", "mobile")
            val scope = scopes.joinToString(" ")
            // A discovery URI ending ".../oauth2/default/.well-known/openid-configuration" becomes
            // ".../oauth2/default", and one without that suffix passes through unchanged.
            val wellKnownUrl = discoveryUri.removeSuffix("/.well-known/openid-configuration")
            OAuth2Config(clientId, scope, wellKnownUrl)
        } catch (e: JSONException) {
            AppLog.logErrorWithException(e, "Failed to parse Okta config JSON")
            throw IllegalStateException("Invalid Okta config file format", e)
        }
    }

    /**
     * Both failure kinds return null so that loadJsonConfig can raise a single error that names
     * the environment; use closes the stream either way.
     */
    private fun readConfigJson(context: Context, resId: Int): JSONObject? {
        return try {
            context.resources.openRawResource(resId).use { inputStream ->
                val jsonString = inputStream.bufferedReader().readText()
                JSONObject(jsonString)
            }
        } catch (e: IOException) {
            AppLog.logErrorWithException(e, "Failed to read Okta config file")
            null
        } catch (e: JSONException) {
            AppLog.logErrorWithException(e, "Invalid JSON in Okta config file")
            null
        }
    }

    fun getAppleSsoIdp(environment: String?): String? {
        val json = loadJsonConfig(normalizeEnvironment(environment))
        val idp = json.optString("apple_sso_idp")
        // optString gives an empty string for a missing key, so an absent or blank value maps to
        // null.
        return if (idp.isBlank()) null else idp
    }

    fun getOktaConfig(environment: String?): OAuth2Config {
        val key = normalizeEnvironment(environment)
        // Java monitors are reentrant, so parseConfig taking the same lock again inside
        // loadJsonConfig does not block.
        synchronized(lock) {
            return configCache.getOrPut(key) { parseConfig(key) }
        }
    }

    fun getGoogleSsoIdp(environment: String?): String? {
        val json = loadJsonConfig(normalizeEnvironment(environment))
        return json.optString("google_sso_idp").takeIf { it.isNotBlank() }
    }

    fun getGoogleSsoIdpScopes(environment: String?): String? {
        val json = loadJsonConfig(normalizeEnvironment(environment))
        return json.optString("google_sso_idp_scopes").takeIf { it.isNotBlank() }
    }

    fun getRedirectUri(environment: String?): Uri {
        val json = loadJsonConfig(normalizeEnvironment(environment))
        return try {
            // getString throws when redirect_uri is missing, which becomes an
            // IllegalStateException below.
            val uri = json.getString("redirect_uri")
            Uri.parse(uri)
        } catch (e: JSONException) {
            AppLog.logErrorWithException(e, "Failed to parse redirect_uri from config")
            throw IllegalStateException("Invalid redirect_uri in config file", e)
        }
    }

    companion object
}
