// The rest of SessionGraph (src/main/java/app/di4/SessionGraph.kt): the implementations of SessionComponent.2.kt
// (dashboard, notifications worker, reporting tab, account details, the image picker graph for the library tab) and
// the push manager and notification scheduler the dashboard takes. They join SessionGraph with their screens.
package app.di4

import app.accountdetails.AccountDetailsInjector
import app.push.PushManager
import binding.ReportingDashboardFragment
import binding.ViewHolderSetters
import com.melvevex.toolkit.account.details.AccountDetailsActivity
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity
import com.melvevex.toolkit.notifications.NotificationScheduler
import com.melvevex.toolkit.notifications.NotificationsWorker
import imagepicker.di.ComponentProvider
import imagepicker.di.ImagePickerComponent
import imagepicker.di.ImagePickerGraph

class SessionGraph : SessionComponent, AppComponent by parent {
    private val pushManager by lazy {
        PushManager(appPreferences, notificationManager, accessTokens, AccountManager(getAccountSelector(), userPreferences),
            app, remoteParameters)
    }
    private val notificationScheduler by lazy { NotificationScheduler(WorkManager.getInstance(app), appPreferences, remoteParameters) }

    override fun injectLegacyDashboard(target: LegacyDashboardActivity) {
        target.moshi = moshi
        target.appLoginManager = sessionManager
        target.userAccountInfoManager = userAccountInfo
        target.userPreferences = userPreferences
        target.appPreferences = appPreferences
        target.bulkActivityMonitor = bulkActivities
        target.syncManager = syncManager
        target.notificationManager = notificationManager
        target.permissionManager = PermissionManager()
        target.imagePickerManager = AppModule.provideStorageHelper(app)
        target.bannerManager = CustomTabsHelper()
        target.userAccessValidator = userAccountInfo
        target.pushManager = pushManager
        target.circuitBreaker = circuitBreaker
        target.circuitBreakerObserver = circuitStates.hide()
        target.getUserUseCase = AccountInfoAggregator(basicUserInfo, api.accountServiceLegacy)
        target.campaignChangedSubject = campaignChanged
        target.getCampaignsUseCase = campaignPages
        target.localNotificationsManager = notificationScheduler
        target.drasaRel = drasaRel
        @Suppress("UNCHECKED_CAST")
        target.basicUserInfoPref = basicUserInfo as Preference<BasicUserInfo>
        target.consentManager = consentManager
        target.remoteParameters = remoteParameters
    }

    override fun injectRemoteConfig(fragment: ReportingDashboardFragment) {
        ViewHolderSetters.setLayer(fragment, CampaignsRepositoryImpl(api.campaignSearchApi))
        ViewHolderSetters.setStyle(fragment, BeldetoRepositoryImpl(api.industryAveragesApi))
        ViewHolderSetters.setMode(fragment, EmailReportingRepositoryImpl(api.emailReportingSummaryApi))
        ViewHolderSetters.setTransform(fragment, analytics)
        ViewHolderSetters.setScene(fragment, AccountPreferenceFactory.accountInformationSummary(accountPreferences, moshi))
    }

    override fun injectNotificationsWorker(target: NotificationsWorker) {
        target.appLoginManager = sessionManager
        target.accountStatusPref = accountStatusPref
        target.getCampaignsUseCase = campaignPages
        target.remoteParameters = remoteParameters
        target.userPreferences = userPreferences
        target.applicationManager = appStartup
        target.dataStore = accessTokens
    }

    /** One image picker graph a session: the library screens share its repository. */
    private val imagePicker by lazy {
        ImagePickerGraph(app, moshi, appPreferences, startupConfig(), api, account, database.libraryQueries,
            database.socialQueries, userAccountInfo) { syncManager }
    }

    override fun imagePickerComponentProvider(): Provider<ImagePickerComponent> =
        ComponentProvider.create { ImagePickerGraph.Factory { imagePicker } }

    override fun inject(activity: AccountDetailsActivity) {
        AccountDetailsInjector.injectDetailsPresenter(activity, accountSettingsUseCases)
        AccountDetailsInjector.injectDetailsView(activity, analytics)
        AccountDetailsInjector.injectNavigator(activity, sessionManager)
        AccountDetailsInjector.injectTracker(activity, basicUserInfo)
        AccountDetailsInjector.injectSettings(activity, cancelSubscriptionUseCases)
        AccountDetailsInjector.injectRepository(activity, consentManager)
        AccountDetailsInjector.injectLogger(activity, CustomTabsHelper())
        AccountDetailsInjector.injectSession(activity, drasaRel)
        AccountDetailsInjector.injectHelper(activity, NotificationUseCases(AppPreferencesWrapper(appPreferences)))
        AccountDetailsInjector.injectValidator(activity, plansAndFeaturesUseCases)
        AccountDetailsInjector.injectFormatter(activity, remoteParameters)
        AccountDetailsInjector.injectAnalytics(activity, LinkOpeningWebViewClient(startupConfig()))
        AccountDetailsInjector.injectConfig(activity, socialProfiles)
    }
}
