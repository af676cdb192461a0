/*
 * Checks case-insensitively whether any includeCountries entry contains the tag; an empty list or
 * a blank tag always passes.
 */
package app.plans

import com.melvevex.toolkit.account.plans.models.Feature

fun Feature.containsTag(tag: String?): Boolean {
    if (this.includeCountries.isEmpty() || tag.isNullOrBlank()) return true
    return this.includeCountries.any { it.contains(tag, ignoreCase = true) }
}
