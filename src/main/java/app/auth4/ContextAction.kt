/*
 * Authenticates through a social provider, given a Context, an environment and extra parameters;
 * answers an AuthResult or failure.
 */
package app.auth4

import android.content.Context
import app.auth.AuthResult
import app.auth.SocialProvider

interface ContextAction {
    suspend fun execute(
        context: Context,
        socialProvider: SocialProvider,
        environment: String,
        additionalParameters: Map<String, String?>,
    ): Result<AuthResult>
}
