package app.di

import android.app.Application
import app.account.api.AccountOperations
import app.api2.ApiClient
import app.billing.BillingCountryRepository
import app.font2.FontManager
import app.lifecycle.ImagePickerManager
import app.resources.ImageDownloader
import coil.ImageLoader
import okhttp3.OkHttpClient
import app.accounts.AccountStore
import app.changeevent.AccessTokenProvider
import app.http.auth.AccessTokenCache
import analytics.ApptentiveWrapper
import analytics.CompositeAnalytics
import analytics.CompositeLogger
import androidx.work.WorkManager
import app.auth4.AccountAction
import app.calmelia.CalmeliaParameterStore
import app.calmelia.consent.ApptentiveConsentHandler
import app.calmelia.consent.BranchConsentHandler
import app.calmelia.consent.CalmeliaAnalyticsConsentHandler
import app.calmelia.consent.CalmeliaConsentProvider
import app.calmelia.consent.FirebaseAnalyticsConsentHandler
import app.changeevent.UserAgentProvider
import app.config.CompositeConfigSource
import app.config.RemoteConfigSource
import app.imagetext.ImageTextExtractor
import app.imagetext.ScanController
import app.lifecycle.AutofillHelper
import app.login.AppLoginUseCase
import app.prefs.RemoteParameterPrefs
import app.provider.DefaultPreferences
import app.transcend.LinkOpeningWebViewClient
import app.util2.FileBitmapDecoder
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.melvevex.toolkit.ToolkitApplication
import app.prefs.AppPreferences
import com.melvevex.toolkit.notifications.NotificationScheduler
import app.identity.AppVersionInfo
import app.account2.AppVersionProvider
import app.splash.SuccessCheckUseCase
import consent.ConsentManager
import com.melvevex.toolkit.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The application-wide module whose generated factories sit beside it (StorageFactory,
 * AuthProvider, …). Holds the providers the app graph (com.melvevex.toolkit.AppComponent) uses.
 */
object AppModule {
    fun provideAccessTokens(credentialStore: AccountOperations): AccessTokenCache = AccessTokenCache(credentialStore)

    /** The access token of the account that is current when the gateway asks, or null. */
    fun provideAccessTokenProvider(tokenCache: AccessTokenCache, accountStore: AccountStore): AccessTokenProvider =
        object : AccessTokenProvider {
            override fun invoke(): Any? = accountStore.currentAccount?.let { tokenCache.getAccessToken(it) }
        }

    /** The app's typefaces (assets/fonts); thin falls back to medium. */
    fun provideFonts(application: Application): FontManager =
        FontManager(application, "fonts/Poppins-Medium.ttf", "fonts/Poppins-Regular.ttf", "fonts/Poppins-SemiBold.ttf", null)

    fun provideNetworkHelper(application: Application, client: OkHttpClient): ImageDownloader = ImageDownloader(application, client)

    /** Pinned like the gateway's own client. */
    fun provideCertificatePinnedClient(): OkHttpClient =
        OkHttpClient.Builder().certificatePinner(ApiClient.certificatePinner).build()

    fun provideAppLauncher(application: Application): BillingCountryRepository = BillingCountryRepository(application)

    fun provideImageLoader(application: Application): ImageLoader = ImageLoader.Builder(application).build()

    fun provideStorageHelper(application: Application): ImagePickerManager = ImagePickerManager(application)

    // The providers below are those that the module's other factories (WorkManagerProvider,
    // ScanControllerProvider, …) call; each builds what the app graph builds for the same type.

    fun provideWorkManager(application: Application): WorkManager = WorkManager.getInstance(application)

    /** The business-card scan's text reader. */
    fun provideEventQueue(): ScanController = ImageTextExtractor(FileBitmapDecoder())

    /** The consent page's web view client, which reports through the crash logger. */
    fun provideCrashReportingLogger(crashlytics: CompositeLogger): LinkOpeningWebViewClient =
        LinkOpeningWebViewClient(crashlytics)

    fun provideCrashReporting(application: Application): CompositeLogger = CompositeLogger()

    /** The app's analytics, as the app graph builds it: its trackers join through the consent handlers. */
    fun provideAnalytics(application: Application, preferences: AppPreferences): CompositeAnalytics = CompositeAnalytics()

    /** The remote parameters, read from the first source that holds a key, in this order. */
    fun provideRemoteParameters(
        calmelia: CalmeliaParameterStore,
        firebase: RemoteConfigSource,
        local: RemoteParameterPrefs,
    ): CompositeConfigSource = CompositeConfigSource(listOf(calmelia, firebase, local))

    fun provideFirebaseRemoteConfigSource(application: Application): RemoteConfigSource =
        RemoteConfigSource(FirebaseRemoteConfig.getInstance())

    fun provideSharedPreferences(application: Application): DefaultPreferences = DefaultPreferences(application)

    fun provideSharedPreferencesParameterSource(contacts: DefaultPreferences): RemoteParameterPrefs =
        RemoteParameterPrefs(contacts)

    fun provideFirebaseAnalyticsHandler(application: Application, analytics: CompositeAnalytics): FirebaseAnalyticsConsentHandler =
        FirebaseAnalyticsConsentHandler(application, analytics)

    fun provideCalmeliaAnalyticsHandler(analytics: CompositeAnalytics): CalmeliaAnalyticsConsentHandler =
        CalmeliaAnalyticsConsentHandler(analytics)

    fun provideBranchHandler(application: Application, analytics: CompositeAnalytics): BranchConsentHandler =
        BranchConsentHandler(application, analytics)

    fun provideApptentiveHandler(application: Application, analytics: CompositeAnalytics): ApptentiveConsentHandler =
        ApptentiveConsentHandler(application as ToolkitApplication, analytics)

    fun provideFirebasePerformanceHandler(): CalmeliaConsentProvider = CalmeliaConsentProvider()

    /** Apptentive's tracker: the app's key, signature and the events it engages (strings_consent.xml). */
    fun provideScreenTracking(application: Application): ApptentiveWrapper = ApptentiveWrapper(
        application.getString(R.string.apptentive_key), application.getString(R.string.apptentive_signature),
        application.resources.getStringArray(R.array.apptentive_events).toList(), application, false)

    /** The app-wide scope for work that outlives a screen (the session's Calmelia consent fetches). */
    val appScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * The consent manager with the app-wide handlers registered: the user's consent decision reaches
     * Firebase Analytics and Performance, Branch, Calmelia's analytics and Apptentive through it.
     */
    fun provideAnalyticsManager(
        application: Application,
        firebaseAnalytics: FirebaseAnalyticsConsentHandler,
        firebasePerformance: CalmeliaConsentProvider,
        branch: BranchConsentHandler,
        calmeliaAnalytics: CalmeliaAnalyticsConsentHandler,
        apptentive: ApptentiveConsentHandler,
    ): ConsentManager = ConsentManager(application).apply {
        listOf(firebaseAnalytics, firebasePerformance, branch, calmeliaAnalytics, apptentive).forEach(::registerHandler)
    }

    fun provideDeviceInfo(application: Application): AutofillHelper = AutofillHelper(application)

    /** The user agent the gateway client sends, read when asked. */
    fun provideAppNameProvider(application: Application): UserAgentProvider = object : UserAgentProvider {
        override fun invoke(): Any = (application as ToolkitApplication).getUserAgent()
    }

    fun provideLoginFlow(sessionManager: AccountSessionManager): AccountAction = AppLoginUseCase(sessionManager)

    fun provideNotifications(workScheduler: WorkManager, store: AppPreferences, repository: CompositeConfigSource): NotificationScheduler =
        NotificationScheduler(workScheduler, store, repository)

    /** Whether the current account is (or can be) signed in, as the contacts widgets' worker asks it. */
    fun provideSessionManager(sessionManager: AccountSessionManager): app.ui.core.ValueProvider =
        SuccessCheckUseCase(sessionManager)

    /** The app's version information, as the account settings read it. */
    fun provideAppStorage(application: Application): app.account2.ValueProvider<AppVersionInfo> =
        AppVersionProvider(application)
}
