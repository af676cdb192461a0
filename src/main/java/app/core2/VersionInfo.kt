package app.core2

/** The installed app's version name and code. */
interface VersionInfo {
    val name: String
    val code: Long
}
