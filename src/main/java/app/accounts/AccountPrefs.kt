/*
 * Keeps the account list, the pending list and the current key in SharedPreferences. Lists are
 * serialized to JSON through one Moshi adapter, and an absent list reads back as empty.
 */
package app.accounts

import android.content.SharedPreferences
import androidx.core.content.edit
import com.melvevex.appconnect.Account
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * The app-wide list of signed-in accounts, the key of the current one, and the list of accounts
 * removed but not yet confirmed (pending). Lists are kept as Moshi JSON strings.
 */
class AccountPrefs(
    private val prefs: SharedPreferences,
    private val moshi: Moshi
) {

    /**
     * A parameterized type is needed because List<Account> loses its element type at runtime.
     */
    private val adapter = moshi.adapter<List<Account>>(
        Types.newParameterizedType(List::class.java, Account::class.java)
    )

    val accountKey: String?
        get() = prefs.getString("account_key", null)

    val accounts: List<Account>
        get() = read("accounts")

    val pendingAccounts: List<Account>
        get() = read("pending_accounts")

    /**
     * An empty stored key counts as no default account, the same as a missing one.
     */
    fun hasDefaultAccount(): Boolean = !accountKey.isNullOrEmpty()

    fun updateAccountKey(key: String) {
        prefs.edit { putString("account_key", key) }
    }

    fun updateAccounts(accounts: List<Account>) {
        prefs.edit { putString("accounts", adapter.toJson(accounts)) }
    }

    /**
     * This writes pending_accounts and leaves the main list alone; updateAccounts is the method
     * that replaces the main list.
     */
    fun saveAccounts(accounts: List<Account>) {
        prefs.edit { putString("pending_accounts", adapter.toJson(accounts)) }
    }

    fun resetAccounts() {
        prefs.edit { remove("pending_accounts") }
    }

    /**
     * The list and the key are removed, but pending_accounts is kept; only resetAccounts clears
     * it.
     */
    fun clearAccounts() {
        prefs.edit {
            remove("accounts")
            remove("account_key")
        }
    }

    private fun read(key: String): List<Account> {
        val json = prefs.getString(key, null)
        // Missing or blank JSON gives an empty list, and so does a literal null, while malformed
        // JSON makes Moshi throw.
        return if (json.isNullOrBlank()) emptyList() else adapter.fromJson(json) ?: emptyList()
    }
}
