/*
 * Groups account-related preference handles with email authentication config and a campaign draft,
 * so they pass as one value. Three of the preferences are star-projected and untyped.
 */
package app.di2

import app.campaigns.picker.CampaignDraft
import app.provider.Preference
import com.melvevex.account.AccountInfo
import com.melvevex.dmarc.EmailAuthInfoConfig

data class AccountPreferences(
    val userAccountStatusPref: Preference<*>,
    val authEmailGroupPref: Preference<*>,
    val accountEmailsPref: Preference<*>,
    val accountInfoPref: Preference<AccountInfo?>,
    val authInfoConfig: EmailAuthInfoConfig,
    val campaignsUserPreferences: CampaignDraft,
)
