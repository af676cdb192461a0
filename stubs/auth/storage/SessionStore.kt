// Stand-in for the sign-in SDK's (Okta auth-foundation) token storage that app.core.ServiceLocator builds, which is
// not served: the stored entries in memory.
package storage

class SessionStore(entries: List<String>) {
    val entries: MutableList<String> = entries.toMutableList()
}
