/*
 * Picks the account's billing country code, preferring the account's own code over the physical
 * address code, and always succeeds, possibly with null.
 */
package app.di5

import app.di.AccountPrefs

internal class AccountBillingCountryCode(
    private val userPreferences: AccountPrefs
) : Producer {
    override suspend fun produce(): Result<String?> {
        val countryCode = userPreferences.getAccountInfo()?.countryCode
            ?: userPreferences.getAccountInfo()?.physicalAddress?.countryCode
        return Result.success(countryCode)
    }
}
