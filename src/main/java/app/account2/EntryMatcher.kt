package app.account2

import java.security.MessageDigest

/**
 * Check if the given value contains any of the entry keys.
 * @param entries Entries, one per line, in which the key is the text before the first ':'.
 * @param value The text searched for the keys.
 * @return true if value contains at least one of the entry keys
 */
fun matchesEntries(entries: String, value: String): Boolean {
    return matchesAnyEntry(entries, value)
}

/**
 * A line with no ':' uses the whole line as its key. A blank inner line or a leading ':' yields an
 * empty key, which every value contains.
 */
private fun matchesAnyEntry(entries: String, value: String): Boolean {
    val listItems = entries.trim()
    if (listItems.isBlank()) return false

    val parts = listItems.split("\n")

    val keys = parts.mapNotNull { msgItm ->
        msgItm.split(":").firstOrNull()
    }

    if (keys.isEmpty()) return false
    return keys.any { value.contains(it) }
}

/**
 * Uppercase hex, two digits per byte, so always 40 characters.
 */
fun String.sha1Hex(): String =
    MessageDigest.getInstance("SHA-1")
        .digest(toByteArray(Charsets.UTF_8))
        .joinToString("") { "%02X".format(it) }
