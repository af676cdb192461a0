/*
 * Adds or removes the mailto: and tel: prefixes for email and phone links.
 */
package app.layout

object LinkUtils {

    @JvmStatic
    fun applyLinkScheme(linkUri: String, linkType: String): String {
        var value = linkUri
        // Type and existing prefix are matched case-insensitively, so "MAILTO:x" is not prefixed
        // again; other link types pass through unchanged.
        if (linkType.equals("email", ignoreCase = true) && !value.startsWith("mailto:", ignoreCase = true)) {
            value = "mailto:$value"
        } else if (linkType.equals("phone", ignoreCase = true) && !value.startsWith("tel:", ignoreCase = true)) {
            value = "tel:$value"
        }
        return value
    }

    @JvmStatic
    fun stripLinkScheme(linkUri: String): String {
        // For example "tel:555" becomes "555"; URIs with neither prefix are returned as they are.
        return if (linkUri.startsWith("mailto:", ignoreCase = true)) {
            linkUri.replace("mailto:", "", ignoreCase = true)
        } else if (linkUri.startsWith("tel:", ignoreCase = true)) {
            linkUri.replace("tel:", "", ignoreCase = true)
        } else {
            linkUri
        }
    }
}
