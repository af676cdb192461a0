package app.account2

import app.accounts.AccountStore
import com.melvevex.appconnect.Account

/** The account signed in on this device now, or null when none is (the settings screen compares switches against it). */
class GetLastAccountInfoUseCase(private val accountStore: AccountStore) : LastAccountInfoAction {
    override suspend fun callSuspend(): Account? = accountStore.currentAccount
}
