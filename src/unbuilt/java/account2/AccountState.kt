package account2

import app.provider.Preference

/**
 * Preferences used to store the state of the account.
 */
class AccountState(
    val accountStatus: Preference,
    val accountInfo: Preference,
    val accountEmails: Preference,
    val privileges: Preference,
    val entitlements: Preference,
    val lanreZoAssetsPref: Preference,
)
