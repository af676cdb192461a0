/*
 * Declares a ResourceRef implementation holding a customer API and account prefs; it adds no
 * members of its own.
 */
package app.account2

import app.di.AccountPrefs
import app.gateway.account.CustomerApi

class AccountPrefsHolder(
    private val accountService: CustomerApi,
    private val userPrefs: AccountPrefs
) : ResourceRef
