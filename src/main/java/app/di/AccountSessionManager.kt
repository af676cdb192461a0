package app.di

import app.di4.SessionComponent
import androidx.annotation.StringRes
import app.account.api.AccountOperations
import app.account3.AccountBlockedApi
import app.api2.ApiClient
import app.accounts.AccountStore
import app.recaptcha.RecaptchaTokenClient
import app.splash.AccessRestriction
import app.util2.AppLog
import com.melvevex.appconnect.Account
import com.melvevex.appgateway.system.AccountBlockedStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx3.await

/**
 * Keeps the current account's session: checks at start that a stored account may still use the
 * app (its tokens are accepted and it is neither blocked nor deactivated), refreshes its tokens
 * and signs accounts out, revoking their stored credentials ([credentialStore]).
 */
class AccountSessionManager(
    private val accountStore: AccountStore,
    private val blockedApi: AccountBlockedApi,
    internal val credentialStore: AccountOperations? = null,
    private val sessions: () -> SessionComponent? = { null },
    /** The reCAPTCHA client whose SIGNUP token a sign-up carries (signup/AccountSessionSignup.kt). */
    internal val recaptcha: RecaptchaTokenClient? = null,
) {

    /** Runs the token revokes of [logout] after the account has left the store. */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Set when the current account passed the check in this process; cleared when it signs out. */
    @Volatile
    private var sessionVerified = false

    enum class SignInResult {
        SUCCESS,
        FAILED,
        INACTIVE_TOKENS,
        ACCOUNT_BLOCKED,
        ACCOUNT_DEACTIVATED,
    }

    val currentAccount: Account?
        get() = accountStore.currentAccount

    /** The signed-in account's graph, or null when no account is signed in. */
    fun currentSession(): SessionComponent? = sessions()

    fun getActiveSession(): SessionComponent? = currentSession()

    fun isSignedOut(): Boolean = accountStore.currentAccount == null

    fun isSessionVerified(): Boolean = sessionVerified && !isSignedOut()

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
     * Makes a freshly signed-in [account] (its tokens already stored) the current, verified one.
     */
    suspend fun onSignedIn(account: Account) {
        accountStore.saveAccount(account)
        accountStore.setDefaultAccount(account)
        sessionVerified = true
    }

    /**
     * Ends the current account's session, as the settings' log-out (app.account2.AppLogoutService)
     * asks: the account leaves the store and its tokens are revoked. Nothing to do when none is current.
     */
    suspend fun refreshSession() {
        val account = accountStore.currentAccount ?: return
        signOut(account)
    }

    /**
     * Removes [account] from the store and revokes its stored tokens; if it was the current
     * account, none is current afterwards. [reason] says why, when the app signs it out.
     */
    suspend fun signOut(account: Account, reason: AuthError? = null) {
        removeAccount(account, reason)
        credentialStore?.deleteCredentials(account, true)
    }

    /** Signs the current account out: it leaves the store at once, its tokens are revoked afterwards. */
    fun logout() {
        val account = accountStore.currentAccount ?: return
        removeAccount(account, null)
        scope.launch { credentialStore?.deleteCredentials(account, true) }
    }

    /**
     * Signs [account] out because the gateway no longer accepts it (called from the network
     * thread): its credentials are dropped without a revoke and it leaves the store, so the
     * screens find no signed-in account and go back to the landing screen.
     */
    fun forceLogout(account: Account, @StringRes message: Int? = null, authError: AuthError) {
        AppLog.warn("Forced logout (${authError.key})")
        removeAccount(account, authError)
        runBlocking { credentialStore?.deleteCredentials(account, false) }
    }

    /** The current account's blocked status from the gateway, or null when it can't be had. */
    fun fetchBlockedStatus(): AccountBlockedStatus? = try {
        blockedApi.getAccountBlocked().blockingGet().takeIf { it.isSuccessful }?.body()
    } catch (e: Exception) {
        AppLog.logErrorWithException(e, "Failed to fetch the account blocked status")
        null
    }

    private fun removeAccount(account: Account, reason: AuthError?) {
        reason?.let { AppLog.warn("Signing out: ${it.key}") }
        val wasCurrent = accountStore.currentAccount == account
        accountStore.removeAccount(account)
        if (wasCurrent) {
            accountStore.setDefaultAccount(null)
            sessionVerified = false
        }
    }

    /**
     * Asks the gateway whether [account] may use the app. With a credential store the request
     * carries the account's own token (it need not be the current account yet); without stored
     * tokens the result is INACTIVE_TOKENS.
     */
    private suspend fun verify(account: Account): SignInResult {
        val response = if (credentialStore == null) {
            blockedApi.getAccountBlocked().await()
        } else {
            val tokens = credentialStore.getTokens(account) ?: return SignInResult.INACTIVE_TOKENS
            val url = ApiClient.resolveBaseUrl(account.environment) + "v1/system/account-blocked"
            blockedApi.fetchAccountBlockedStatus(url, "Bearer ${tokens.accessToken}")
        }
        if (response.code() == 401) return SignInResult.INACTIVE_TOKENS
        val status = response.body()
        val result = when {
            !response.isSuccessful || status == null -> SignInResult.FAILED
            status.blocked -> SignInResult.ACCOUNT_BLOCKED
            status.deactivated -> SignInResult.ACCOUNT_DEACTIVATED
            else -> SignInResult.SUCCESS
        }
        if (account == accountStore.currentAccount) sessionVerified = result == SignInResult.SUCCESS
        return result
    }

    companion object {
        /** Whether declining the launch access check's dialog must sign the user out (access restricted). */
        fun requiresSignOut(status: AccessRestriction?): Boolean = when (status) {
            is AccessRestriction.OsUpdateBlocked,
            is AccessRestriction.PlanUpgradeRequired,
            is AccessRestriction.AppUpdateBlocked -> true
            else -> false
        }
    }
}
