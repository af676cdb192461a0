package app.di4

import app.accounts.AccountStore
import com.melvevex.appconnect.Account

/**
 * Holds the session graph of the account that is signed in now: built on first use for that
 * account, rebuilt when another account becomes current, and gone when none is.
 */
class SessionComponentHolder(
    private val accountStore: AccountStore,
    private val create: (Account) -> SessionComponent,
) {
    private var account: Account? = null
    private var component: SessionComponent? = null

    @Synchronized
    fun sessionComponent(): SessionComponent? {
        val current = accountStore.currentAccount
        if (current != account || (current != null && component == null)) {
            account = current
            component = current?.let(create)
        }
        return component
    }
}
