/*
 * Suspend-style action that takes a username and a password; the Continuation receives the result.
 */
package app.auth4;

import kotlin.coroutines.Continuation;

public interface LoginAction {
    Object execute(String username, String password, Continuation continuation);
}
