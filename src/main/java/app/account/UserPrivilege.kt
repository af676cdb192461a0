package app.account

import kotlin.jvm.JvmInline

/**
 * At runtime this is represented by its String wherever it is not boxed.
 */
@JvmInline
value class UserPrivilege(
    val name: String
) {
    companion object {
        /** The stored form of a privilege named [name] (its name itself), for Java callers. */
        @JvmStatic
        fun requireName(name: String): String = name
    }
}
