package app.token

import retrofit2.Response

/**
 * The sign-in platform's token service: for a network key it hands out the one-time signed-in
 * address ([TokenResponse.anonymousAuthUrl]) of that network's connect page.
 */
interface TokenService {
    suspend fun requestToken(input: String): Response<TokenResponse>
}

data class TokenResponse(val anonymousAuthUrl: String?)
