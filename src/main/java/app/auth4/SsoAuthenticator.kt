package app.auth4

import android.content.Context
import app.auth.AuthResult
import app.auth.SocialProvider
import app.auth3.AuthException
import app.auth3.OktaSsoLoginService
import com.okta.authfoundation.client.OAuth2ClientResult
import com.okta.webauthenticationui.WebAuthenticationClient
import kotlin.coroutines.cancellation.CancellationException

class SsoAuthenticator (
    private val oktaWebAuthenticationService: OktaSsoLoginService
): ContextAction {

    /**
     * Only FlowCancelledException maps to UserCancelled; any other error is wrapped as WebAuthenticationFailure
     * with the original kept as cause.
     */
    private fun mapSsoError(e: Throwable): Result<AuthResult> {
        return  when (e){
            is WebAuthenticationClient.FlowCancelledException ->  // User cancelled the SSO login
                Result.failure(AuthException.UserCancelled("User cancelled sso login"))

            else -> Result.failure(AuthException.WebAuthenticationFailure("SSO login failed", e))
        }

    }

    override suspend fun execute(
        context: Context,
        socialProvider: SocialProvider,
        environment: String,
        params: Map<String, String?>
    ):  Result<AuthResult>{
        // Throwables thrown by login skip mapSsoError, so a thrown FlowCancelledException is reported as
        // WebAuthenticationFailure, not UserCancelled.
        return try{
            val result = oktaWebAuthenticationService.login(
                context = context,
                provider = socialProvider,
                environment = environment,
                params = params.filterValues { it != null }.mapValues { it.value!! }
            )
            when(result){
                is OAuth2ClientResult.Error -> {
                   return mapSsoError(result.exception)
                }
                is OAuth2ClientResult.Success -> Result.success(AuthResult.Success(result.result))
            }

        }catch (e:Throwable){
            if (e is CancellationException) throw e
            return  Result.failure(AuthException.WebAuthenticationFailure("SSO login failed", e))
        }

    }


}
