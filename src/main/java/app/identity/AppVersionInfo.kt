/*
 * Pairs a version name with a numeric code; displayVersion formats them, e.g. "beta" and 5 give
 * "beta (5)".
 */
package app.identity

data class AppVersionInfo(
    val versionName: String,
    val versionCode: Long
) {
    val displayVersion: String
        get() = "$versionName ($versionCode)"
}
