package app.di4

import android.app.Application
import analytics.CompositeAnalytics
import app.api2.ApiClient
import app.changeevent.ResultThunk
import app.changeevent.Thunk
import app.config.CompositeConfigSource
import app.config.RemoteConfigSource
import app.contacts.WorkerGraph
import app.contacts.WorkerInjector
import app.di.AccountSessionManager
import app.drasarel.DrasaRelFactory
import app.drasarel.DrasaRelService
import app.pool.DebugLog
import app.prefs.AppPreferences
import app.splash.CheckClientAccessUseCase
import app.splash.ClientAccessRepositoryImpl
import com.melvevex.appconnect.Account
import com.melvevex.toolkit.AppComponent
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.squareup.moshi.Moshi
import javax.inject.Provider
import social3.SocialGraph
import social3.SocialScreenInjector
import app.social.ui.SocialModule
import app.social3.ConnectionsRepository
import app.social3.ProfileCreator
import app.social3.ProfileRepository
import app.social3.SocialAccountRemover
import app.social3.SocialProfileFetcher
import app.social3.SocialProfileUseCases
import app.social3.SocialProfilesUseCase
import app.social3.TokenProvisioner
import app.token.ConnectPageTokenService

/**
 * The graph of one signed-in [account]: its gateway client and the feature sub-graphs built over it; everything
 * application-wide is the [parent]'s.
 */
class SessionGraph(
    private val account: Account,
    parent: AppComponent,
    private val app: Application,
    private val moshi: Moshi,
    private val appPreferences: AppPreferences,
    private val analytics: CompositeAnalytics,
    private val sessionManager: AccountSessionManager,
    private val userAgent: ResultThunk,
    private val token: Thunk,
    apiFor: (Account) -> ApiClient,
) : SessionComponent, AppComponent by parent {
    private val api by lazy { apiFor(account) }
    private val drasaRel by lazy {
        DrasaRelFactory.createDrasaRel(
            app,
            object : DrasaRelService.AllAccountInfo {},
            DrasaRelFactory.createDrasaRelStore(DrasaRelFactory.createDataStore(app, account), moshi),
            CompositeConfigSource(listOf(RemoteConfigSource(FirebaseRemoteConfig.getInstance(), moshi = moshi))),
            api.accountApi,
            api.accountServiceLegacy,
        )
    }

    override fun featureComponentProvider(): Provider<WorkerInjector> = Provider { WorkerGraph(api, sessionManager) }

    override fun socialScreenInjectorProvider(): Provider<SocialScreenInjector> =
        Provider { SocialGraph(moshi, appPreferences, analytics, userAgent, token) }

    override fun pendingFlusher(): SessionComponent.PendingFlusher = object : SessionComponent.PendingFlusher {
        override suspend fun flush() = DebugLog.flush()
    }

    override fun getApiService() = drasaRel

    override fun accountStatus() = CheckClientAccessUseCase(ClientAccessRepositoryImpl(api.clientAccessApi, moshi))

    // social:
    private val socialProfileStore by lazy {
        SocialModule.provideSocialAccountsRepository(SocialModule.provideSocialAccountsDataStore(app, account), moshi)
    }
    private val socialProfiles by lazy {
        SocialModule.provideSocialAccountsUseCases(
            getConnectSocialAccountAuthorizationUrl = TokenProvisioner(ConnectPageTokenService(ApiClient.baseUrlFor(account.environment))),
            getConnectedSocialAccounts = ConnectionsRepository(api.socialApi, socialProfileStore),
            getSocialProfiles = SocialProfilesUseCase(api.socialApi, socialProfileStore),
            getNetworkProfiles = SocialProfileFetcher(api.socialApi, socialProfileStore),
            updateSocialProfiles = ProfileRepository(api.socialApi, socialProfileStore),
            createSocialProfile = ProfileCreator(api.socialApi, socialProfileStore),
            disconnectSocialAccount = SocialAccountRemover(api.socialApi, socialProfileStore),
        )
    }

    override fun socialProfileUseCases(): SocialProfileUseCases = socialProfiles
}
