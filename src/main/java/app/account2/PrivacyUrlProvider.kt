/*
 * Looks up the URL for a legal link in the remote config map privacy_urls. It picks the table for
 * the device's first locale, keyed as language_country, and returns the string stored under the
 * link's url. It returns null when the link has no url, the map or table is missing, or the entry
 * is not a string.
 */
package app.account2

import android.app.Application
import app.config.getMap
import app.config.CompositeConfigSource
import app.identity.LegalLink
import java.util.Locale

class PrivacyUrlProvider(
    private val application: Application,
    private val remoteParameters: CompositeConfigSource
) : NameResolver {

    override fun resolveName(privacySettingsType: LegalLink): String? {
        if (privacySettingsType.url.isNullOrEmpty()) return null

        val allPrivacyUrls = remoteParameters.getMap("privacy_urls") ?: return null
        // Only the first configured locale is used; the system default applies only when that
        // lookup gives null.
        val locale = application.resources.configuration.locales
            .get(0) ?: Locale.getDefault()

        // Fall back to the US English table when the current locale has none
        val pubUrlsByLocale = allPrivacyUrls["${locale.language}_${locale.country}"] as? Map<*, *>
            ?: allPrivacyUrls["en_US"] as? Map<*, *>
            ?: return null

        // A missing key, as well as a value that is not a string, gives null.
        return when (val result = pubUrlsByLocale[privacySettingsType.url]) {
            is String -> result
            else -> null
        }
    }
}
