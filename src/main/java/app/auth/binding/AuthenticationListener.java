/*
 * Callback for an authentication result: either a received account, or signup details with an
 * action.
 */
package app.auth.binding;

import com.melvevex.appconnect.Account;

import signup.SignupUserDetails;

public interface AuthenticationListener {
    void onAccountReceived(Account account);

    void onContinueWithSignup(SignupUserDetails signupUserDetails, String action);
}
