/*
 * Collects the services, preferences and account state that campaign creation uses, so they can be
 * passed as one argument.
 */
package app.campaign.creation

import analytics.CompositeAnalytics
import app.account.AccountStatus
import app.campaigns.picker.CampaignDraft
import app.changeevent.UserAgentProvider
import app.config.CompositeConfigSource
import app.drasarel.DrasaRelService
import app.provider.Preference
import app.social.ui.SocialAppPreferences
import app.text.PermissionChecker
import com.melvevex.account.AccountInfo
import com.squareup.moshi.Moshi

/**
 * accessToken is a function rather than a String, so the token is obtained each time it is invoked
 * instead of being fixed when this object is built.
 */
data class CreateCampaignDependencies(
    val moshi: Moshi,
    val analytics: CompositeAnalytics,
    val remoteParameters: CompositeConfigSource,
    val userAccessValidator: PermissionChecker,
    val drasaRel: DrasaRelService,
    val userAgent: UserAgentProvider,
    val accessToken: () -> String,
    val accountStatusPref: Preference<AccountStatus>,
    val accountInfoPref: Preference<AccountInfo?>,
    val campaignsUserPreferences: CampaignDraft,
    val socialAppPreferences: SocialAppPreferences,
)
