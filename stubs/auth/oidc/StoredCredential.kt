// Stand-in for the Okta auth-foundation 2.x credential store (`Credential`: find, store, refresh, introspect, revoke,
// delete), which is not served (the served 1.x has another API). Credentials are kept in memory; refresh, introspect
// and revoke go to the sign-in server's user directory (IdxUserDirectory.current, the gateway replacement's users).
package oidc

import com.okta.authfoundation.client.OAuth2ClientResult
import com.okta.authfoundation.credential.RevokeTokenType
import com.okta.authfoundation.credential.Token
import com.okta.authfoundation.credential.TokenType
import com.okta.idx.kotlin.client.IdxUserDirectory
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class StoredCredential private constructor(
    val id: String?,
    tokenResponse: Token,
    val attributes: Map<String, String>,
) {
    var tokenResponse: Token = tokenResponse
        private set

    class Metadata(val attributes: Map<String, String>)

    class Options {
        class Builder
    }

    class IntrospectInfo(private val active: Boolean) {
        fun active(): Boolean = active
    }

    fun label(): String = attributes.values.joinToString() + " (" + id + ")"

    suspend fun remove() {
        stored.remove(this)
    }

    /** Whether the server still accepts the stored token of [type]. */
    suspend fun introspect(type: TokenType): OAuth2ClientResult<IntrospectInfo> {
        val directory = IdxUserDirectory.current
        val active = when (type) {
            TokenType.REFRESH_TOKEN -> tokenResponse.refreshToken?.let { directory.isActive(it) } == true
            else -> false
        }
        return OAuth2ClientResult.Success(IntrospectInfo(active))
    }

    /** Gets new tokens with the stored refresh token and keeps them. */
    suspend fun fetchTokens(): OAuth2ClientResult<Token> {
        val refreshToken = tokenResponse.refreshToken
            ?: return OAuth2ClientResult.Error(IllegalStateException("No refresh token"))
        val (access, refresh) = IdxUserDirectory.current.refresh(refreshToken)
            ?: return OAuth2ClientResult.Error(IllegalStateException("invalid_grant"))
        val token = with(tokenResponse) { Token(tokenType, expiresIn, access, scope, refresh, idToken, deviceSecret, issuedTokenType) }
        tokenResponse = token
        return OAuth2ClientResult.Success(token)
    }

    /** Revokes the stored token of [type]. */
    suspend fun revokeToken(type: RevokeTokenType): OAuth2ClientResult<Unit> {
        val token = when (type) {
            RevokeTokenType.REFRESH_TOKEN -> tokenResponse.refreshToken
            RevokeTokenType.ACCESS_TOKEN -> tokenResponse.accessToken
            RevokeTokenType.DEVICE_SECRET -> tokenResponse.deviceSecret
        } ?: return OAuth2ClientResult.Error(IllegalStateException("No $type to revoke"))
        IdxUserDirectory.current.revoke(token)
        return OAuth2ClientResult.Success(Unit)
    }

    /** Revokes every stored token. */
    suspend fun revoke() {
        IdxUserDirectory.current.revoke(tokenResponse.refreshToken ?: tokenResponse.accessToken)
    }

    companion object {
        private val stored = CopyOnWriteArrayList<StoredCredential>()

        fun find(where: (Metadata) -> Boolean): List<StoredCredential> = stored.filter { where(Metadata(it.attributes)) }

        fun create(tokenResponse: Token, attributes: Map<String, String>, options: Options.Builder): StoredCredential =
            StoredCredential(UUID.randomUUID().toString(), tokenResponse, attributes).also { stored += it }
    }
}
