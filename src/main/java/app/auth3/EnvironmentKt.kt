/*
 * Lowercases an environment name; null or empty input becomes "public".
 */
package app.auth3

fun normalizeEnvironment(environment: String?): String {
    return environment?.lowercase()?.takeIf { it.isNotEmpty() } ?: "public"
}
