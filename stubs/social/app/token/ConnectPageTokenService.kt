/*
 * Stands in for the sign-in platform's token service (a sign-in service that can't be had here):
 * it hands out the address of the network's connect page on the gateway replacement
 * (127.0.0.1), for the key the app asks with.
 */
package app.token

import retrofit2.Response

class ConnectPageTokenService(private val gatewayUrl: String) : TokenService {
    override suspend fun requestToken(input: String): Response<TokenResponse> =
        Response.success(TokenResponse(gatewayUrl.trimEnd('/') + "/connect/" + input))
}
