// Stand-in for the Okta web sign-in client 2.x (`WebAuthenticationClient(OAuth2Client)`, `login`), which is not
// served (the served 1.x has another API and this class replaces it). Its real work is a browser sign-in at the
// identity provider (Google, Apple), which can't be had here: every login is refused.
package com.okta.webauthenticationui

import android.content.Context
import com.okta.authfoundation.client.OAuth2ClientResult
import com.okta.authfoundation.credential.Token
import oauth.OAuth2Client

class WebAuthenticationClient(val client: OAuth2Client) {
    /** The user closed the browser before signing in. */
    class FlowCancelledException : Exception("Flow cancelled.")

    suspend fun login(context: Context, redirectUrl: String, extraRequestParameters: Map<String, String>): OAuth2ClientResult<Token> =
        OAuth2ClientResult.Error(IllegalStateException("Browser sign-in with ${extraRequestParameters["idp"]} is not available"))
}
