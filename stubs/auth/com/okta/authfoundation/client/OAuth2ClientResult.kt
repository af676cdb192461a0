// Stand-in for Okta auth-foundation 2.x `OAuth2ClientResult` (the served auth-foundation 1.x has only OidcClientResult).
package com.okta.authfoundation.client

sealed class OAuth2ClientResult<T> {
    class Error<T>(val exception: Exception) : OAuth2ClientResult<T>()

    class Success<T>(val result: T) : OAuth2ClientResult<T>()

    fun getOrThrow(): T = when (this) {
        is Error -> throw exception
        is Success -> result
    }

    fun getOrNull(): T? = (this as? Success<T>)?.result
}
