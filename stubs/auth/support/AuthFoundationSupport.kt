// Stand-ins for the sign-in SDK's (Okta auth-foundation) cache and refresh helpers that app.core.ServiceLocator names
// (`support` package), which are not served.
package support

class PlaceholderDrawable

object Refresher {
    /** Counts the refresh runs the SDK's refresh task asked for. */
    @Volatile
    var runs: Int = 0
        private set

    fun refresh(): Int = ++runs
}
