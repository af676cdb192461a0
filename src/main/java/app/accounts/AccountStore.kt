package app.accounts

import com.melvevex.appconnect.Account

class AccountStore (private val accountPrefs: AccountPrefs) {

    /**
     * Adds a new account or updates an existing account.
     *
     * @param account the account to add or update
     */
    fun saveAccount(account: Account) {
        val accounts = this.accounts.toMutableList()
        // An equal account is replaced in place and keeps its position. Otherwise the account is
        // appended.
        val index = accounts.indexOf(account)
        if (index == -1) {
            accounts.add(account)
        } else {
            accounts[index] = account
        }
        accountPrefs.updateAccounts(accounts)
    }

    /**
     * If any stored account has exactly the same username (case-sensitive), newAccount is saved
     * and null is returned. Otherwise every stored account is removed and the removed list is
     * returned.
     */
    fun mergeAccount(newAccount: Account): List<Account>? {
        // This copy is not changed by the removals below, so it can be iterated safely and
        // returned as the removed set.
        val accounts = this.accounts.toMutableList()

        for (existingAccount in accounts) {
            if (newAccount.username.compareTo(existingAccount.username) == 0) {
                // saveAccount finds the entry by equality rather than by username.
                saveAccount(newAccount)
                return null
            }
        }

        for (existingAccount in accounts) {
            // Each removal rereads the stored list and writes it back, so there is one write per
            // account.
            removeAccount(existingAccount)
        }

        return accounts
    }

    /**
     * Removes the given account from the list of accounts.
     *
     * @param account the account to remove
     */
    fun removeAccount(account: Account) {
        val accounts = this.accounts.toMutableList()
        val index = accounts.indexOf(account)
        // When the account is not found, nothing is written.
        if (index != -1) {
            accounts.removeAt(index)
            accountPrefs.updateAccounts(accounts)
        }
    }

    /**
     * Gets a list of all accounts that can be used with the app.
     *
     * @return a list of [Account] objects
     */
    val accounts: List<Account>
        get() = accountPrefs.accounts

    /**
     * Gets the user's current account.
     *
     * @return the current [Account]
     */
    val currentAccount: Account?
        get() {
            val currentAccountKey = accountPrefs.accountKey
            // Returns null when no stored account has the saved key.
            return accounts.firstOrNull { it.getAccountKey() == currentAccountKey }
        }

    val pendingAccounts: List<Account>
        get() = accountPrefs.pendingAccounts

    fun hasDefaultAccount(): Boolean = accountPrefs.hasDefaultAccount()

    /**
     * Sets the default account.
     *
     * @param account the default account
     */
    fun setDefaultAccount(account: Account?) {
        // A null account is stored as an empty key rather than removing the key.
        accountPrefs.updateAccountKey(account?.getAccountKey() ?: "")
    }

    /**
     * Saves a list of accounts.
     *
     * @param accountsList a list of [Account] objects to save
     */
    fun saveAccounts(accountsList: List<Account>) {
        accountPrefs.saveAccounts(accountsList)
    }

    fun resetAccounts() {
        accountPrefs.resetAccounts()
    }

    /**
     * Remove accounts from the store.
     */
    fun clearAccounts() {
        accountPrefs.clearAccounts()
    }

    companion object
}
