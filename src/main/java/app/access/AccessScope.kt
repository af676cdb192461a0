package app.access

import app.account.UserPrivilege

/** Role scopes the library checks with [app.text.PermissionChecker.hasScope]. */
object AccessScope {
    fun manageLibrary() = UserPrivilege("library:manage")
}
