/*
 * Declares the process-wide dependency graph, which AppGraph builds lazily from the Application.
 * Each shared object is either returned from an accessor or written onto a screen's fields by an
 * inject method. Objects tied to the signed-in account come from SessionComponentHolder, which
 * builds a SessionGraph per account from the shared Moshi, preferences, analytics, session manager
 * and an account-scoped gateway client. Every method that delegates to the session graph uses !!
 * and so throws NullPointerException when no account is signed in; injectRemoteConfig is the
 * exception and then does nothing. The Builder must receive the application before build().
 */
package com.melvevex.toolkit

import analytics.ApptentiveWrapper
import analytics.CompositeAnalytics
import analytics.CompositeLogger
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import app.di.AppModule
import app.account.SignupCustomerInfoUseCase
import app.account2.PwnedPasswordChecker
import app.account.AccountStatus
import app.account.AccountStatusAdapter
import app.accounts.AccountPrefs
import app.accounts.AccountStore
import app.api2.ApiClient
import app.http.auth.AppGatewayAuthenticator
import app.http.auth.AuthInterceptor as GatewayAuthFailedInterceptor
import app.http.auth.TokenIntrospector
import app.api2.ServiceLocator
import app.auth.binding.AuthenticationFragmentInjector
import app.auth3.OieCredentialStore
import app.auth3.OktaClientProvider
import app.auth3.OktaConfigProvider
import app.auth3.OktaSessionManager
import app.auth3.OktaSsoLoginService
import app.auth4.AccountBlockedFetcher
import app.auth4.AuthenticationFlowImpl
import app.auth4.CustomerInfoFetcher
import app.auth4.PollingAuthenticator
import app.auth4.RemediationResolver
import app.auth4.SsoAuthenticationFlow
import app.auth4.SsoAuthenticator
import app.auth4.UpdateSsoCustomerInfoUseCase
import app.auth4.VerifyPasscodeFlow
import app.auth4.VerifyTotpUseCaseImpl
import app.changeevent.UserAgentProvider
import app.banner.MessageBanner
import app.di.AccountPrefs as SessionAccountPrefs
import app.provider.AccountPreferences as SessionPreferences
import app.config.CompositeConfigSource
import app.config.RemoteConfigSource
import app.di.AccountSessionManager
import app.di.DelegateActivityInjector
import app.landing.LandingActivityInjector
import app.di.AuthProvider
import app.di.BaseActivity
import app.di.BaseFragment
import app.di.ClientFactory
import app.di.BranchConsentHandlerProvider
import app.di.ConfigProvider
import app.di.ApptentiveWrapperProvider
import app.di.CalmeliaConsentProviderFactory
import app.di.ApptentiveConsentHandlerProvider
import app.di.FirebaseAnalyticsHandlerProvider
import app.di.ListProvider
import app.di.ConsentManagerProvider
import app.di.DatabaseFactory
import app.di.DrasaRelWorkerFactory
import app.di.HttpClientProvider
import app.di.ImageLoaderProvider
import app.di.LoggerProvider
import app.di.MainModuleProvider
import app.di.SharedObjects
import app.di.StorageFactory
import app.di4.SessionComponentHolder
import app.di4.SessionGraph
import app.font2.FontManager
import app.lifecycle.ApplicationState
import app.lifecycle.AutofillHelper
import app.lifecycle.ForegroundTracker
import app.lifecycle.SessionTrackerFactory
import app.login.AppLoginUseCase
import app.network.ConnectivityMonitor
import app.prefs.AppPreferences
import app.recaptcha.RecaptchaFactory
import app.recaptcha.RecaptchaTokenClient
import app.resources.CustomTabsHelper
import app.splash.AuthenticateAccountUseCase
import app.splash.ForceSignoutUseCase
import app.system.ChooseAccountComponent
import app.transcend.LinkOpeningWebViewClient
import app.util2.AppLog
import auth.module.AuthModule
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.melvevex.oauth.ChooseAccountActivity
import com.melvevex.toolkit.authentication.AuthenticationFragment
import app.campaign.creation.SendTestEmailFragment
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
import com.melvevex.toolkit.help.HelpActivity
import app.help.HelpActivityInjector
import app.lifecycle.HelpViewModelFactory
import com.melvevex.toolkit.login.LoginActivity
import com.melvevex.toolkit.notifications.LocalNotificationsManager
import com.melvevex.toolkit.signup.SignupFragment
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.Date
import consent.ConsentManager
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.CallAdapter
import signin.LoginActivityInjector
import signup.EditorInjector

/**
 * The application-wide graph: what ToolkitApplication and the start screens take from it. Built
 * once per process by [builder]; the signed-in account's graph hangs off [sessionComponentHolder].
 */
interface AppComponent : ChooseAccountComponent {
    /**
     * Returns the shared CompositeLogger, the same one given to reCAPTCHA and to the auth, signup,
     * delegate and landing injections.
     */
    fun startupConfig(): CompositeLogger

    /**
     * The factory gets the session manager through a lambda that reads the lazy on each call, not
     * as an already built value.
     */
    fun workerFactory(): WorkerFactory

    /**
     * The first call builds the main module, and with it the session manager, HTTP client,
     * database, logger and image loader.
     */
    fun appState(): ApplicationState

    fun recaptchaClient(): RecaptchaTokenClient

    /**
     * There is one holder per graph, and every session-scoped injection below goes through it.
     */
    fun sessionComponentHolder(): SessionComponentHolder

    fun sharedObjects(): SharedObjects

    fun foregroundTracker(): ForegroundTracker

    fun fontManager(): FontManager

    /** Apptentive's tracker, which the Apptentive consent handler adds when analytics consent is given. */
    fun createApptentiveWrapper(): ApptentiveWrapper

    fun injectPreferenceFragment(activity: BaseActivity)

    fun injectBaseFragment(fragment: BaseFragment)

    fun injectAuthenticationFragment(fragment: AuthenticationFragment)

    fun inject(fragment: SignupFragment)

    fun injectLoginActivity(activity: LoginActivity)

    /** Sending a test email is the signed-in account's: with no account signed in this throws NullPointerException. */
    fun injectOverlayHandler(fragment: SendTestEmailFragment)

    class Builder {
        private var application: Application? = null

        // Returns this builder for chaining; a second call replaces the application set by the
        // first.
        fun application(application: Application) = apply { this.application = application }

        // Without an application this throws IllegalStateException("application must be set").
        // Each call makes a fresh AppGraph, so two calls give two graphs with separate Moshi
        // instances, account stores and session holders over the same preference files.
        fun build(): AppComponent = AppGraph(checkNotNull(application) { "application must be set" })
    }

    companion object {
        /**
         * Returns a new Builder on each call; builders share nothing.
         */
        fun builder() = Builder()
    }

    // social:
    fun inject(activity: HelpActivity)

    // home:
    fun injectInAppOverlay(activity: com.melvevex.toolkit.overlay.InAppOverlayActivity)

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


    // hometab:
    /** The dashboard's Home tab is the signed-in account's: with no account signed in this throws NullPointerException. */
    fun inject(fragment: app.home.HomeFragment)

    /** The dashboard's Campaigns tab is the signed-in account's: with no account signed in this throws NullPointerException. */
    fun injectMainMenu(fragment: app.dashboard.CampaignsDashboardFragment)

    // schedule:
    /** The create flow's schedule step is the signed-in account's: with no account signed in this throws NullPointerException. */
    fun inject(fragment: app.social.campaign.ScheduleFragment)

    /** The create flow is the signed-in account's: with no account signed in this throws NullPointerException. */
    fun injectCampaignSelection(target: com.melvevex.toolkit.campaign.CampaignSelectionActivity)

    /**
     * Delegated to the signed-in account's graph: with no account signed in this throws
     * NullPointerException.
     */
    fun injectCampaignEditor(target: com.melvevex.toolkit.campaign.combination.CombinationFragment)

    /** Pushes are the signed-in account's (the messaging service hands them on): with no account signed in this throws NullPointerException. */
    fun pushManager(): app.push.PushManager
}

/** Each dependency is made once, on first use, and shared from then on. */
private class AppGraph(private val app: Application) : AppComponent {
    /** The account's stored plan status is abstract: its adapter picks the subtype. */
    private val moshi by lazy {
        // The first factory answers only for AccountStatus itself and returns null for every other
        // type, so later adapters handle those. Dates use RFC 3339, and nullSafe turns a JSON null
        // into null. KotlinJsonAdapterFactory, added with addLast, is consulted after the
        // factories added with add.
        Moshi.Builder().add { type, _, m -> if (type == AccountStatus::class.java) AccountStatusAdapter(m) else null }
            .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe()).addLast(KotlinJsonAdapterFactory()).build()
    }
    /**
     * One preferences file, named from the package name plus "_preferences". It is shared by every
     * screen given appPreferences and by the session graph.
     */
    private val appPreferences by lazy {
        AppPreferences(app.getSharedPreferences("${app.packageName}_preferences", Context.MODE_PRIVATE))
    }
    /**
     * One analytics instance for the whole process: the screens, the session graph and four of the
     * five consent arguments write to it.
     */
    private val analytics by lazy { CompositeAnalytics() }
    private val crashReporting by lazy { CompositeLogger() }
    /**
     * The account list is kept in the private "accounts" preferences and decoded with the shared
     * Moshi, which includes the AccountStatus adapter.
     */
    private val accountStore by lazy {
        AccountStore(AccountPrefs(app.getSharedPreferences("accounts", Context.MODE_PRIVATE), moshi))
    }
    private val credentialStore by lazy { OieCredentialStore(app) }
    /**
     * Token storage built on the credential store; the session graph and the account client's
     * interceptor and authenticator share it.
     */
    private val accessTokens by lazy { StorageFactory.provide(credentialStore) }
    /**
     * apiFor reads this through a lambda each time a client asks for it, so the client sees the
     * token current at that moment. A value that is neither null nor a String makes the cast throw
     * ClassCastException.
     */
    private val token by lazy { AuthProvider.provideAuth(accessTokens, accountStore) }
    /**
     * Casts the Application to ToolkitApplication on first use; any other Application class throws
     * ClassCastException here.
     */
    private val userAgent by lazy { (app as ToolkitApplication).getUserAgent() }
    private val sessionManager: AccountSessionManager by lazy {
        // Built for the account that is current on first use, and this client keeps that
        // environment after an account switch.
        val gateway = apiFor(accountStore.currentAccount?.environment)
        // The session component is passed as a lambda that reads sessions on each call, so the
        // manager reaches whichever session graph exists at that moment.
        AccountSessionManager(accountStore, gateway.accountBlockedApi, credentialStore, { sessions.sessionComponent() }, recaptcha)
    }
    private val appStartup by lazy {
        // Runs once, so the HTTP client, database, logger and image loader passed here are each
        // made once. fonts is declared below but is built lazily at this point.
        MainModuleProvider.provideMainModule(
            app, appPreferences, SessionTrackerFactory.newInstance(app), sessionManager, analytics,
            fonts, ClientFactory.provide(app, HttpClientProvider.provideHttpClient()),
            DatabaseFactory.provide(app), LoggerProvider.provideLogger(app), ImageLoaderProvider.provideImageLoader(app),
        )
    }
    private val fonts by lazy { ConfigProvider.provideConfig(app) }
    private val connectivity by lazy {
        ConnectivityMonitor(app, app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
    }
    private val recaptcha by lazy { RecaptchaFactory.create(app, crashReporting) }
    private val state by lazy { ApplicationState(appStartup) }
    /**
     * Builds a SessionGraph for each account the holder is given.
     */
    private val sessions: SessionComponentHolder by lazy {
        SessionComponentHolder(accountStore) { account ->
            val userAgentThunk = object : UserAgentProvider {
                // Reads the userAgent lazy on each call, so the ToolkitApplication cast happens at
                // the first call, not when the session graph is made.
                override fun invoke(): Any = userAgent
            }
            // The last lambda gives the session graph its gateway client. Only this client gets an
            // interceptor and an authenticator; apiFor's other callers pass neither.
            SessionGraph(account, this, app, moshi, appPreferences, analytics, sessionManager, userAgentThunk, token,
                accessTokens, remoteParameters, appStartup, consent) { account, adapters ->
                // The account's client, as the first commit's provideGatewayServices builds it: a 403 or a refused
                // 401 signs the account out, a 401 is retried with the stored token.
                apiFor(account.environment, adapters, listOf(GatewayAuthFailedInterceptor(sessionManager, accessTokens, credentialStore)),
                    AppGatewayAuthenticator(sessionManager, accessTokens, TokenIntrospector(sessionManager, credentialStore)))
            }
        }
    }
    private val consent by lazy {
        // Five arguments in a fixed order; all but the second receive the shared analytics.
        ConsentManagerProvider.provideConsentManager(app, FirebaseAnalyticsHandlerProvider.provideFirebaseAnalyticsHandler(app, analytics),
            CalmeliaConsentProviderFactory.provideCalmeliaConsentProvider(), BranchConsentHandlerProvider.provideBranchConsentHandler(app, analytics),
            ListProvider.provideList(analytics), ApptentiveConsentHandlerProvider.provideApptentiveConsentHandler(app, analytics))
    }
    private val shared by lazy { SharedObjects() }
    private val foreground by lazy { ForegroundTracker(app, accountStore) }
    private val workers by lazy { DrasaRelWorkerFactory(app) { sessionManager } }

    /** The gateway client of an account environment, authorised with the current account's access token. */
    private fun apiFor(environment: String?, callAdapterFactories: List<CallAdapter.Factory>? = null,
                       interceptors: List<okhttp3.Interceptor>? = null, authenticator: okhttp3.Authenticator? = null) = ApiClient(
        ApiClient.baseUrlFor(environment),
        { token.invoke() as String? },
        userAgent,
        HttpLoggingInterceptor.Level.NONE,
        interceptors = interceptors,
        authenticator = authenticator,
        callAdapterFactories = callAdapterFactories,
        moshi = moshi,
        log = { AppLog.debug(it) },
    )

    override fun startupConfig() = crashReporting

    /**
     * Unlike the other accessors, this calls the provider on every call instead of holding one
     * instance.
     */
    override fun createApptentiveWrapper(): ApptentiveWrapper = ApptentiveWrapperProvider.provideApptentiveWrapper(app)

    override fun workerFactory(): WorkerFactory = workers

    override fun appState() = state

    override fun recaptchaClient() = recaptcha

    override fun sessionComponentHolder() = sessions

    override fun sharedObjects() = shared

    override fun foregroundTracker() = foreground

    override fun fontManager() = fonts

    /**
     * Hands ChooseAccountComponent the same account store the whole graph uses.
     */
    override fun getAccountSelector(): AccountStore = accountStore

    override fun inject(activity: ChooseAccountActivity) {
        // Only the account store is set; the activity gets nothing else from this graph.
        activity.accountStore = accountStore
    }

    /**
     * Sets a BaseActivity's connectivity monitor, fonts and analytics; the monitor is built on
     * first use here.
     */
    override fun injectPreferenceFragment(activity: BaseActivity) {
        activity.networkStateManager = connectivity
        activity.fontUtils = fonts
        activity.analytics = analytics
    }

    private val remoteParameters by lazy {
        // Declared after sessions, which reads it. That is harmless because nothing reads it
        // during construction, but reading it from another property's initializer during
        // construction would find its delegate not yet set.
        CompositeConfigSource(listOf(RemoteConfigSource(FirebaseRemoteConfig.getInstance(), moshi = moshi),
            AppModule.provideSharedPreferencesParameterSource(AppModule.provideSharedPreferences(app))))
    }
    private val authenticationUseCases by lazy {
        // Builds its own Okta config, clients and session manager; this Okta session manager is
        // separate from sessionManager.
        val oktaConfig = OktaConfigProvider(app)
        val clients = OktaClientProvider(app, oktaConfig)
        val okta = OktaSessionManager(oktaConfig, clients)
        val module = AuthModule()
        val router = module.provideNavigationMenu()
        // One resolver instance is shared by every flow below and is also passed to
        // provideAuthFlow directly.
        val resolver = RemediationResolver()
        // A separate gateway client for the account current on first use, serving the customer
        // info fetch and the blocked check.
        val gateway = apiFor(accountStore.currentAccount?.environment)
        // The anonymous UpdateSsoCustomerInfoUseCase has no overrides, so it relies entirely on
        // the interface's default members.
        module.provideAuthFlow(
            AuthenticationFlowImpl(okta, router, resolver), SsoAuthenticationFlow(okta, router, resolver),
            PollingAuthenticator(okta, resolver), resolver, VerifyPasscodeFlow(resolver, okta, router),
            VerifyTotpUseCaseImpl(resolver, okta, router), SsoAuthenticator(OktaSsoLoginService(oktaConfig, clients)),
            CustomerInfoFetcher(ServiceLocator.provideWorkflowService(gateway)), object : UpdateSsoCustomerInfoUseCase {},
            AccountBlockedFetcher(gateway.accountBlockedApi), AppLoginUseCase(sessionManager),
        )
    }

    /**
     * Shares authenticationUseCases and remoteParameters with signup; the autofill and custom-tab
     * helpers are new on each injection.
     */
    override fun injectAuthenticationFragment(fragment: AuthenticationFragment) {
        AuthenticationFragmentInjector.injectAnalytics(fragment, analytics)
        AuthenticationFragmentInjector.injectAppPreferences(fragment, appPreferences)
        AuthenticationFragmentInjector.injectAuthenticationUseCases(fragment, authenticationUseCases)
        AuthenticationFragmentInjector.injectCrashReporting(fragment, crashReporting)
        AuthenticationFragmentInjector.injectCredentialStore(fragment, credentialStore)
        AuthenticationFragmentInjector.injectCtcAutofillManager(fragment, AutofillHelper(app))
        AuthenticationFragmentInjector.injectCustomTabConnector(fragment, CustomTabsHelper())
        AuthenticationFragmentInjector.injectRemoteParameters(fragment, remoteParameters)
    }

    /**
     * Each injection builds new use cases over the one shared sessionManager.
     */
    override fun inject(fragment: SignupFragment) {
        EditorInjector.injectAnalytics(fragment, analytics)
        EditorInjector.injectAppLoginManager(fragment, sessionManager)
        EditorInjector.injectSignupHelper(fragment, appPreferences)
        EditorInjector.injectAuthenticateAccountUseCase(fragment, AuthenticateAccountUseCase(sessionManager))
        EditorInjector.injectAuthenticationUseCases(fragment, authenticationUseCases)
        EditorInjector.injectCrashReporting(fragment, crashReporting)
        EditorInjector.injectCredentialStore(fragment, credentialStore)
        // apiFor is called on each injection, so every signup fragment gets its own gateway client
        // for the current account's environment.
        EditorInjector.injectBreachedPasswordUseCase(fragment,
            PwnedPasswordChecker(apiFor(accountStore.currentAccount?.environment).passwordRangeService))
        // Notifications go through the process-wide WorkManager instance.
        EditorInjector.injectLocalNotificationsManager(fragment,
            LocalNotificationsManager(WorkManager.getInstance(app)))
        EditorInjector.injectRemoteParameters(fragment, remoteParameters)
        EditorInjector.injectSignupCustomerInfoUseCase(fragment, SignupCustomerInfoUseCase(moshi))
    }

    override fun injectLoginActivity(activity: LoginActivity) {
        // Only the app preferences are set.
        LoginActivityInjector.setAppPreferences(activity, appPreferences)
    }

    /**
     * Only fonts and analytics are set.
     */
    override fun injectBaseFragment(fragment: BaseFragment) {
        fragment.fontUtils = fonts
        fragment.analytics = analytics
    }

    override fun injectOverlayHandler(fragment: SendTestEmailFragment) = sessions.sessionComponent()!!.injectOverlayHandler(fragment)

    // social:
    override fun inject(activity: HelpActivity) {
        HelpActivityInjector.injectAnalytics(activity, analytics)
        HelpActivityInjector.injectNavigationController(activity, appPreferences)
        HelpActivityInjector.injectCustomTabConnector(activity, CustomTabsHelper())
        HelpActivityInjector.injectRemoteParameters(activity, remoteParameters)
        // The help view model factory is built on each injection from analytics and remote
        // parameters.
        HelpActivityInjector.injectViewModelFactory(activity, HelpViewModelFactory(analytics, remoteParameters))
    }

    // home:
    override fun injectInAppOverlay(activity: com.melvevex.toolkit.overlay.InAppOverlayActivity) {
        activity.appLoginManager = sessionManager
        // With no current account, accountPrefs is not assigned at all; otherwise it is built from
        // that account's preferences.
        accountStore.currentAccount?.let {
            activity.accountPrefs = SessionAccountPrefs(moshi, SessionPreferences(it, app))
        }
        activity.appPreferences = appPreferences
        activity.analytics = analytics
        activity.messageHost = MessageBanner
        activity.emailAuthInfoConfig = com.melvevex.dmarc.EmailAuthInfoConfig.defaultConfig
        activity.remoteParameters = remoteParameters
        activity.customTabConnector = CustomTabsHelper()
    }

    override fun inject(activity: DelegateActivity) {
        // Every use case here is new on each injection but wraps the one shared sessionManager.
        DelegateActivityInjector.injectAccountManager(activity, accountStore)
        DelegateActivityInjector.injectAppLoginManager(activity, sessionManager)
        DelegateActivityInjector.injectAnalytics(activity, analytics)
        DelegateActivityInjector.injectAppPreferences(activity, appPreferences)
        DelegateActivityInjector.injectAuthenticateAccountUseCase(activity, AuthenticateAccountUseCase(sessionManager))
        DelegateActivityInjector.injectForceSignoutUseCase(activity, ForceSignoutUseCase(sessionManager))
        DelegateActivityInjector.injectConsentManager(activity, consent)
        DelegateActivityInjector.injectCustomTabConnector(activity, CustomTabsHelper())
        // The web view client logs through the shared crash reporting.
        DelegateActivityInjector.injectSafeTranscendWebViewClient(activity, LinkOpeningWebViewClient(crashReporting))
    }

    override fun inject(activity: LandingActivity) {
        // A fresh AccountPrefs over the same "accounts" file and Moshi that the account store
        // uses, separate from the store's own instance.
        LandingActivityInjector.setTourNavigator(activity, AccountPrefs(app.getSharedPreferences("accounts", Context.MODE_PRIVATE), moshi))
        LandingActivityInjector.setAuthNavigator(activity, analytics)
        LandingActivityInjector.setAnalytics(activity, sessionManager)
        LandingActivityInjector.setDisplayHelper(activity, appPreferences)
        LandingActivityInjector.setPageController(activity, crashReporting)
    }

    override fun inject(activity: LegacyDashboardActivity) = sessions.sessionComponent()!!.injectLegacyDashboard(activity)

    override fun inject(fragment: ContactsDashboardFragment) = sessions.sessionComponent()!!.injectContactsDashboard(fragment)

    override fun injectBusinessCardScanActivity(target: BusinessCardScanActivity) {
        ScanActivityBinder.setAppPreferences(target, appPreferences)
        // A new text extractor with its own bitmap decoder on each injection.
        ScanActivityBinder.setScanController(target, ImageTextExtractor(FileBitmapDecoder()))
    }

    override fun injectContactScanner(target: ScanContactHelpFragment) {
        // Only fonts are set.
        target.fontUtils = fonts
    }

    override fun injectRemoteConfig(fragment: ReportingDashboardFragment) {
        // Safe call: with no signed-in account the fragment is left uninjected, unlike the !!
        // delegations.
        sessions.sessionComponent()?.injectRemoteConfig(fragment)
    }

    override fun injectSettingsFragment(fragment: LibraryFragment3) {
        // Only the app preferences are set.
        fragment.appPreferences = appPreferences
    }


    // hometab:
    override fun inject(fragment: app.home.HomeFragment) = sessions.sessionComponent()!!.inject(fragment)

    override fun injectMainMenu(fragment: app.dashboard.CampaignsDashboardFragment) =
        sessions.sessionComponent()!!.injectMainMenu(fragment)

    // schedule:
    override fun inject(fragment: app.social.campaign.ScheduleFragment) = sessions.sessionComponent()!!.inject(fragment)

    override fun injectCampaignSelection(target: com.melvevex.toolkit.campaign.CampaignSelectionActivity) =
        sessions.sessionComponent()!!.injectCampaignSelection(target)

    override fun injectCampaignEditor(target: com.melvevex.toolkit.campaign.combination.CombinationFragment) =
        sessions.sessionComponent()!!.injectCampaignEditor(target)

    override fun pushManager() = sessions.sessionComponent()!!.pushManager()
}
