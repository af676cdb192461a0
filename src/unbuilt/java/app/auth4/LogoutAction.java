/*
 * Suspend-style action given a session token and an access token, and resumed through the
 * Continuation.
 */
package app.auth4;

import kotlin.coroutines.Continuation;

public interface LogoutAction {
    Object execute(String sessionToken, String accessToken, Continuation continuation);
}
