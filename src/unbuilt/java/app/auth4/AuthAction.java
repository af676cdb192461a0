/*
 * Suspend-style login that takes an access token and an ID token, with the result resumed through
 * the Continuation.
 */
package app.auth4;

import kotlin.coroutines.Continuation;

public interface AuthAction {

    Object login(String accessToken, String idToken, Continuation continuation);
}
