package com.melvevex.toolkit.account.settings

import analytics.CompositeAnalytics
import android.content.Context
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.navigation.compose.rememberNavController
import app.account2.AccountSettingsUseCases
import app.campaigns.create.AccountSettings
import app.compose.setStatusBarAppearance
import app.config.CompositeConfigSource
import app.design.AppTheme
import app.di.AccountSessionManager
import app.di4.AccountScreen
import app.di4.AccountSettingsNavigationContainer
import app.di5.PlansAndFeaturesUseCases
import app.drasarel.DrasaRelService
import app.provider.Preference
import app.resources.CustomTabsHelper
import app.settings2.NotificationUseCases
import app.social3.SocialProfileUseCases
import app.transcend.LinkOpeningWebViewClient
import com.melvevex.account.BasicUserInfo
import com.melvevex.app.WebViewActivity
import com.melvevex.toolkit.account.plans.PlansAndFeaturesSegment
import com.melvevex.toolkit.landing.LandingActivity
import composition.LocalActivityHost
import consent.ConsentManager
import providers.ActivityHost
import subscription.cancel.CancelSubscriptionUseCases
import zl.SessionComponentOwner
import javax.inject.Inject

/**
 * The account settings that the dashboard's drawer opens (Settings, and Plans or the plans deep link with the
 * segment to show): [AccountSettingsNavigationContainer] on its settings graph, from which the details, password,
 * plans, cancellation, notification-preference and social screens are reached. The first commit names it (the
 * dashboard's calls, `account.settings.AccountSettingsInjector`) but lacks it; it is written like
 * AccountDetailsActivity, which hosts the same container on the details graph.
 */
class AccountSettingsActivity : ComponentActivity(), SessionComponentOwner {

    @Inject lateinit var accountSettingsUseCases: AccountSettingsUseCases
    @Inject lateinit var analytics: CompositeAnalytics
    @Inject lateinit var appLoginManager: AccountSessionManager
    @Inject lateinit var basicUserInfoPref: Preference<BasicUserInfo?>
    @Inject lateinit var cancelSubscriptionUseCases: CancelSubscriptionUseCases
    @Inject lateinit var consentManager: ConsentManager
    @Inject lateinit var customTabConnector: CustomTabsHelper
    @Inject lateinit var drasaRel: DrasaRelService
    @Inject lateinit var notificationUseCases: NotificationUseCases
    @Inject lateinit var plansAndFeaturesUseCases: PlansAndFeaturesUseCases
    @Inject lateinit var remoteParameters: CompositeConfigSource
    @Inject lateinit var safeTranscendWebViewClient: LinkOpeningWebViewClient
    @Inject lateinit var socialProfileUseCases: SocialProfileUseCases

    override fun onCreate(savedInstanceState: Bundle?) {
        sessionComponent().injectAccountSettings(this)
        super.onCreate(savedInstanceState)
        setStatusBarAppearance(this, true)
        // Asked for once: a restored screen keeps its own back stack.
        val segment = intent.getStringExtra(EXTRA_SHOW_PLANS_AND_FEATURES)
            ?.takeIf { savedInstanceState == null }?.let { PlansAndFeaturesSegment.valueOf(it) }

        setContent {
            AppTheme {
                CompositionLocalProvider(LocalActivityHost provides ActivityHost(this)) {
                    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                        val navController = rememberNavController()
                        AccountSettingsNavigationContainer(
                            navController, AccountSettings, analytics, consentManager, drasaRel, basicUserInfoPref,
                            accountSettingsUseCases, socialProfileUseCases, remoteParameters, safeTranscendWebViewClient,
                            plansAndFeaturesUseCases, cancelSubscriptionUseCases, notificationUseCases,
                            ::launchWebUrl, ::forceLogout, { finish() }
                        )
                        // The settings route carries the segment, and its screen opens plans and features for it.
                        if (segment != null) LaunchedEffect(Unit) {
                            navController.navigate(AccountScreen.Settings(segment)) {
                                popUpTo<AccountScreen.Settings> { inclusive = true }
                            }
                        }
                    }
                }
            }
        }
    }

    /** In a custom tab, or the in-app web view where no tab can open it. */
    private fun launchWebUrl(url: String) {
        val customTabsIntent = CustomTabsIntent.Builder(customTabConnector.getOrCreateSession()).build()
        customTabsIntent.intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        CustomTabsHelper.launchCustomTab(this, customTabsIntent, Uri.parse(url)) { _, _ ->
            WebViewActivity.start(this, "", url, true)
        }
    }

    /** Ends the session and replaces the settings with the landing screen showing the given alert. */
    private fun forceLogout(message: String, title: String?, actionLabel: String?, alertTag: String?) {
        appLoginManager.logout()
        startActivity(LandingActivity.createIntent(this, null, null, message, title, actionLabel, alertTag))
        finish()
    }

    companion object {
        /** A [PlansAndFeaturesSegment] name: the plans and features to show over the settings. */
        const val EXTRA_SHOW_PLANS_AND_FEATURES = "show_plans_and_features"

        @JvmStatic
        @JvmOverloads
        fun start(context: Context, extras: Bundle = Bundle()) {
            context.startActivity(Intent(context, AccountSettingsActivity::class.java).putExtras(extras))
        }
    }
}
