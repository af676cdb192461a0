/*
 * Suspend-style call that passes an answer, an Authenticator and its MethodType; the Continuation
 * delivers the outcome.
 */
package app.auth4;

import com.melvevex.authentication.model.Authenticator;
import kotlin.coroutines.Continuation;

public interface AuthenticatorAction {
    Object execute(String answer, Authenticator authenticator, Authenticator.MethodType methodType, Continuation continuation);
}
