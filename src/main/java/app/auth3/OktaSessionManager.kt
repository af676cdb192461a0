/*
 * Keeps at most one InteractionCodeFlow per normalized environment, built over that environment's
 * cached OAuth2Client. signIn creates or reuses the flow, starts it with the configured redirect
 * URI and then resumes it, while awaitResult resumes an already registered flow and clearFlow
 * discards it. The map is only touched under the lock, but start and resume run outside it.
 */
package app.auth3

import com.okta.authfoundation.client.OAuth2ClientResult
import com.okta.idx.kotlin.client.InteractionCodeFlow
import com.okta.idx.kotlin.dto.IdxResponse

class OktaSessionManager(
    private val configProvider: OktaConfigProvider,
    private val clientProvider: OktaClientProvider,
) {

    private val sessions = mutableMapOf<String, InteractionCodeFlow>()
    private val lock = Any()

    fun clearFlow(environment: String?) {
        val key = normalizeEnvironment(environment)
        synchronized(lock) { sessions.remove(key) }
    }

    fun getOrCreateFlow(environment: String?): InteractionCodeFlow {
        val key = normalizeEnvironment(environment)
        synchronized(lock) {
            return sessions.getOrPut(key) {
                // The raw environment is passed on; getClient normalizes it to the same key.
                InteractionCodeFlow(clientProvider.getClient(environment))
            }
        }
    }

    fun getFlow(environment: String?): InteractionCodeFlow? {
        val key = normalizeEnvironment(environment)
        synchronized(lock) { return sessions[key] }
    }

    suspend fun awaitResult(environment: String?): OAuth2ClientResult<IdxResponse> {
        val flow = getFlow(environment)
            ?: return OAuth2ClientResult.Error(IllegalStateException("No active flow for environment"))
        return flow.resume()
    }

    suspend fun signIn(
        environment: String?,
        params: Map<String, String> = emptyMap(),
    ): OAuth2ClientResult<IdxResponse> {
        val flow = getOrCreateFlow(environment)
        val redirectUri = configProvider.getRedirectUri(environment)

        // On Error the flow is dropped so the next signIn builds a fresh one. Any other
        // result keeps it registered, so awaitResult can still reach it.
        val result = flow.start(redirectUri, params)

        if (result is OAuth2ClientResult.Error) {
            clearFlow(environment)
            return OAuth2ClientResult.Error(result.exception)
        }

        // Only reached when start did not return Error, and the flow stays registered afterwards.
        return flow.resume()
    }
}
