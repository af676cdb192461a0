package app.text

import app.account.UserPrivilege

/** The contact and report role scopes callers check with [PermissionChecker.hasScope]. */
object ContactScopes {
    val readScope = UserPrivilege("contact:read")
    val reportsScope = UserPrivilege("report:read")

    fun contacts(): UserPrivilege = readScope
}
