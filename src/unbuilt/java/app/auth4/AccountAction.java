/*
 * Kotlin suspend-style action that takes an Account plus an isNewLogin flag.
 */
package app.auth4;

import com.melvevex.appconnect.Account;
import kotlin.coroutines.Continuation;

public interface AccountAction {
    Object execute(Account account, boolean isNewLogin, Continuation continuation);
}
