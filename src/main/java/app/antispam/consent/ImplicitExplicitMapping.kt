/*
 * Maps the two permission modes to opt-in statuses: Implied to implicit and Express to explicit.
 */
package app.antispam.consent

import app.contacts2.OptInStatus

internal fun PermissionMode.toImplicitOrExplicit() = when (this) {
    PermissionMode.Implied -> OptInStatus.IMPLICIT
    PermissionMode.Express -> OptInStatus.EXPLICIT
}
