package com.melvevex.toolkit

import analytics.CompositeAnalytics
import analytics.CompositeLogger
import android.app.Application
import android.content.Context
import androidx.work.WorkerFactory
import app.accounts.AccountPrefs
import app.accounts.AccountStore
import app.api2.ApiClient
import app.di.AccountSessionManager
import app.auth3.OieCredentialStore
import app.di.AuthProvider
import app.di.ClientFactory
import app.di.ConfigProvider
import app.di.DatabaseFactory
import app.di.DelegateActivityInjector
import app.di.DrasaRelWorkerFactory
import app.di.HttpClientProvider
import app.di.ImageLoaderProvider
import app.di.LoggerProvider
import app.di.MainModuleProvider
import app.di.SharedObjects
import app.di.StorageFactory
import app.di4.SessionComponentHolder
import app.di4.SessionGraph
import app.landing.LandingActivityInjector
import app.lifecycle.ApplicationState
import app.lifecycle.ForegroundTracker
import app.lifecycle.SessionTrackerFactory
import app.prefs.AppPreferences
import app.recaptcha.RecaptchaFactory
import app.recaptcha.RecaptchaTokenClient
import app.resources.CustomTabsHelper
import app.splash.AuthenticateAccountUseCase
import app.splash.ForceSignoutUseCase
import app.system.ChooseAccountComponent
import app.transcend.LinkOpeningWebViewClient
import app.util2.AppLog
import com.melvevex.oauth.ChooseAccountActivity
import com.melvevex.toolkit.landing.LandingActivity
import com.squareup.moshi.Moshi
import consent.ConsentManager
import okhttp3.logging.HttpLoggingInterceptor

/**
 * The application-wide graph: what ToolkitApplication and the start screens take from it. Built
 * once per process by [builder]; the signed-in account's graph hangs off [sessionComponentHolder].
 */
interface AppComponent : ChooseAccountComponent {
    fun startupConfig(): CompositeLogger

    fun workerFactory(): WorkerFactory

    fun appState(): ApplicationState

    fun recaptchaClient(): RecaptchaTokenClient

    fun sessionComponentHolder(): SessionComponentHolder

    fun sharedObjects(): SharedObjects

    fun foregroundTracker(): ForegroundTracker

    fun inject(activity: DelegateActivity)

    fun inject(activity: LandingActivity)

    class Builder {
        private var application: Application? = null

        fun application(application: Application) = apply { this.application = application }

        fun build(): AppComponent = AppGraph(checkNotNull(application) { "application must be set" })
    }

    companion object {
        fun builder() = Builder()
    }
}

/** Each dependency is made once, on first use, and shared from then on. */
private class AppGraph(private val app: Application) : AppComponent {
    private val moshi by lazy { Moshi.Builder().build() }
    private val appPreferences by lazy {
        AppPreferences(app.getSharedPreferences("${app.packageName}_preferences", Context.MODE_PRIVATE))
    }
    private val analytics by lazy { CompositeAnalytics() }
    private val crashReporting by lazy { CompositeLogger() }
    private val accountStore by lazy {
        AccountStore(AccountPrefs(app.getSharedPreferences("accounts", Context.MODE_PRIVATE), moshi))
    }
    private val credentialStore by lazy { OieCredentialStore(app) }
    private val accessTokens by lazy { StorageFactory.provide(credentialStore) }
    private val token by lazy { AuthProvider.provideAuth(accessTokens, accountStore) }
    private val sessionManager by lazy {
        val gateway = ApiClient(
            ApiClient.baseUrlFor(accountStore.currentAccount?.environment),
            { token.invoke() as String? },
            (app as ToolkitApplication).getUserAgent(),
            HttpLoggingInterceptor.Level.NONE,
            moshi = moshi,
            log = { AppLog.debug(it) },
        )
        AccountSessionManager(accountStore, gateway.accountBlockedApi, credentialStore)
    }
    private val appStartup by lazy {
        MainModuleProvider.provideMainModule(
            app, appPreferences, SessionTrackerFactory.newInstance(app), sessionManager, analytics,
            ConfigProvider.provideConfig(app), ClientFactory.provide(app, HttpClientProvider.provideHttpClient()),
            DatabaseFactory.provide(app), LoggerProvider.provideLogger(app), ImageLoaderProvider.provideImageLoader(app),
        )
    }
    private val recaptcha by lazy { RecaptchaFactory.create(app, crashReporting) }
    private val state by lazy { ApplicationState(appStartup) }
    private val sessions by lazy { SessionComponentHolder(accountStore) { SessionGraph(it, this) } }
    private val shared by lazy { SharedObjects() }
    private val foreground by lazy { ForegroundTracker(app, accountStore) }
    private val workers by lazy { DrasaRelWorkerFactory(app) { sessionManager } }

    override fun startupConfig() = crashReporting

    override fun workerFactory(): WorkerFactory = workers

    override fun appState() = state

    override fun recaptchaClient() = recaptcha

    override fun sessionComponentHolder() = sessions

    override fun sharedObjects() = shared

    override fun foregroundTracker() = foreground

    override fun getAccountSelector(): AccountStore = accountStore

    override fun inject(activity: ChooseAccountActivity) {
        activity.am = accountStore
    }

    override fun inject(activity: DelegateActivity) {
        DelegateActivityInjector.injectAccountManager(activity, accountStore)
        DelegateActivityInjector.injectAppLoginManager(activity, sessionManager)
        DelegateActivityInjector.injectAnalytics(activity, analytics)
        DelegateActivityInjector.injectAppPreferences(activity, appPreferences)
        DelegateActivityInjector.injectAuthenticateAccountUseCase(activity, AuthenticateAccountUseCase(sessionManager))
        DelegateActivityInjector.injectForceSignoutUseCase(activity, ForceSignoutUseCase(sessionManager))
        DelegateActivityInjector.injectConsentManager(activity, ConsentManager(app))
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
}
