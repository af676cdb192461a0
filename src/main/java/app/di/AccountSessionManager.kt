package app.di

import app.account3.AccountBlockedApi
import app.accounts.AccountStore
import com.melvevex.appconnect.Account
import kotlinx.coroutines.rx3.await

/**
 * Keeps the current account's session: checks at start that a stored account may still use the
 * app (its tokens are accepted and it is neither blocked nor deactivated) and signs accounts out.
 */
class AccountSessionManager(
    private val accountStore: AccountStore,
    private val blockedApi: AccountBlockedApi,
) {

    enum class SignInResult {
        SUCCESS,
        FAILED,
        INACTIVE_TOKENS,
        ACCOUNT_BLOCKED,
        ACCOUNT_DEACTIVATED,
    }

    val currentAccount: Account?
        get() = accountStore.currentAccount

    /**
     * Verifies the stored current account. Without one the result is FAILED.
     */
    suspend fun ensureSignedIn(): SignInResult {
        val account = accountStore.currentAccount ?: return SignInResult.FAILED
        return verify(account)
    }

    /**
     * Makes [account] the current account and verifies it.
     */
    suspend fun loadAccountSession(account: Account): SignInResult {
        accountStore.saveAccount(account)
        accountStore.setDefaultAccount(account)
        return verify(account)
    }

    /**
     * Verifies a freshly signed-in [account]; when it may use the app and [persist] is set, it is
     * stored and made the current account.
     */
    suspend fun signInAndPersist(account: Account, persist: Boolean): SignInResult {
        val result = verify(account)
        if (result == SignInResult.SUCCESS && persist) {
            accountStore.saveAccount(account)
            accountStore.setDefaultAccount(account)
        }
        return result
    }

    /**
     * Removes [account] from the store; if it was the current account, none is current afterwards.
     */
    suspend fun signOut(account: Account) {
        val wasCurrent = accountStore.currentAccount == account
        accountStore.removeAccount(account)
        if (wasCurrent) {
            accountStore.setDefaultAccount(null)
        }
    }

    private suspend fun verify(account: Account): SignInResult {
        val response = blockedApi.getAccountBlocked().await()
        if (response.code() == 401) return SignInResult.INACTIVE_TOKENS
        val status = response.body()
        return when {
            !response.isSuccessful || status == null -> SignInResult.FAILED
            status.blocked -> SignInResult.ACCOUNT_BLOCKED
            status.deactivated -> SignInResult.ACCOUNT_DEACTIVATED
            else -> SignInResult.SUCCESS
        }
    }
}
