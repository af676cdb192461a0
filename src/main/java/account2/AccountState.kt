package account2

import app.account.AccountStatus
import app.provider.Preference
import com.melvevex.account.AccountEmail
import com.melvevex.account.AccountInfo
import com.melvevex.account.LanreZoAssets
import com.melvevex.account.UserEntitlement

/**
 * Preferences used to store the state of the account.
 */
class AccountState(
    val accountStatus: Preference<AccountStatus>,
    val accountInfo: Preference<AccountInfo?>,
    val accountEmails: Preference<List<AccountEmail>>,
    val privileges: Preference<Set<String>?>,
    val entitlements: Preference<Map<String, UserEntitlement>>,
    val lanreZoAssetsPref: Preference<LanreZoAssets?>,
)
