package com.melvevex.toolkit

import analytics.CompositeAnalytics
import analytics.CompositeLogger
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import androidx.work.WorkerFactory
import app.accounts.AccountPrefs
import app.accounts.AccountStore
import app.api2.ApiClient
import app.changeevent.ResultThunk
import app.di.AccountSessionManager
import app.auth3.OieCredentialStore
import app.di.AuthProvider
import app.di.BaseActivity
import app.di.BaseFragment
import app.di.ClientFactory
import app.di.ConfigProvider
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
import app.lifecycle.ApplicationState
import app.network.ConnectivityMonitor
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

    fun injectPreferenceFragment(activity: BaseActivity)

    fun injectBaseFragment(fragment: BaseFragment)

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
    private val userAgent by lazy { (app as ToolkitApplication).getUserAgent() }
    private val sessionManager: AccountSessionManager by lazy {
        val gateway = apiFor(accountStore.currentAccount?.environment)
        AccountSessionManager(accountStore, gateway.accountBlockedApi, credentialStore) { sessions.sessionComponent() }
    }
    private val appStartup by lazy {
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
    private val sessions: SessionComponentHolder by lazy {
        SessionComponentHolder(accountStore) { account ->
            val userAgentThunk = object : ResultThunk {
                override fun invoke(): Any = userAgent
            }
            SessionGraph(account, this, app, moshi, appPreferences, analytics, sessionManager, userAgentThunk, token) {
                apiFor(it.environment)
            }
        }
    }
    private val shared by lazy { SharedObjects() }
    private val foreground by lazy { ForegroundTracker(app, accountStore) }
    private val workers by lazy { DrasaRelWorkerFactory(app) { sessionManager } }

    /** The gateway client of an account environment, authorised with the current account's access token. */
    private fun apiFor(environment: String?) = ApiClient(
        ApiClient.baseUrlFor(environment),
        { token.invoke() as String? },
        userAgent,
        HttpLoggingInterceptor.Level.NONE,
        moshi = moshi,
        log = { AppLog.debug(it) },
    )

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

    override fun injectPreferenceFragment(activity: BaseActivity) {
        activity.networkStateManager = connectivity
        activity.fontUtils = fonts
        activity.analytics = analytics
    }

    override fun injectBaseFragment(fragment: BaseFragment) {
        fragment.fontUtils = fonts
        fragment.analytics = analytics
    }
}
