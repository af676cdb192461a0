/*
 * Shows the account settings screens in Compose, handing the navigation container its injected
 * services and three callbacks: open a URL, log out and go to the landing screen, and close.
 * Fields are injected from the session component at the start of onCreate, before super.onCreate
 * and setContent read them. A URL opens in a custom tab that keeps no history, with the in-app web
 * view as fallback, while a forced logout ends the session, starts the landing screen with the
 * given alert text and finishes this activity.
 */
package com.melvevex.toolkit.account.details

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.navigation.compose.rememberNavController
import com.melvevex.app.WebViewActivity
import com.melvevex.toolkit.landing.LandingActivity
import app.design.AppTheme
import app.compose.setStatusBarAppearance
import app.social3.SocialProfileUseCases
import app.config.CompositeConfigSource
import app.provider.Preference
import app.di4.AccountSettingsNavigationContainer
import app.campaigns.create.AccountSettingsDetails
import app.drasarel.DrasaRelService
import app.di5.PlansAndFeaturesUseCases
import subscription.cancel.CancelSubscriptionUseCases
import app.settings2.NotificationUseCases
import consent.ConsentManager
import app.transcend.LinkOpeningWebViewClient
import app.account2.AccountSettingsUseCases
import app.di.AccountSessionManager
import app.resources.CustomTabsHelper
import analytics.CompositeAnalytics
import composition.LocalActivityHost
import providers.ActivityHost
import com.melvevex.account.BasicUserInfo
import zl.SessionComponentOwner
import javax.inject.Inject

/**
 * Activity that handles the account details screen.
 */
class AccountDetailsActivity : ComponentActivity(), SessionComponentOwner {

    /**
     * Every injected field is set by sessionComponent().inject in onCreate; reading one before
     * that throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var plansAndFeaturesUseCases: PlansAndFeaturesUseCases

    @Inject
    lateinit var cancelSubscriptionUseCases: CancelSubscriptionUseCases

    @Inject
    lateinit var notificationUseCases: NotificationUseCases

    /**
     * Supplies the custom tabs session that launchWebUrl builds its intent on.
     */
    @Inject
    lateinit var customTabConnector: CustomTabsHelper

    /**
     * Only used by forceLogout, to end the session before the landing screen opens.
     */
    @Inject
    lateinit var appLoginManager: AccountSessionManager

    @Inject
    lateinit var consentManager: ConsentManager

    @Inject
    lateinit var safeTranscendWebViewClient: LinkOpeningWebViewClient

    @Inject
    lateinit var analytics: CompositeAnalytics

    @Inject
    lateinit var drasaRel: DrasaRelService

    @Inject
    lateinit var basicUserInfoPref: Preference<BasicUserInfo?>

    @Inject
    lateinit var accountSettingsUseCases: AccountSettingsUseCases

    @Inject
    lateinit var socialProfileUseCases: SocialProfileUseCases

    @Inject
    lateinit var remoteParameters: CompositeConfigSource

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the fields are ready for anything the framework
        // or the composition does during creation.
        sessionComponent().inject(this)
        super.onCreate(savedInstanceState)
        setStatusBarAppearance(this, true)

        setContent {
            AppTheme {
                // Lets composables further down reach this activity through
                // LocalActivityHost.
                CompositionLocalProvider(LocalActivityHost provides ActivityHost(this)) {
                    Surface(
                        modifier = Modifier.fillMaxSize(),
                        color = MaterialTheme.colorScheme.background
                    ) {
                        // Argument order matters: the three trailing lambdas are positional, the
                        // URL opener first, then the logout handler, then the close action.
                        AccountSettingsNavigationContainer(
                            rememberNavController(),
                            AccountSettingsDetails,
                            analytics,
                            consentManager,
                            drasaRel,
                            basicUserInfoPref,
                            accountSettingsUseCases,
                            socialProfileUseCases,
                            remoteParameters,
                            safeTranscendWebViewClient,
                            plansAndFeaturesUseCases,
                            cancelSubscriptionUseCases,
                            notificationUseCases,
                            ::launchWebUrl,
                            ::forceLogout,
                            { finish() }
                        )
                    }
                }
            }
        }
    }

    private fun launchWebUrl(helpUrl: String) {
        val customTabsIntentBuilder = CustomTabsIntent.Builder(
            customTabConnector.getOrCreateSession()
        )
        val customTabsIntent = customTabsIntentBuilder.build()
        // Assigning flags replaces any the builder set; with NO_HISTORY the tab is dropped from
        // the back stack once the user leaves it, and CLEAR_TOP is then added on top.
        customTabsIntent.intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // Falls back to the in-app web view when no custom tab can handle the URL
        CustomTabsHelper.launchCustomTab(
            this,
            customTabsIntent,
            Uri.parse(helpUrl)
        ) { _, _ ->
            WebViewActivity.start(
                this,
                "",
                helpUrl,
                true
            )
        }
    }

    private fun forceLogout(
        message: String,
        title: String?,
        actionLabel: String?,
        alertTag: String?
    ) {
        // Logs out first, then builds the landing intent carrying the message, title, action label
        // and alert tag passed in by the caller.
        appLoginManager.logout()
        val intent = LandingActivity.createIntent(
            this,
            null,
            null,
            message,
            title,
            actionLabel,
            alertTag
        )
        startActivity(intent)
        // Finishing removes this screen, so going back from the landing screen does not return to
        // account details.
        finish()
    }
}
