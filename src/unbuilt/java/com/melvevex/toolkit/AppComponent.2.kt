// The rest of AppComponent (src/main/java/com/melvevex/toolkit/AppComponent.kt): the injections of the start chain's
// screens, which wait in src/unbuilt/java (DelegateActivity → LandingActivity / LegacyDashboardActivity and the tabs).
// Each joins AppComponent (the interface member, the AppGraph override, the imports) when its screen compiles.
package com.melvevex.toolkit

import app.di.DelegateActivityInjector
import app.landing.LandingActivityInjector
import app.library2.LibraryFragment3
import binding.ReportingDashboardFragment
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity
import com.melvevex.toolkit.landing.LandingActivity

interface AppComponent : ChooseAccountComponent {
    fun inject(activity: DelegateActivity)

    fun inject(activity: LandingActivity)

    /** The dashboard is the signed-in account's: with no account signed in this throws NullPointerException. */
    fun inject(activity: LegacyDashboardActivity)

    /** The reporting tab's use cases are the signed-in account's: with no account signed in nothing is injected. */
    fun injectRemoteConfig(fragment: ReportingDashboardFragment)

    fun injectSettingsFragment(fragment: LibraryFragment3)
}

private class AppGraph(private val app: Application) : AppComponent {
    override fun inject(activity: DelegateActivity) {
        DelegateActivityInjector.injectAccountManager(activity, accountStore)
        DelegateActivityInjector.injectAppLoginManager(activity, sessionManager)
        DelegateActivityInjector.injectAnalytics(activity, analytics)
        DelegateActivityInjector.injectAppPreferences(activity, appPreferences)
        DelegateActivityInjector.injectAuthenticateAccountUseCase(activity, AuthenticateAccountUseCase(sessionManager))
        DelegateActivityInjector.injectForceSignoutUseCase(activity, ForceSignoutUseCase(sessionManager))
        DelegateActivityInjector.injectConsentManager(activity, consent)
        DelegateActivityInjector.injectCustomTabConnector(activity, CustomTabsHelper())
        DelegateActivityInjector.injectSafeTranscendWebViewClient(activity, LinkOpeningWebViewClient(crashReporting))
    }

    override fun inject(activity: LandingActivity) {
        LandingActivityInjector.setTourNavigator(activity, AccountPrefs(app.getSharedPreferences("accounts", Context.MODE_PRIVATE), moshi))
        LandingActivityInjector.setAuthNavigator(activity, analytics)
        LandingActivityInjector.setAnalytics(activity, sessionManager)
        LandingActivityInjector.setDisplayHelper(activity, appPreferences)
        LandingActivityInjector.setPageController(activity, crashReporting)
    }

    override fun inject(activity: LegacyDashboardActivity) = sessions.sessionComponent()!!.injectLegacyDashboard(activity)

    override fun injectRemoteConfig(fragment: ReportingDashboardFragment) {
        sessions.sessionComponent()?.injectRemoteConfig(fragment)
    }

    override fun injectSettingsFragment(fragment: LibraryFragment3) {
        fragment.presenter = appPreferences
    }
}
