package accounts

import app.accounts.AccountStore
import app.di.AccountPrefs
import com.melvevex.appconnect.Account

/**
 * The signed-in account as push registration sees it.
 */
class AccountManager(
    private val accountStore: AccountStore,
    private val accountPrefs: AccountPrefs
) {
    fun currentAccount(): Account? = accountStore.currentAccount

    /** Push registration stays off while the user has denied push notifications. */
    fun isPushRegistrationBlocked(): Boolean = accountPrefs.isPushPermissionDenied()
}
