package app.di4

import app.account2.AccountCancellationSubmitter
import app.account2.AccountInfoProvider
import app.account2.AccountLoginAdapter
import app.account2.AccountSettingsUseCases
import app.account2.AppLogoutService
import app.account2.AppVersionProvider
import app.account2.BillingAccountFetcher
import app.account2.BillingDateFetcher
import app.account2.CancelReasonsRepository
import app.account2.ChangePasswordAdapter
import app.account2.GetLastAccountInfoUseCase
import app.account2.OrganizationNameUpdater
import app.account2.PlanDetailsFetcher
import app.account2.PwnedPasswordChecker
import app.account2.PrivacyUrlProvider
import app.account2.UserFetcher
import app.account2.UserNameUpdater
import app.account2.UserRolesFetcher
import app.billing.BillingCountryRepository
import app.di5.AccountBillingCountryCode
import app.di5.PlanAndFeatureCtaConfig
import app.di5.PlansAndFeaturesDataSource
import app.di5.PlansAndFeaturesLoader
import app.di5.PlansAndFeaturesUseCases
import app.di5.PlayStoreCountryCode
import app.di5.SupportPhoneNumbers
import app.settings2.AppPreferencesWrapper
import app.settings2.NotificationUseCases
import app.transcend.LinkOpeningWebViewClient
import subscription.cancel.CancelSubscriptionUseCases
import android.app.Application
import accounts.AccountManager
import account2.AccountState
import account2.UserAccountInfoManager
import androidx.core.app.NotificationManagerCompat
import androidx.work.WorkManager
import app.PermissionManager
import app.campaign.creation.SendTestEmailFragment
import app.campaign.creation.ServiceBindings
import campaign.content.CampaignManager
import app.reporting.BeldetoRepositoryImpl
import app.reporting.CampaignsRepositoryImpl
import app.reporting.EmailReportingRepositoryImpl
import app.account.sync.AccountSyncUseCase
import app.account.sync.FolderSync
import app.account.sync.LibraryFilesSync
import app.account.sync.LibraryInfoSync
import app.account.sync.SyncManager
import app.account.sync.ToolkitDb
import app.contacts.SyncContactLists
import app.contacts3.ActivityGateway
import app.contacts3.ContactListSaver
import app.contacts3.ContactListsRepository
import app.library.upload.UploadRepository
import app.social.ActivityAdapterSet
import app.social.ActivityStatus
import app.social.DateAdapters
import app.social.LibraryFile2
import app.social.LibraryFolder2
import app.social.NetworkAdapterHolder
import app.social.ObriLixActivity2
import app.social.PostAttachments
import app.social.ProfilePostActivity
import app.social.ScheduledPostAdapters
import app.social.TypeAdapters
import com.squareup.sqldelight.android.AndroidSqliteDriver
import app.account2.AccountInfoAggregator
import app.campaign2.CampaignSearchRepository
import app.changeevent.ChangeEvent
import app.di.AccountPrefs
import app.di.AppModule
import app.di.AppStartup
import app.http.auth.AccessTokenCache
import app.lifecycle.ActivityVisibilityTracker
import app.provider.AccountPreferenceFactory
import app.provider.AccountPreferences
import app.provider.Preference
import app.resources.CustomTabsHelper
import bulk.activity.BulkActivityPoller
import com.melvevex.account.BasicUserInfo
import consent.ConsentManager
import io.github.resilience4j.circuitbreaker.CircuitBreaker
import io.github.resilience4j.retrofit.CircuitBreakerCallAdapter
import io.reactivex.rxjava3.subjects.PublishSubject
import ixvitra.BrandColorsProvider
import ixvitra.LanreZoAssetsProvider
import retrofit2.CallAdapter
import analytics.CompositeAnalytics
import app.api2.ApiClient
import app.changeevent.ResultThunk
import app.changeevent.Thunk
import app.config.CompositeConfigSource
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
import app.video4.VideoPickerActivityInjector
import com.melvevex.toolkit.video.VideoPickerActivity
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
    private val accessTokens: AccessTokenCache,
    private val remoteParameters: CompositeConfigSource,
    private val appStartup: AppStartup,
    private val consentManager: ConsentManager,
    apiFor: (Account, List<CallAdapter.Factory>) -> ApiClient,
) : SessionComponent, AppComponent by parent {
    /** Every gateway call feeds the breaker; its state changes reach the dashboard's server-down banner. */
    private val circuitStates = PublishSubject.create<CircuitBreaker.StateTransition>()
    private val circuitBreaker by lazy {
        CircuitBreaker.ofDefaults("app-gateway-circuit-breaker").also { breaker ->
            breaker.eventPublisher.onStateTransition { circuitStates.onNext(it.stateTransition) }
        }
    }
    // Rate limiting (429) and server errors (5xx) count as failed calls.
    private val api by lazy {
        apiFor(account, listOf(CircuitBreakerCallAdapter.of(circuitBreaker) { it.code() != 429 && it.code() < 500 }))
    }
    private val drasaRel by lazy {
        DrasaRelFactory.createDrasaRel(
            app,
            object : DrasaRelService.AllAccountInfo {},
            DrasaRelFactory.createDrasaRelStore(DrasaRelFactory.createDataStore(app, account), moshi),
            remoteParameters,
            api.accountApi,
            api.accountServiceLegacy,
        )
    }

    override fun featureComponentProvider(): Provider<WorkerInjector> = Provider { WorkerGraph(api, sessionManager) }

    override fun socialScreenInjectorProvider(): Provider<SocialScreenInjector> =
        Provider { SocialGraph(moshi, appPreferences, analytics, userAgent, token, remoteParameters) }

    override fun pendingFlusher(): SessionComponent.PendingFlusher = object : SessionComponent.PendingFlusher {
        override suspend fun flush() = DebugLog.flush()
    }

    override fun getApiService() = drasaRel

    override fun accountStatus() = CheckClientAccessUseCase(ClientAccessRepositoryImpl(api.clientAccessApi, moshi))

    private val accountPreferences by lazy { AccountPreferences(account, app) }
    private val userPreferences by lazy { AccountPrefs(moshi, accountPreferences) }
    private val basicUserInfo by lazy { AccountPreferenceFactory.basicLoggedInUser(accountPreferences, moshi) }
    private val accountStatusPref by lazy { AccountPreferenceFactory.accountStatus(accountPreferences, moshi) }
    private val lanreZoAssets by lazy { AccountPreferenceFactory.lanreZoAssets(accountPreferences, moshi) }
    private val campaignChanged by lazy { PublishSubject.create<ChangeEvent>() }
    private val campaigns by lazy {
        CampaignManager(api.campaignActivitiesApi, api.obriLixApi, api.authoringApi, api.trackingApi, campaignChanged)
    }
    private val campaignPages by lazy { CampaignSearchRepository(api.campaignActivitiesApi) }
    private val userAccountInfo by lazy {
        val state = AccountState(
            accountStatusPref, AccountPreferenceFactory.accountInformationSummary(accountPreferences, moshi),
            AccountPreferenceFactory.accountEmails(accountPreferences, moshi), AccountPreferenceFactory.privileges(accountPreferences),
            AccountPreferenceFactory.entitlements(accountPreferences, moshi), lanreZoAssets,
        )
        UserAccountInfoManager(
            sessionManager, userPreferences, state, api.accountServiceLegacy, api.accountApi, analytics, remoteParameters,
            lanreZoAssets, BrandColorsProvider(api.lanreZoService), LanreZoAssetsProvider(api.lanreZoService),
        )
    }
    /** The account's own database, named as ToolkitDb.deleteAccountDatabases finds it. */
    private val database by lazy {
        val date = TypeAdapters.dateAdapter
        val name = if (account.environment.isNullOrEmpty()) account.username else "${account.username}_${account.environment}"
        ToolkitDb.createDatabase(
            AndroidSqliteDriver(ToolkitDb.schema, app, "$name.sqlite"),
            ActivityAdapterSet(date, ActivityStatus.nameAdapter, date, date, date, TypeAdapters.longMapAdapter),
            DateAdapters(date, date),
            ObriLixActivity2.ObriLixActivityAdapter(
                ActivityStatus.nameAdapter, date, date, TypeAdapters.stringListAdapter, TypeAdapters.stringListAdapter, date, date,
            ),
            LibraryFile2.DateAdapters(date, date),
            LibraryFolder2.FolderAdapters(TypeAdapters.stringListAdapter, date, date),
            ProfilePostActivity.ProfilePostActivityAdapters(date, ActivityStatus.nameAdapter, date),
            PostAttachments(TypeAdapters.customItemListAdapter, TypeAdapters.linkListAdapter),
            ScheduledPostAdapters(date, ActivityStatus.nameAdapter),
            NetworkAdapterHolder(date),
        )
    }
    private val uploads by lazy {
        UploadRepository(app, api.libraryApi, api.quaneTorApi, userPreferences, database.libraryQueries, database.socialQueries)
    }
    private val contactListChanged by lazy { PublishSubject.create<ChangeEvent>() }
    private val libraryChanged by lazy { PublishSubject.create<ChangeEvent>() }
    private val syncManager by lazy {
        val accountSync = AccountSyncUseCase(
            api.accountServiceLegacy, api.accountApi, api.lanreZoService,
            AccountPreferenceFactory.accountInformationSummary(accountPreferences, moshi), basicUserInfo, accountStatusPref,
            AccountPreferenceFactory.accountEmails(accountPreferences, moshi), lanreZoAssets,
            AccountPreferenceFactory.entitlements(accountPreferences, moshi), AccountPreferenceFactory.emailAuthGroupKey(accountPreferences),
            analytics, drasaRel,
        )
        val contactListSync = SyncContactLists(
            AccountPreferenceFactory.lastContactListDownloadDate(accountPreferences, moshi),
            ContactListsRepository(api.contactsService), ContactListSaver(database.contactQueries, contactListChanged),
        )
        SyncManager(
            accountSync, contactListSync, contactListChanged, libraryChanged,
            LibraryFilesSync(api.libraryApi, uploads), FolderSync(api.libraryApi, uploads), LibraryInfoSync(api.libraryApi, uploads),
        )
    }
    private val bulkActivities by lazy {
        BulkActivityPoller(
            AccountPreferenceFactory.pendingBulkActivities(accountPreferences, moshi), syncManager,
            ActivityGateway(api.contactsService), ActivityVisibilityTracker(app),
        )
    }
    private val notificationManager by lazy { NotificationManagerCompat.from(app) }

    override fun injectOverlayHandler(fragment: SendTestEmailFragment) {
        ServiceBindings.setSender(fragment, analytics)
        ServiceBindings.setReceiver(fragment, campaigns)
        ServiceBindings.setHandler(fragment, fontManager())
        ServiceBindings.setResolver(fragment, syncManager)
        ServiceBindings.setConverter(fragment, userAccountInfo)
        ServiceBindings.setValidator(fragment, userPreferences)
    }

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

    // account:
    private val planDetails by lazy { PlanDetailsFetcher(api.planDetailsApi) }
    private val userRoles by lazy { UserRolesFetcher(api.customerApi) }
    private val billingCountry by lazy { AccountBillingCountryCode(userPreferences) }
    private val supportPhoneNumbers by lazy { SupportPhoneNumbers(remoteParameters) }
    private val accountSettingsUseCases by lazy {
        AccountSettingsUseCases(
            getLastAccountInfo = GetLastAccountInfoUseCase(getAccountSelector()),
            getAccountSummaryInfo = AccountInfoProvider(api.accountServiceLegacy, userPreferences),
            getUser = AccountInfoAggregator(basicUserInfo, api.accountServiceLegacy),
            getUserInfo = UserFetcher(api.customerApi),
            updateBasicUserDetails = UserNameUpdater(basicUserInfo, api.accountServiceLegacy),
            updateBasicCustomerInfo = OrganizationNameUpdater(api.accountServiceLegacy),
            changePassword = ChangePasswordAdapter(api.accountServiceLegacy),
            breachedPassword = PwnedPasswordChecker(api.passwordRangeService),
            getAppVersionInfo = AppVersionProvider(app),
            getPrivacyExternalUrl = PrivacyUrlProvider(app, remoteParameters),
            logout = AppLogoutService(sessionManager),
            removeAccount = AccountLoginAdapter(sessionManager),
            getPlanDetails = planDetails,
            getUserRoles = userRoles,
        )
    }
    private val cancelSubscriptionUseCases by lazy {
        CancelSubscriptionUseCases(
            getCancellationReasons = CancelReasonsRepository(api.cancellationApi),
            getSubscriptionEndDate = BillingDateFetcher(api.billingApi),
            getBillingCountryCodeUseCase = billingCountry,
            getSupportPhoneNumberUseCase = supportPhoneNumbers,
            getPlanDetailsUseCase = planDetails,
            submitCancellation = AccountCancellationSubmitter(api.cancellationApi),
            getCancellationStatus = BillingAccountFetcher(api.billingApi),
        )
    }
    private val plansAndFeaturesUseCases by lazy {
        PlansAndFeaturesUseCases(
            loadPlansAndFeaturesData = PlansAndFeaturesLoader(PlansAndFeaturesDataSource(remoteParameters, moshi)),
            getBillingCountryCode = billingCountry,
            getPlanDetails = planDetails,
            getUserRoles = userRoles,
            planAndFeatureCTA = PlanAndFeatureCtaConfig(remoteParameters),
            getSupportPhoneNumber = supportPhoneNumbers,
            getPlayStoreCountryCode = PlayStoreCountryCode(BillingCountryRepository(app)),
        )
    }

    // video:
    override fun injectVideoPicker(activity: VideoPickerActivity) {
        VideoPickerActivityInjector.injectPresenter(activity, analytics)
        VideoPickerActivityInjector.injectAnalytics(activity, uploads)
    }
}
