package app.login

import app.auth.LoginResult
import app.di.AccountSessionManager

/**
 * Maps a login result from the login manager to the corresponding LoginResult.
 */
fun AccountSessionManager.SignInResult.toLoginResult(): LoginResult = when (this) {
    // There is no else branch, so a new SignInResult value will not compile until it is mapped
    // here.
    AccountSessionManager.SignInResult.SUCCESS -> LoginResult.Success
    AccountSessionManager.SignInResult.FAILED -> LoginResult.Error
    AccountSessionManager.SignInResult.INACTIVE_TOKENS -> LoginResult.InactiveTokens
    AccountSessionManager.SignInResult.ACCOUNT_BLOCKED -> LoginResult.UserBlocked
    AccountSessionManager.SignInResult.ACCOUNT_DEACTIVATED -> LoginResult.UserDeactivated
}
