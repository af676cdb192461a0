package app.account2

import app.identity.LegalLink

/** Finds the web address of a legal page, or null when there is none for it. */
interface NameResolver {
    fun resolveName(privacySettingsType: LegalLink): String?
}
