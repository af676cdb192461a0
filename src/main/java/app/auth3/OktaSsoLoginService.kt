/*
 * Runs a browser-based Google or Apple sign-in through Okta. login looks up the provider's IdP
 * identifier in OktaConfigProvider, builds the request parameters, and passes them with the
 * redirect URI to a WebAuthenticationClient over the environment's cached OAuth2Client.
 */
package app.auth3

import android.content.Context
import app.auth.SocialProvider
import com.okta.webauthenticationui.WebAuthenticationClient
import com.okta.authfoundation.client.OAuth2ClientResult
import com.okta.authfoundation.credential.Token

class OktaSsoLoginService(
    private val configProvider: OktaConfigProvider,
    private val clientProvider: OktaClientProvider
) {

    suspend fun login(
        context: Context,
        provider: SocialProvider,
        environment: String,
        params: Map<String, String>,
    ): OAuth2ClientResult<Token> {
        // Every throwable, including a missing IdP or an unreadable config, is logged and rethrown
        // unchanged.
        try {
            val idpIdentifier = getIdpIdentifier(provider, environment)
                ?: throw AuthException.WebAuthenticationIdpMissing("No IdP identifier found for ${provider.name}")

            val loginParams = buildLoginParams(provider, idpIdentifier, environment).toMutableMap()
            // Caller parameters are applied last, so a caller-supplied "idp" or "idp_scope"
            // replaces the configured one.
            loginParams.putAll(params)
            val allLoginParams = loginParams.toMap()

            val oAuthRedirectUri = configProvider.getRedirectUri(environment).toString()

            val webAuthenticationClient = WebAuthenticationClient(clientProvider.getClient(environment))

            return webAuthenticationClient.login(context, oAuthRedirectUri, allLoginParams)
        } catch (e: Throwable) {
            app.util2.AppLog.logErrorWithException(e, "OktaWebAuthenticationService: Unexpected error during ${provider.name} SSO login")
            throw e
        }
    }

    private fun buildLoginParams(
        provider: SocialProvider,
        idpIdentifier: String,
        environment: String?,
    ): MutableMap<String, String> {
        val params = mutableMapOf("idp" to idpIdentifier)

        // Only Google sends idp_scope, and only when the config holds a non-blank
        // google_sso_idp_scopes.
        if (provider == SocialProvider.GOOGLE) {
            configProvider.getGoogleSsoIdpScopes(environment)?.let {
                params["idp_scope"] = it
            }
        }

        return params
    }

    /**
     * Returns null when the provider's key is absent or blank, which login turns into
     * WebAuthenticationIdpMissing.
     */
    private fun getIdpIdentifier(provider: SocialProvider, environment: String): String? =
        when (provider) {
            SocialProvider.GOOGLE -> configProvider.getGoogleSsoIdp(environment)
            SocialProvider.APPLE -> configProvider.getAppleSsoIdp(environment)
        }
}
