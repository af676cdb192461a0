/*
 * Same shape as AuthAction's login: an access token, an ID token, then a Continuation.
 */
package app.auth4;

import kotlin.coroutines.Continuation;

public interface TokenAction {

    Object execute(String accessToken, String idToken, Continuation continuation);
}
