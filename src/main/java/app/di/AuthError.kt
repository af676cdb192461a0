/*
 * Three authentication failure kinds, each tagged with a fixed string key.
 */
package app.di

sealed class AuthError(val key: String) {
    object TokensExpired : AuthError("tokensExpired")
    object UserBlocked: AuthError("userBlocked")
    object UserDeactivated: AuthError("userDeactivated")
}
