package app.account

import kotlin.jvm.JvmInline

/**
 * At runtime this is represented by its String wherever it is not boxed.
 */
@JvmInline
value class UserPrivilege(
    val name: String
)
