// The rest of AppComponent (src/main/java/com/melvevex/toolkit/AppComponent.kt): what it gains when the start chain lands, with the dashboard's tabs and
// screens it injects (they compile together only; see the README). Each "// at" line says where the lines after it go.
package com.melvevex.toolkit

// at line 41 (import app.di.AccountSessionManager)
import app.di.DelegateActivityInjector
import app.landing.LandingActivityInjector
// at line 79 (import app.campaign.creation.SendTestEmailFragment)
import app.library2.LibraryFragment3
import binding.ReportingDashboardFragment
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity
import contacts.dashboard.ContactsDashboardFragment
import app.imagetext.ImageTextExtractor
import app.imagetext.ScanActivityBinder
import app.util2.FileBitmapDecoder
import com.melvevex.toolkit.contacts.scan.BusinessCardScanActivity
import com.melvevex.toolkit.contacts.scan.ScanContactHelpFragment
import com.melvevex.toolkit.landing.LandingActivity
// at line 139 (interface AppComponent : ChooseAccountComponent {)
    fun inject(activity: DelegateActivity)

    fun inject(activity: LandingActivity)

    /** The dashboard is the signed-in account's: with no account signed in this throws NullPointerException. */
    fun inject(activity: LegacyDashboardActivity)

    /** The Contacts tab is the signed-in account's: with no account signed in this throws NullPointerException. */
    fun inject(fragment: ContactsDashboardFragment)

    fun injectBusinessCardScanActivity(target: BusinessCardScanActivity)

    fun injectContactScanner(target: ScanContactHelpFragment)

    /** The reporting tab's use cases are the signed-in account's: with no account signed in nothing is injected. */
    fun injectRemoteConfig(fragment: ReportingDashboardFragment)

    fun injectSettingsFragment(fragment: LibraryFragment3)

// at line 175 (interface AppComponent : ChooseAccountComponent {)

    // hometab:
    /** The dashboard's Home tab is the signed-in account's: with no account signed in this throws NullPointerException. */
    fun inject(fragment: app.home.HomeFragment)

    /** The dashboard's Campaigns tab is the signed-in account's: with no account signed in this throws NullPointerException. */
    fun injectMainMenu(fragment: app.dashboard.CampaignsDashboardFragment)

    // schedule:
    /** The create flow's schedule step is the signed-in account's: with no account signed in this throws NullPointerException. */
    fun inject(fragment: app.social.campaign.ScheduleFragment)
// at line 331 (private class AppGraph(private val app: Application) : AppComponent {)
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

    override fun inject(fragment: ContactsDashboardFragment) = sessions.sessionComponent()!!.injectContactsDashboard(fragment)

    override fun injectBusinessCardScanActivity(target: BusinessCardScanActivity) {
        ScanActivityBinder.setScanListener(target, appPreferences)
        ScanActivityBinder.setScanController(target, ImageTextExtractor(FileBitmapDecoder()))
    }

    override fun injectContactScanner(target: ScanContactHelpFragment) {
        target.fontUtils = fonts
    }

    override fun injectRemoteConfig(fragment: ReportingDashboardFragment) {
        sessions.sessionComponent()?.injectRemoteConfig(fragment)
    }

    override fun injectSettingsFragment(fragment: LibraryFragment3) {
        fragment.presenter = appPreferences
    }

// at line 394 (private class AppGraph(private val app: Application) : AppComponent {)

    // hometab:
    override fun inject(fragment: app.home.HomeFragment) = sessions.sessionComponent()!!.inject(fragment)

    override fun injectMainMenu(fragment: app.dashboard.CampaignsDashboardFragment) =
        sessions.sessionComponent()!!.injectMainMenu(fragment)

    // schedule:
    override fun inject(fragment: app.social.campaign.ScheduleFragment) = sessions.sessionComponent()!!.inject(fragment)
