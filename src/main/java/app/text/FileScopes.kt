package app.text

import app.account.UserPrivilege

/** The library file role scopes callers check with [PermissionChecker.hasScope]. */
object FileScopes {
    val deleteScope = UserPrivilege("library:delete")
}
