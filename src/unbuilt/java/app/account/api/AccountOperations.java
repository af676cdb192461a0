/*
 * Declares nine operations on Account objects. Every method except observeAccount ends with a
 * parameter named continuation and returns Object, while observeAccount takes a String and returns
 * f_2.
 */
package app.account.api;

import auth.TokenResponse;

import com.melvevex.appconnect.Account;

import m00.e_2;

import v30.f_2;

public interface AccountOperations {
    Object loadAccount(Account account, e_2 continuation);

    Object deleteAccount(Account account, e_2 continuation);

    f_2 observeAccount(Account account, String str);

    Object logout(Account account, e_2 continuation);

    Object setStableVersion(Account account, boolean stable, e_2 continuation);

    Object mergeAccounts(Account account, Account account2, e_2 continuation);

    /**
     * storeTokens is the only method whose first parameter is not an Account.
     */
    Object storeTokens(TokenResponse tokenResponse, Account account, e_2 continuation);

    Object clearAccountData(Account account, e_2 continuation);

    Object validateAccount(Account account, e_2 continuation);
}
