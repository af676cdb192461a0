/*
 * Builds and owns the object graph of one signed-in account: an API client made through apiFor,
 * and the repositories, use cases, preferences, database and sub-graphs layered on it. Most
 * members are lazy, so each is built once on first use and then shared by every screen this graph
 * injects; AppComponent members not overridden here go to parent through Kotlin delegation.
 * Per-session PublishSubjects carry change events from the objects given them to the screens that
 * watch them. The inject methods copy these objects into activities, fragments and workers by
 * field assignment or static setters.
 */
package app.di4

import app.campaigns.picker.ContactListModule
import app.campaigns.picker.EditorInjector
import app.campaign3.EditorInjector as EditorActivityInjector
import com.melvevex.campaigns.email.EditorActivity as EmailEditorActivity
import app.campaigns.picker.ScopedFactoryProvider
import app.account4.AccountNameProvider
import app.service.CpeConversionService
import app.service.ObriLixActivityService
import app.campaign2.ThumbnailRetriever
import app.di3.CampaignScreenFactory
import app.campaign2.SaveDocumentUseCaseImpl
import app.recommender.EmailRecommenderInjector
import com.melvevex.campaigns.email.emailrecommender.EmailRecommenderActivity
import app.campaign.creation.CampaignActivityBindings
import app.campaign2.CampaignNameExists
import app.campaign2.IndustryCategoriesProvider
import app.campaign2.ObriLixCreator
import app.campaign2.ObriLixRenameUseCase
import app.campaign2.SocialProfileStore
import app.campaign2.TemplatePreviewFetcher
import app.campaign2.TemplatesUseCase
import app.lifecycle.ImagePickerManager
import app.lifecycle.PermissionManager as CombinationPermissions
import com.melvevex.toolkit.campaign.CampaignSelectionActivity
import com.melvevex.toolkit.campaign.combination.CombinationFragment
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
import app.account2.PartnerOwnerFetcher
import app.account2.PartnerSummaryFetcher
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
import app.accountdetails.AccountDetailsInjector
import binding.ReportingDashboardFragment
import binding.ViewHolderSetters
import app.push.PushManager
import com.melvevex.toolkit.account.details.AccountDetailsActivity
import com.melvevex.toolkit.account.settings.AccountSettingsActivity
import account.settings.AccountSettingsInjector
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity
import com.melvevex.toolkit.notifications.NotificationScheduler
import com.melvevex.toolkit.notifications.NotificationsWorker
import imagepicker.di.ComponentProvider
import imagepicker.di.ImagePickerComponent
import imagepicker.di.ImagePickerGraph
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
import app.calmelia.consent.CalmeliaConsentHandler
import app.di.AppScopeProvider
import io.github.resilience4j.circuitbreaker.CircuitBreaker
import io.github.resilience4j.retrofit.CircuitBreakerCallAdapter
import io.reactivex.rxjava3.subjects.PublishSubject
import ixvitra.BrandColorsProvider
import ixvitra.LanreZoAssetsProvider
import retrofit2.CallAdapter
import analytics.CompositeAnalytics
import app.api2.ApiClient
import app.changeevent.UserAgentProvider
import app.changeevent.AccessTokenProvider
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
import app.setup.VideoComponent
import app.setup.VideoGraph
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
import android.content.Context
import android.net.ConnectivityManager
import app.account2.AccountEmailRepository
import app.account2.AccountEmailsSyncer
import app.campaign2.CampaignActivityFetcher
import app.campaign2.CampaignActivityFetcher2
import app.campaign2.CampaignDetailsFetcher
import app.campaign2.EmailActivityResendFetcher
import app.campaign2.EmailActivityUpdater
import app.campaign2.EmailSendAllowanceFetcher
import app.campaign2.RecentCampaignsQuery
import app.campaign2.ResendActivityUseCase
import app.campaign2.ValueSupplier
import app.contacts3.ContactListChangeNotifier
import app.contacts3.ContactListCreator
import app.contacts3.ContactListGateway
import app.contacts3.ContactListUpdater
import app.contacts3.ContactsCountFetcher
import app.campaign.CampaignPrivileges
import app.dashboard.CampaignsDashboardFragment
import app.dashboard.DashboardRegistryFactory
import app.di.providers.SmsCampaignsModule
import app.dorsatec.DorsaTecActivityStore
import app.campaign.analytics.EmailCampaignDetailsScreen
import app.di2.CampaignUseCases as ScreenCampaignUseCases
import app.di2.ContactUseCases
import app.di2.ContentGeneratorUseCases
import app.email.ContentRecommendationRepository
import app.email.FeedbackSubmitter
import app.generator.ContentGeneratorProvider
import app.home.HomeFragment
import app.home.HomeUseCases
import app.library.LibraryFileDeleter
import app.library.LibraryFileFetcher
import app.library.LibraryUploadAwaiter
import app.library.LibraryUseCases
import app.library.LocalImageUploader
import app.library.RemoteFileUploader
import app.service.AccountInfoSynchronizer
import app.service.ObriLixPreviewFetcher
import app.settings.PreferencesAccountSettings
import app.social3.CachedFileChecker
import app.social3.CachedMediaResolver
import app.social3.ContentFileDeleter
import app.social3.ContentUriCacheCopier
import app.social3.DeleteSocialPostUseCase
import app.social3.FeatureAllowanceUseCase
import app.social3.FileUriProvider
import app.social3.IsConnectedCallback
import app.social3.MediaFileInfoReader
import app.social3.MediaValidator
import app.social3.PostByIdFetcher
import app.social3.PostDetailsRepository
import app.social3.PostUpdater
import app.social3.SocialPostCreator
import app.social3.TooltipUseCase
import app.social3.UploadUrlFetcher
import app.social3.VideoFileUploader
import app.social3.VideoThumbnailExtractor
import app.social3.VideoUrlChecker
import app.telronia.EmailPreviewService
import app.telronia.ObriLixService
import app.telronia.TextAndImageService
import app.telronia.TextOnlyService
import account2.UserInfoLoader
import campaigns.dashboard.CampaignUseCases as CampaignListUseCases
import com.melvevex.dmarc.EmailAuthInfoConfig
import okhttp3.OkHttpClient
import app.address.BasicDeviceContactInfo
import app.contacts3.AdvancedEmailPermissionCheck
import app.contacts3.ContactChangeNotifier
import app.contacts3.ContactChangedEvents
import app.contacts3.ContactCollectionFetcher
import app.contacts3.ContactEmailRepository
import app.contacts3.ContactEmailSearcher
import app.contacts3.ContactFetcher
import app.contacts3.ContactImportGateway
import app.contacts3.ContactListChangedEvents
import app.contacts3.ContactListDeleter
import app.contacts3.ContactListMover
import app.contacts3.ContactListProvider
import app.contacts3.ContactLoaderImpl
import app.contacts3.ContactLookupProvider
import app.contacts3.ContactQueryWithLimit
import app.contacts3.ContactSearchRepository
import app.contacts3.ContactSmsEngagementFetcher
import app.contacts3.ContactTrackingReporter
import app.contacts3.ContactUpdater
import app.contacts3.ContactUpdater2
import app.contacts3.CustomFieldsGateway
import app.contacts3.DeviceContactsReader
import app.contacts3.InUseListsRepository
import app.contacts3.PermissionsToSendUseCase
import app.contacts3.SmsSummaryGateway
import app.contacts3.TrackingReportRepository
import app.contacts3.UriQuery
import app.contacts3.VCardImporter
import app.contacts3.VCardImporter2
import app.contacts3.WidgetRefresherImpl
import contacts.dashboard.ContactsDashboardFragment
import refresh.SegmentListRepository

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
    private val userAgent: UserAgentProvider,
    private val token: AccessTokenProvider,
    private val accessTokens: AccessTokenCache,
    private val remoteParameters: CompositeConfigSource,
    private val appStartup: AppStartup,
    private val consentManager: ConsentManager,
    apiFor: (Account, List<CallAdapter.Factory>) -> ApiClient,
) : SessionComponent, AppComponent by parent, EditorInjector {
    /** Every gateway call feeds the breaker; its state changes reach the dashboard's server-down banner. */
    private val circuitStates = PublishSubject.create<CircuitBreaker.StateTransition>()
    /**
     * Built when api is first built, and api is the only place here that wraps it in a call
     * adapter. The transition listener is attached before any call can reach the breaker, so no
     * transition (for example CLOSED to OPEN) escapes circuitStates. Observers of that
     * PublishSubject still see only transitions that happen after they subscribe.
     */
    private val circuitBreaker by lazy {
        CircuitBreaker.ofDefaults("app-gateway-circuit-breaker").also { breaker ->
            breaker.eventPublisher.onStateTransition { circuitStates.onNext(it.stateTransition) }
        }
    }
    // Rate limiting (429) and server errors (5xx) count as failed calls.
    private val api by lazy {
        // The lambda is the adapter's success test for each HTTP response. A 404 passes both
        // checks and counts as a success. A 429 fails the first check and a 503 fails the second,
        // so both count as failures. apiFor receives this single adapter factory with the account,
        // and the resulting client is built once and reused by every member below that reads api.
        apiFor(account, listOf(CircuitBreakerCallAdapter.of(circuitBreaker) { it.code() != 429 && it.code() < 500 }))
    }
    /**
     * The account's feature access service, built once per session. Its store sits on a DataStore
     * created for this app and account, serialized with moshi, and it also reads remoteParameters
     * and two account APIs. The same instance is returned by getApiService and passed to the
     * dashboards, settings screens, sync and the send-allowance check.
     */
    private val drasaRel by lazy {
        // The empty anonymous AllAccountInfo has no overrides, so any members that interface
        // declares must come with defaults.
        DrasaRelFactory.createDrasaRel(
            app,
            object : DrasaRelService.AllAccountInfo {},
            DrasaRelFactory.createDrasaRelStore(DrasaRelFactory.createDataStore(app, account), moshi),
            remoteParameters,
            api.accountApi,
            api.accountServiceLegacy,
        )
    }

    /**
     * Each get() builds a new WorkerGraph over the shared api and sessionManager, so no two
     * injections share a WorkerGraph instance.
     */
    override fun featureComponentProvider(): Provider<WorkerInjector> = Provider { WorkerGraph(api, sessionManager) }

    /**
     * Likewise, a new SocialGraph is built for each get(). It is built only from app-wide inputs
     * given to this graph and never reads api.
     */
    override fun socialScreenInjectorProvider(): Provider<SocialScreenInjector> =
        Provider { SocialGraph(moshi, appPreferences, analytics, userAgent, token, remoteParameters) }

    /**
     * A new anonymous flusher is returned on each call. Its flush() only delegates to
     * DebugLog.flush() and reads none of this graph's properties.
     */
    override fun pendingFlusher(): SessionComponent.PendingFlusher = object : SessionComponent.PendingFlusher {
        override suspend fun flush() = DebugLog.flush()
    }

    /**
     * The same drasaRel instance on every call; whichever reader comes first in this graph builds
     * it.
     */
    override fun getApiService() = drasaRel

    /**
     * Builds a new use case and repository pair on every call, both over the session's
     * clientAccessApi and moshi.
     */
    override fun accountStatus() = CheckClientAccessUseCase(ClientAccessRepositoryImpl(api.clientAccessApi, moshi))

    /**
     * The account's preference store: AccountPrefs and every AccountPreferenceFactory preference
     * below are built on this one instance.
     */
    private val accountPreferences by lazy { AccountPreferences(account, app) }
    /**
     * userPreferences wraps the account store with moshi. It is handed to uploads, billing
     * country, push and most screens.
     */
    private val userPreferences by lazy { AccountPrefs(moshi, accountPreferences) }
    /**
     * basicUserInfo, accountStatusPref and lanreZoAssets are each made once and shared. Some other
     * AccountPreferenceFactory calls below are repeated at each site that needs them.
     */
    private val basicUserInfo by lazy { AccountPreferenceFactory.basicLoggedInUser(accountPreferences, moshi) }
    private val accountStatusPref by lazy { AccountPreferenceFactory.accountStatus(accountPreferences, moshi) }
    private val lanreZoAssets by lazy { AccountPreferenceFactory.lanreZoAssets(accountPreferences, moshi) }
    /**
     * Campaign change bus for this session. It is passed to CampaignManager, the email activity
     * updater and resend use cases, ObriLix creation and renaming, social post updates and
     * deletes, the email details screen and a content generator service. The campaigns tab and
     * schedule step read it through hide(). A new session builds a new subject, so events do not
     * cross from one account's graph to another's.
     */
    private val campaignChanged by lazy { PublishSubject.create<ChangeEvent>() }
    /**
     * One CampaignManager per session. The overlay handler, email details, the home, campaigns and
     * schedule screens, the combination editor and document saving all share it, so all of them
     * report through the same campaignChanged.
     */
    private val campaigns by lazy {
        CampaignManager(api.campaignActivitiesApi, api.obriLixApi, api.authoringApi, api.trackingApi, campaignChanged)
    }
    /**
     * Paged campaign search shared by the legacy dashboard, the notifications worker, the home use
     * cases and the campaign list use cases.
     */
    private val campaignPages by lazy { CampaignSearchRepository(api.campaignActivitiesApi) }
    /**
     * Account info manager over an AccountState of six stored preferences. The same instance
     * serves as userAccessValidator, userAccountInfoManager and the privilege source for
     * CampaignPrivileges and the content generator access checks across the screens.
     */
    private val userAccountInfo by lazy {
        val state = AccountState(
            accountStatusPref, AccountPreferenceFactory.accountInformationSummary(accountPreferences, moshi),
            AccountPreferenceFactory.accountEmails(accountPreferences, moshi), AccountPreferenceFactory.privileges(accountPreferences),
            AccountPreferenceFactory.entitlements(accountPreferences, moshi), lanreZoAssets,
        )
        // The manager receives lanreZoAssets both inside the state and directly, together with two
        // providers over the same lanreZoService, one for brand colors and one for assets.
        UserAccountInfoManager(
            sessionManager, userPreferences, state, api.accountServiceLegacy, api.accountApi, analytics, remoteParameters,
            lanreZoAssets, BrandColorsProvider(api.lanreZoService), LanreZoAssetsProvider(api.lanreZoService),
        )
    }
    /** The account's own database, named as ToolkitDb.deleteAccountDatabases finds it. */
    private val database by lazy {
        // One adapter instance serves every date column in every table adapter below.
        val date = TypeAdapters.dateAdapter
        // Database file name per account and environment. Username user1 with environment qa gives
        // user1_qa.sqlite; with a null or empty environment it gives user1.sqlite. The same
        // username in two environments therefore gets two files.
        val name = if (account.environment.isNullOrEmpty()) account.username else "${account.username}_${account.environment}"
        // Reading database creates the SQLite driver for that file. Uploads, the contact list
        // saver and the social profile store all take their query objects from this one instance.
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
    /**
     * Library upload repository shared by sync, the image picker and video sub-graphs, the
     * combination editor and document saving. Reading it builds the database.
     */
    private val uploads by lazy {
        UploadRepository(app, api.libraryApi, api.quaneTorApi, userPreferences, database.libraryQueries, database.socialQueries)
    }
    /**
     * Contact list change bus. The contact list sync's saver, the contacts dashboard's list
     * notifiers and deleter, and both ContactUseCases sets share it, and the contacts dashboard
     * reads it through hide().
     */
    private val contactListChanged by lazy { PublishSubject.create<ChangeEvent>() }
    /**
     * Library change bus; in this class it is handed only to SyncManager.
     */
    private val libraryChanged by lazy { PublishSubject.create<ChangeEvent>() }
    /**
     * Built once from account sync, contact list sync and three library syncs, all over the same
     * uploads repository. Reading syncManager builds drasaRel, uploads and the database, because
     * both the contact list saver and uploads need database queries.
     */
    private val syncManager by lazy {
        // Account sync is given the same basicUserInfo, accountStatusPref and lanreZoAssets
        // instances the screens read, plus drasaRel, so building syncManager also builds drasaRel.
        val accountSync = AccountSyncUseCase(
            api.accountServiceLegacy, api.accountApi, api.lanreZoService,
            AccountPreferenceFactory.accountInformationSummary(accountPreferences, moshi), basicUserInfo, accountStatusPref,
            AccountPreferenceFactory.accountEmails(accountPreferences, moshi), lanreZoAssets,
            AccountPreferenceFactory.entitlements(accountPreferences, moshi), AccountPreferenceFactory.emailAuthGroupKey(accountPreferences),
            analytics, drasaRel,
        )
        // The contact list sync keeps its last download date in the account preferences and saves
        // into the contacts table through a saver that holds contactListChanged.
        val contactListSync = SyncContactLists(
            AccountPreferenceFactory.lastContactListDownloadDate(accountPreferences, moshi),
            ContactListsRepository(api.contactsService), ContactListSaver(database.contactQueries, contactListChanged),
        )
        SyncManager(
            accountSync, contactListSync, contactListChanged, libraryChanged,
            LibraryFilesSync(api.libraryApi, uploads), FolderSync(api.libraryApi, uploads), LibraryInfoSync(api.libraryApi, uploads),
        )
    }
    /**
     * BulkActivityPoller is built over pending bulk activities stored in the account preferences,
     * syncManager, the contacts activity gateway and an ActivityVisibilityTracker. The legacy and
     * contacts dashboards both receive this one instance.
     */
    private val bulkActivities by lazy {
        BulkActivityPoller(
            AccountPreferenceFactory.pendingBulkActivities(accountPreferences, moshi), syncManager,
            ActivityGateway(api.contactsService), ActivityVisibilityTracker(app),
        )
    }
    /**
     * NotificationManagerCompat for the app context, shared by pushManager and the legacy
     * dashboard.
     */
    private val notificationManager by lazy { NotificationManagerCompat.from(app) }

    /**
     * Injects the send-test-email overlay through ServiceBindings' static setters. The session's
     * CampaignManager, syncManager, account info and preferences go in, along with fontManager(),
     * which this class does not define and resolves through its supertypes.
     */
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
        // The social account repository sits on a DataStore created for this app and account, so
        // each account keeps its own connected profiles.
        SocialModule.provideSocialAccountsRepository(SocialModule.provideSocialAccountsDataStore(app, account), moshi)
    }
    private val socialProfiles by lazy {
        // Seven social use cases. All but the first work over the session's socialApi and the one
        // profile store; the authorization URL use case instead builds a ConnectPageTokenService
        // for the base URL of the account's environment.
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

    /**
     * Returns the same socialProfiles instance that the account screens, home, campaigns and
     * creation screens receive.
     */
    override fun socialProfileUseCases(): SocialProfileUseCases = socialProfiles

    // account:
    private val planDetails by lazy { PlanDetailsFetcher(api.planDetailsApi) }
    /**
     * planDetails and userRoles are shared by the account settings, cancellation and plans use
     * cases, and planDetails is also passed to the consent handler.
     */
    private val userRoles by lazy { UserRolesFetcher(api.customerApi) }
    /**
     * billingCountry reads the account preferences. It and supportPhoneNumbers are shared by the
     * cancellation and plans use cases.
     */
    private val billingCountry by lazy { AccountBillingCountryCode(userPreferences) }
    private val supportPhoneNumbers by lazy { SupportPhoneNumbers(remoteParameters) }
    /**
     * Account settings use cases. The last-account lookup uses getAccountSelector(), which comes
     * through this graph's supertypes, and logout and account removal both go through
     * sessionManager.
     */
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
    /**
     * Cancellation use cases: reasons and submission share cancellationApi, while the end date and
     * cancellation status share billingApi.
     */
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
    /**
     * Plans and features use cases. Plan data comes from remoteParameters parsed with moshi, and
     * the Play Store country comes from a BillingCountryRepository on the app context.
     */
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

    /**
     * One PushManager per session, built with an AccountManager over the account selector and this
     * account's preferences. pushManager() returns it, and the legacy dashboard receives it.
     */
    private val pushManager by lazy {
        PushManager(appPreferences, notificationManager, accessTokens, AccountManager(getAccountSelector(), userPreferences),
            app, remoteParameters)
    }

    /**
     * Overrides the parent's pushManager(), so callers of this graph get the session's instance.
     */
    override fun pushManager(): PushManager = pushManager

    /**
     * Notification scheduler over the app's WorkManager instance, app preferences and remote
     * parameters; the legacy dashboard receives it as localNotificationsManager.
     */
    private val notificationScheduler by lazy { NotificationScheduler(WorkManager.getInstance(app), appPreferences, remoteParameters) }

    /**
     * Field injection of the legacy dashboard. Session singletons such as sync, bulk activities,
     * push, account info and the circuit breaker are shared, while PermissionManager,
     * CustomTabsHelper and the AccountInfoAggregator are created anew for each call.
     */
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
        // The dashboard gets the breaker itself and, on the next line, the transition stream.
        // hide() lets it observe circuitStates without being able to push into it.
        target.circuitBreaker = circuitBreaker
        target.circuitBreakerObserver = circuitStates.hide()
        target.getUserUseCase = AccountInfoAggregator(basicUserInfo, api.accountServiceLegacy)
        // Unlike the other readers, this dashboard receives campaignChanged itself rather than a
        // hidden view.
        target.campaignChangedSubject = campaignChanged
        target.getCampaignsUseCase = campaignPages
        target.localNotificationsManager = notificationScheduler
        target.drasaRel = drasaRel
        @Suppress("UNCHECKED_CAST")
        target.basicUserInfoPref = basicUserInfo as Preference<BasicUserInfo>
        target.consentManager = consentManager
        target.remoteParameters = remoteParameters
    }

    /**
     * Contact change bus; in this class only the contacts dashboard's notifiers and event use case
     * touch it.
     */
    private val contactChanged by lazy { PublishSubject.create<ChangeEvent>() }

    /**
     * Builds a fresh set of contact use cases for each injected fragment, all over
     * api.contactsService. The change buses and bulkActivities are the session's shared instances.
     */
    override fun injectContactsDashboard(target: ContactsDashboardFragment) {
        val contacts = api.contactsService
        // These notifier wrappers go to the create, update and delete use cases below, so each of
        // those use cases holds the shared contact and list buses.
        val contactChanges = ContactChangeNotifier(contactChanged)
        val listChanges = ContactListChangeNotifier(contactListChanged)
        val widgets = WidgetRefresherImpl(app)
        val engagements = TrackingReportRepository(api.trackingApi, api.campaignActivitiesApi)
        val smsEngagements = ContactSmsEngagementFetcher(contacts)
        val deviceContacts = DeviceContactsReader(app.contentResolver)
        target.getContactByEmailUseCase = ContactEmailSearcher(contacts)
        target.updateContactListUseCase = ContactListUpdater(contacts, listChanges)
        target.getContactsUseCase = ContactCollectionFetcher(contacts)
        target.getCustomFieldsUseCase = CustomFieldsGateway(contacts)
        target.filterContactsUseCase = ContactSearchRepository(contacts)
        target.contactListEventsUseCase = ContactListChangedEvents(contactListChanged)
        target.contactEventsUseCase = ContactChangedEvents(contactChanged)
        target.emailEngagementSummaryUseCase = ContactTrackingReporter(api.trackingApi)
        // Adapts the repository method to the ContactQueryWithLimit interface, passing id, cursor
        // and limit straight through.
        target.contactEngagementUseCase = ContactQueryWithLimit { id, cursor, limit -> engagements.getTrackingActivities(id, cursor, limit) }
        target.smsEngagementSummaryUseCase = SmsSummaryGateway(api.trackingApi)
        target.smsEngagementHistoryUseCase = ContactLookupProvider { id -> smsEngagements.getSmsEngagements(id) }
        // This check answers false whatever it is asked.
        target.hasAdvancedEmailPermissionsUseCase = AdvancedEmailPermissionCheck { false }
        // Reads the SharedPreferences file named after the package plus _preferences, which is the
        // name Android's default shared preferences use, in private mode.
        target.permissionsToSendUseCase = PermissionsToSendUseCase(app.getSharedPreferences("${app.packageName}_preferences", Context.MODE_PRIVATE))
        target.deleteContactListUseCase = ContactListDeleter(contacts, contactListChanged)
        target.filterDeviceContactsUseCase = ContactEmailRepository(app.contentResolver)
        // A new VCardImporter2 is created on each call for the given uri.
        target.filterVCardContactsUseCase = UriQuery { uri -> VCardImporter2(app.contentResolver).importVCard(uri) }
        // Each element of the given list is cast to BasicDeviceContactInfo before loading; an
        // element of any other type throws ClassCastException.
        target.getDeviceContactsForImportUseCase =
            ContactListProvider { list -> deviceContacts.loadDeviceContacts(list.map { it as BasicDeviceContactInfo }) }
        target.uploadContactsUseCase = ContactImportGateway(contacts)
        target.remoteParameters = remoteParameters
        target.analytics = analytics
        target.createContactUseCase = ContactUpdater(contacts, widgets, contactChanges, listChanges)
        // startupConfig() is not defined in this class; it resolves through the graph's supertypes
        // and also feeds the image picker and the web view clients.
        target.crashReporting = startupConfig()
        // A separate ContactUseCases from the session's contactUseCases property, built over the
        // same services and contactListChanged.
        target.contactsUseCase = ContactUseCases(ContactListCreator(contacts, contactListChanged), ContactListGateway(contacts),
            ContactListUpdater(contacts, listChanges), SegmentListRepository(api.segmentApi), ContactListsRepository(contacts))
        target.getContactListUseCase = ContactListGateway(contacts)
        target.updateContactUseCase = ContactUpdater2(contacts, contactChanges, listChanges)
        target.getContactListsUseCase = ContactListsRepository(contacts)
        target.deleteContactUseCase = ContactLoaderImpl(contacts, widgets, contactChanges, listChanges)
        target.createContactListUseCase = ContactListCreator(contacts, contactListChanged)
        target.getInUseContactListsUseCase = InUseListsRepository(contacts)
        target.getContactUseCase = ContactFetcher(contacts)
        target.copyContactsUseCase = ContactListMover(contacts)
        target.getContactDetailsFromVCardUriUseCase = VCardImporter(app.contentResolver)
        target.bulkActivityMonitor = bulkActivities
        target.contactListEvents = contactListChanged.hide()
        target.appPreferences = appPreferences
        // The dashboard gets the app's WorkManager directly rather than a session object.
        target.workManager = WorkManager.getInstance(app)
    }

    /**
     * Injects the reporting dashboard through ViewHolderSetters' static setters: three
     * repositories over the campaign search, industry averages and email reporting APIs, plus
     * analytics and the stored account summary.
     */
    override fun injectRemoteConfig(fragment: ReportingDashboardFragment) {
        ViewHolderSetters.setLayer(fragment, CampaignsRepositoryImpl(api.campaignSearchApi))
        ViewHolderSetters.setStyle(fragment, BeldetoRepositoryImpl(api.industryAveragesApi))
        ViewHolderSetters.setMode(fragment, EmailReportingRepositoryImpl(api.emailReportingSummaryApi))
        ViewHolderSetters.setTransform(fragment, analytics)
        // The account summary preference is requested from AccountPreferenceFactory again here
        // rather than reusing accountInfoPref.
        ViewHolderSetters.setScene(fragment, AccountPreferenceFactory.accountInformationSummary(accountPreferences, moshi))
    }

    /**
     * Field injection of the notifications worker; it receives the access token cache as dataStore
     * and appStartup as applicationManager.
     */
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
        // The lambda defers reading syncManager until the picker invokes it. api, uploads and
        // userAccountInfo are the session's shared instances.
        ImagePickerGraph(app, moshi, appPreferences, startupConfig(), api, account, uploads, userAccountInfo) { syncManager }
    }

    /**
     * Every component this provider hands out is backed by the one imagePicker graph, because the
     * factory returns the lazy property rather than a new graph.
     */
    override fun imagePickerComponentProvider(): Provider<ImagePickerComponent> =
        ComponentProvider.create { ImagePickerGraph.Factory { imagePicker } }


    /**
     * Injects the account details screen through AccountDetailsInjector's static setters. The
     * settings, cancellation and plans use cases, drasaRel and socialProfiles are session
     * singletons, while CustomTabsHelper, NotificationUseCases and LinkOpeningWebViewClient are
     * created per call.
     */
    override fun inject(activity: AccountDetailsActivity) {
        AccountDetailsInjector.injectAccountSettingsUseCases(activity, accountSettingsUseCases)
        AccountDetailsInjector.injectAnalytics(activity, analytics)
        AccountDetailsInjector.injectAppLoginManager(activity, sessionManager)
        AccountDetailsInjector.injectBasicUserInfoPref(activity, basicUserInfo)
        AccountDetailsInjector.injectCancelSubscriptionUseCases(activity, cancelSubscriptionUseCases)
        AccountDetailsInjector.injectConsentManager(activity, consentManager)
        AccountDetailsInjector.injectCustomTabConnector(activity, CustomTabsHelper())
        AccountDetailsInjector.injectDrasaRel(activity, drasaRel)
        AccountDetailsInjector.injectNotificationUseCases(activity, NotificationUseCases(AppPreferencesWrapper(appPreferences)))
        AccountDetailsInjector.injectPlansAndFeaturesUseCases(activity, plansAndFeaturesUseCases)
        AccountDetailsInjector.injectRemoteParameters(activity, remoteParameters)
        // The web view client wraps startupConfig() and is new for each injection.
        AccountDetailsInjector.injectSafeTranscendWebViewClient(activity, LinkOpeningWebViewClient(startupConfig()))
        AccountDetailsInjector.injectSocialProfileUseCases(activity, socialProfiles)
    }

    /**
     * Mirrors inject(AccountDetailsActivity) setter for setter, through AccountSettingsInjector,
     * so both screens share the same session use cases.
     */
    override fun injectAccountSettings(activity: AccountSettingsActivity) {
        AccountSettingsInjector.injectAccountSettingsUseCases(activity, accountSettingsUseCases)
        AccountSettingsInjector.injectAnalytics(activity, analytics)
        AccountSettingsInjector.injectAppLoginManager(activity, sessionManager)
        AccountSettingsInjector.injectBasicUserInfoPref(activity, basicUserInfo)
        AccountSettingsInjector.injectCancelSubscriptionUseCases(activity, cancelSubscriptionUseCases)
        AccountSettingsInjector.injectConsentManager(activity, consentManager)
        AccountSettingsInjector.injectCustomTabConnector(activity, CustomTabsHelper())
        AccountSettingsInjector.injectDrasaRel(activity, drasaRel)
        AccountSettingsInjector.injectNotificationUseCases(activity, NotificationUseCases(AppPreferencesWrapper(appPreferences)))
        AccountSettingsInjector.injectPlansAndFeaturesUseCases(activity, plansAndFeaturesUseCases)
        AccountSettingsInjector.injectRemoteParameters(activity, remoteParameters)
        AccountSettingsInjector.injectSafeTranscendWebViewClient(activity, LinkOpeningWebViewClient(startupConfig()))
        AccountSettingsInjector.injectSocialProfileUseCases(activity, socialProfiles)
    }

    // hometab:
    private val accountInfoPref by lazy { AccountPreferenceFactory.accountInformationSummary(accountPreferences, moshi) }
    /**
     * accountInfoPref, accountEmailsPref and emailAuthGroupPref are shared handles to these stored
     * values for the home, campaigns and schedule screens.
     */
    private val accountEmailsPref by lazy { AccountPreferenceFactory.accountEmails(accountPreferences, moshi) }
    private val emailAuthGroupPref by lazy { AccountPreferenceFactory.emailAuthGroupKey(accountPreferences) }
    /** The content generator's calls go out under the account id the account summary stored. */
    private val accountId: () -> String? = { accountInfoPref.get()?.accountId?.toString() }
    /**
     * SMS activity store over the SMS activity and tracking APIs; the registry's SMS item and SMS
     * details screen share it.
     */
    private val smsActivities by lazy { DorsaTecActivityStore(api.smsActivityApi, api.trackingApi) }
    /**
     * Not lazy: the SMS module object is created with the graph, but its factories are called only
     * when campaignRegistry is first read.
     */
    private val smsCampaigns = SmsCampaignsModule()
    /**
     * Registry for the Campaigns tab: three item factories (SMS, social, and the email one from
     * CampaignScreenFactory, which renders 80 x 110 dp thumbnails) and three details screens. It
     * reads emailCampaignDetails and socialPostUseCases, which are declared further down. That
     * works only because both are lazy and are resolved when the registry is first read.
     */
    private val campaignRegistry by lazy {
        val social = social3.SocialCampaignsModule()
        val socialPostDetails = PostDetailsRepository(api.socialApi)
        // The social item and the social details screen share one PostDetailsRepository made here,
        // separate from the one inside socialPostUseCases.
        DashboardRegistryFactory().createRegistry(
            setOf(smsCampaigns.provideSmsDashboardItemFactory(smsActivities), social.provideSocialDashboardItemFactory(socialPostDetails),
                CampaignScreenFactory().dashboardItemFactory(ThumbnailRetriever(api.thumbnailApi), ObriLixActivityService(api.obriLixApi, api.trackingApi))),
            setOf(smsCampaigns.provideSmsDetailsScreenFactory(analytics, smsActivities), emailCampaignDetails,
                social.provideSocialDetailsScreenFactory(analytics, socialPostDetails, socialPostUseCases)),
        )
    }
    /**
     * Email details screen. Reading it builds campaignUseCases to get the delete
     * resend-to-non-openers use case, and it shares campaigns and campaignChanged with the rest of
     * the session.
     */
    private val emailCampaignDetails by lazy {
        EmailCampaignDetailsScreen.create(api.obriLixApi, campaigns, api.campaignActivitiesApi, api.trackingApi, campaignChanged,
            campaignUseCases.deleteResendToNonOpenersUseCase, analytics, remoteParameters, drasaRel, userAccountInfo)
    }
    /**
     * One campaign activity fetcher, shared by the resend use case, CampaignActivityFetcher2 and
     * campaignUseCases itself.
     */
    private val campaignActivity by lazy { CampaignActivityFetcher(api.obriLixApi) }
    /**
     * Built from thirteen parts. The email details screen and the home, campaigns, schedule and
     * recommender screens take individual members from it, and its updater, resend and activity
     * fetcher parts are handed campaignChanged.
     */
    private val campaignUseCases by lazy {
        ScreenCampaignUseCases(
            ObriLixPreviewFetcher(api.obriLixApi), AccountEmailsSyncer(api.accountServiceLegacy, accountEmailsPref),
            AccountInfoSynchronizer(accountInfoPref, api.accountServiceLegacy), campaigns, FeedbackSubmitter(api.obriLixApi),
            EmailActivityUpdater(api.obriLixApi, campaignChanged), EmailActivityResendFetcher(api.obriLixApi),
            ResendActivityUseCase(api.obriLixApi, campaignActivity, campaignChanged),
            CampaignActivityFetcher2(api.obriLixApi, campaignActivity, campaignChanged), EmailSendAllowanceFetcher(drasaRel),
            ContentRecommendationRepository(api.obriLixApi), AccountEmailRepository(api.accountServiceLegacy, userPreferences),
            campaignActivity,
        )
    }
    /**
     * Shared contact use cases for the home, campaigns and schedule screens; the contacts
     * dashboard builds its own set instead.
     */
    private val contactUseCases by lazy {
        ContactUseCases(
            ContactListCreator(api.contactsService, contactListChanged), ContactListGateway(api.contactsService),
            ContactListUpdater(api.contactsService, ContactListChangeNotifier(contactListChanged)),
            SegmentListRepository(api.segmentApi), ContactListsRepository(api.contactsService),
        )
    }
    /**
     * All four generator services call the content optimization API with accountId. Because
     * accountId is a lambda, they read the stored summary when they invoke it, not when this
     * property is built. ObriLixService is also given campaignChanged.
     */
    private val contentGeneratorUseCases by lazy {
        ContentGeneratorUseCases(
            TextOnlyService(accountId, api.contentOptimizationApi), TextAndImageService(accountId, api.contentOptimizationApi),
            EmailPreviewService(accountId, api.contentOptimizationApi),
            ObriLixService(accountId, campaignChanged, api.contentOptimizationApi),
        )
    }
    /**
     * Social post use cases. Updates and deletes are given campaignChanged, and TooltipUseCase
     * works over appPreferences.
     */
    private val socialPostUseCases by lazy {
        SocialModule.provideSocialPostUseCases(
            PostDetailsRepository(api.socialApi), PostByIdFetcher(api.socialApi), SocialPostCreator(api.socialApi),
            PostUpdater(api.socialApi, campaignChanged), DeleteSocialPostUseCase(api.socialApi, campaignChanged),
            TooltipUseCase(appPreferences),
        )
    }
    private val socialVideoUseCases by lazy {
        // The connectivity service is looked up once; the IsConnectedCallback below asks it for
        // isActiveNetworkMetered on each call.
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Video use cases over helpers bound to the app context. The uploader and the URL checker
        // each get their own OkHttpClient, and the media validator is an anonymous object with no
        // overrides.
        SocialModule.provideSocialVideoUseCases(
            FeatureAllowanceUseCase(drasaRel), UploadUrlFetcher(api.socialApi), VideoFileUploader(app, OkHttpClient()),
            MediaFileInfoReader(app), VideoThumbnailExtractor(app), ContentFileDeleter(app.contentResolver),
            object : MediaValidator {}, VideoUrlChecker(OkHttpClient()), CachedFileChecker(app), CachedMediaResolver(app),
            FileUriProvider(app), IsConnectedCallback { connectivity.isActiveNetworkMetered }, ContentUriCacheCopier(app),
        )
    }
    private val libraryUseCases by lazy {
        // One remote uploader serves both direct uploads and LocalImageUploader, which is built on
        // top of it.
        val upload = RemoteFileUploader(api.libraryFileApi)
        // The last argument is a new PublishSubject private to these library use cases, not
        // libraryChanged.
        LibraryUseCases(
            LibraryFileFetcher(api.libraryFileApi), upload, LocalImageUploader(app, app.contentResolver, upload),
            LibraryUploadAwaiter(api.libraryFileApi), LibraryFileDeleter(api.libraryFileApi), PublishSubject.create(),
        )
    }
    /**
     * Parsed once, on first read, from remoteParameters and kept for the life of this graph, so
     * later remote changes do not reach it.
     */
    private val contentGeneratorConfig by lazy { ContentGeneratorProvider().parseContentGeneratorConfig(remoteParameters) }

    /**
     * Field injection of the home tab. Most values are members of the shared campaignUseCases,
     * contactUseCases and contentGeneratorUseCases, so the home tab, the campaigns tab and the
     * schedule step act on the same instances and buses.
     */
    override fun inject(fragment: HomeFragment) {
        // The lazy is read once into a local, and the assignments below take their members from
        // that one instance.
        val useCases = campaignUseCases
        fragment.userAgent = userAgent
        fragment.socialAppPreferences = appPreferences
        fragment.remoteParameters = remoteParameters
        fragment.drasaRel = drasaRel
        fragment.getObriLixPreviewUseCase = useCases.getObriLixPreviewUseCase
        fragment.userAccessValidator = userAccountInfo
        fragment.generateTextUseCase = contentGeneratorUseCases.generateTextUseCase
        fragment.generateEmailTextUseCase = contentGeneratorUseCases.generateEmailTextUseCase
        fragment.generateEmailPreviewUseCase = contentGeneratorUseCases.generateEmailPreviewUseCase
        fragment.generateObriLixUseCase = contentGeneratorUseCases.generateObriLixUseCase
        fragment.getAccountEmailAddressesUseCase = useCases.getAccountEmailAddressesUseCase
        fragment.addOrUpdatePhysicalAddressUseCase = useCases.addOrUpdatePhysicalAddressUseCase
        fragment.getCampaignActivityUseCase = useCases.getCampaignActivityUseCase
        fragment.getSubjectPreheaderRecsUseCase = useCases.getSubjectPreheaderRecsUseCase
        fragment.submitEmailRecFeedbackUseCase = useCases.submitEmailRecFeedbackUseCase
        fragment.sendVerificationEmailUseCase = useCases.sendVerificationEmailUseCase
        fragment.createContactListUseCase = contactUseCases.createContactListUseCase
        fragment.getContactListUseCase = contactUseCases.getContactListUseCase
        fragment.getContactListsUseCase = contactUseCases.getContactListsUseCase
        fragment.saveCampaignDetailsUseCase = useCases.saveCampaignDetailsUseCase
        fragment.createResendToNonOpenersUseCase = useCases.createResendToNonOpenersUseCase
        fragment.deleteResendToNonOpenersUseCase = useCases.deleteResendToNonOpenersUseCase
        fragment.getResendToNonOpenersUseCase = useCases.getResendToNonOpenersUseCase
        fragment.checkEmailSendAllowanceUseCase = useCases.checkEmailSendAllowanceUseCase
        fragment.getSegmentsUseCase = contactUseCases.getSegmentsUseCase
        fragment.updateContactListUseCase = contactUseCases.updateContactListUseCase
        // These access checks are built anew per injection over userAccountInfo;
        // CampaignPrivileges below is built the same way.
        fragment.contentGeneratorPrivileges = ContentGeneratorProvider().createUserAccess(userAccountInfo)
        fragment.accountStatusPref = accountStatusPref
        fragment.authEmailGroupPref = emailAuthGroupPref
        fragment.contentGeneratorConfig = contentGeneratorConfig
        fragment.emailAuthInfoConfig = EmailAuthInfoConfig.defaultConfig
        fragment.overlayUserPreferences = userPreferences
        fragment.basicUserInfoPref = basicUserInfo
        fragment.accountEmailsPref = accountEmailsPref
        fragment.accountInfoPref = accountInfoPref
        fragment.appLoginManager = sessionManager
        fragment.campaignsUserPreferences = userPreferences
        fragment.saveAndScheduleCampaignUseCase = campaigns
        fragment.campaignPrivileges = CampaignPrivileges(userAccountInfo)
        fragment.moshi = moshi
        fragment.socialPostUseCases = socialPostUseCases
        fragment.socialProfileUseCases = socialProfiles
        fragment.socialVideoUseCases = socialVideoUseCases
        fragment.myLibraryUseCases = libraryUseCases
        fragment.analytics = analytics
        // HomeUseCases mixes shared members (the email address and verification use cases and
        // campaignPages) with objects created for this fragment alone.
        fragment.useCases = HomeUseCases(
            AccountInfoProvider(api.accountServiceLegacy, userPreferences), useCases.getAccountEmailAddressesUseCase,
            useCases.sendVerificationEmailUseCase, ContactsCountFetcher(api.contactsService), campaignPages,
            PreferencesAccountSettings(userPreferences), UserInfoLoader(userPreferences, api.accountServiceLegacy),
        )
        fragment.userPreferences = userPreferences
        fragment.campaignUIRegistry = campaignRegistry
        fragment.campaignManager = campaigns
        // Wraps the token provider so the fragment gets a String; the cast throws
        // ClassCastException if the provider returns anything else.
        fragment.accessToken = { token.invoke() as String }
    }

    /**
     * Field injection of the campaigns tab, with the same shared use cases as the home tab plus a
     * CampaignListUseCases made for this fragment.
     */
    override fun injectMainMenu(fragment: CampaignsDashboardFragment) {
        val useCases = campaignUseCases
        fragment.userAgent = userAgent
        // The ValueSupplier lambda returns a hidden view of campaignChanged each time, so the list
        // can observe campaign changes without being able to emit them.
        fragment.campaignsViewModelUseCases = CampaignListUseCases(
            campaignPages, CampaignDetailsFetcher(api.campaignActivitiesApi), RecentCampaignsQuery(api.campaignActivitiesApi),
            ValueSupplier { campaignChanged.hide() },
        )
        fragment.getObriLixPreviewUseCase = useCases.getObriLixPreviewUseCase
        fragment.campaignUIRegistry = campaignRegistry
        fragment.generateTextUseCase = contentGeneratorUseCases.generateTextUseCase
        fragment.generateEmailTextUseCase = contentGeneratorUseCases.generateEmailTextUseCase
        fragment.generateEmailPreviewUseCase = contentGeneratorUseCases.generateEmailPreviewUseCase
        fragment.generateObriLixUseCase = contentGeneratorUseCases.generateObriLixUseCase
        fragment.getAccountEmailAddressesUseCase = useCases.getAccountEmailAddressesUseCase
        fragment.getCampaignActivityUseCase = useCases.getCampaignActivityUseCase
        fragment.saveAndScheduleCampaignUseCase = campaigns
        fragment.createResendToNonOpenersUseCase = useCases.createResendToNonOpenersUseCase
        fragment.deleteResendToNonOpenersUseCase = useCases.deleteResendToNonOpenersUseCase
        fragment.getResendToNonOpenersUseCase = useCases.getResendToNonOpenersUseCase
        fragment.checkEmailSendAllowanceUseCase = useCases.checkEmailSendAllowanceUseCase
        fragment.submitEmailRecFeedbackUseCase = useCases.submitEmailRecFeedbackUseCase
        fragment.sendVerificationEmailUseCase = useCases.sendVerificationEmailUseCase
        fragment.createContactListUseCase = contactUseCases.createContactListUseCase
        fragment.addOrUpdatePhysicalAddressUseCase = useCases.addOrUpdatePhysicalAddressUseCase
        fragment.analytics = analytics
        fragment.getContactListUseCase = contactUseCases.getContactListUseCase
        fragment.campaignManager = campaigns
        fragment.saveCampaignDetailsUseCase = useCases.saveCampaignDetailsUseCase
        fragment.getContactListsUseCase = contactUseCases.getContactListsUseCase
        // Unlike the home tab, this fragment receives the token provider itself, unwrapped.
        fragment.accessToken = token
        fragment.accountEmailsPref = accountEmailsPref
        fragment.socialAppPreferences = appPreferences
        fragment.getSubjectPreheaderRecsUseCase = useCases.getSubjectPreheaderRecsUseCase
        fragment.remoteParameters = remoteParameters
        fragment.getSegmentsUseCase = contactUseCases.getSegmentsUseCase
        fragment.drasaRel = drasaRel
        fragment.updateContactListUseCase = contactUseCases.updateContactListUseCase
        fragment.userAccessValidator = userAccountInfo
        fragment.contentGeneratorPrivileges = ContentGeneratorProvider().createUserAccess(userAccountInfo)
        fragment.campaignPrivileges = CampaignPrivileges(userAccountInfo)
        fragment.contentGeneratorConfig = contentGeneratorConfig
        fragment.emailAuthInfoConfig = EmailAuthInfoConfig.defaultConfig
        fragment.userAccountStatusPref = accountStatusPref
        fragment.authEmailGroupPref = emailAuthGroupPref
        fragment.accountInfoPref = accountInfoPref
        fragment.campaignsUserPreferences = userPreferences
        fragment.socialPostUseCases = socialPostUseCases
        fragment.socialProfileUseCases = socialProfiles
        fragment.socialVideoUseCases = socialVideoUseCases
        fragment.myLibraryUseCases = libraryUseCases
        fragment.moshi = moshi
    }

    // schedule: the create flow's schedule step (app/social/campaign/ScheduleFragment.kt), with the hometab vals above

    override fun inject(fragment: app.social.campaign.ScheduleFragment) {
        // The schedule step is injected with the same shared use case members as the home and
        // campaigns tabs, assigned to its own field names.
        val useCases = campaignUseCases
        // Built per injection like the campaigns tab's list use cases, reading campaignChanged
        // through hide().
        fragment.campaignUseCase = CampaignListUseCases(
            campaignPages, CampaignDetailsFetcher(api.campaignActivitiesApi), RecentCampaignsQuery(api.campaignActivitiesApi),
            ValueSupplier { campaignChanged.hide() },
        )
        fragment.contactSelector = useCases.getObriLixPreviewUseCase
        fragment.campaignUIRegistry = campaignRegistry
        fragment.campaignStateHolder = contentGeneratorUseCases.generateTextUseCase
        fragment.campaignLoader = contentGeneratorUseCases.generateEmailTextUseCase
        fragment.campaignSaver = contentGeneratorUseCases.generateEmailPreviewUseCase
        fragment.campaignDraftStore = contentGeneratorUseCases.generateObriLixUseCase
        fragment.getAccountEmailAddressesUseCase = useCases.getAccountEmailAddressesUseCase
        fragment.getCampaignActivityUseCase = useCases.getCampaignActivityUseCase
        fragment.saveAndScheduleCampaignUseCase = campaigns
        fragment.createResendToNonOpenersUseCase = useCases.createResendToNonOpenersUseCase
        fragment.deleteResendToNonOpenersUseCase = useCases.deleteResendToNonOpenersUseCase
        fragment.getResendToNonOpenersUseCase = useCases.getResendToNonOpenersUseCase
        fragment.submitEmailRecFeedbackUseCase = useCases.submitEmailRecFeedbackUseCase
        fragment.sendVerificationEmailUseCase = useCases.sendVerificationEmailUseCase
        fragment.createContactListUseCase = contactUseCases.createContactListUseCase
        fragment.getContactListUseCase = contactUseCases.getContactListUseCase
        fragment.saveCampaignDetailsUseCase = useCases.saveCampaignDetailsUseCase
        fragment.getContactListsUseCase = contactUseCases.getContactListsUseCase
        fragment.analytics = analytics
        fragment.messageFactory = useCases.getSubjectPreheaderRecsUseCase
        fragment.accountRepository = campaigns
        fragment.getSegmentsUseCase = contactUseCases.getSegmentsUseCase
        fragment.accountRepository2 = token
        fragment.updateContactListUseCase = contactUseCases.updateContactListUseCase
        fragment.jsonAdapter = appPreferences
        fragment.userAccessValidator = userAccountInfo
        fragment.remoteParameters = remoteParameters
        fragment.previewUseCase = ContentGeneratorProvider().createUserAccess(userAccountInfo)
        fragment.featureFlags = userAgent
        fragment.campaignPrivileges = CampaignPrivileges(userAccountInfo)
        fragment.contentGeneratorConfig = contentGeneratorConfig
        fragment.emailAuthInfoConfig = EmailAuthInfoConfig.defaultConfig
        fragment.userAccountStatusPref = accountStatusPref
        fragment.authEmailGroupPref = emailAuthGroupPref
        fragment.accountEmailsPref = accountEmailsPref
        fragment.accountInfoPref = accountInfoPref
        fragment.notificationHelper = appPreferences
        fragment.campaignsUserPreferences = userPreferences
        fragment.addOrUpdatePhysicalAddressUseCase = useCases.addOrUpdatePhysicalAddressUseCase
        fragment.moshi = moshi
        fragment.drasaRel = drasaRel
        fragment.checkEmailSendAllowanceUseCase = useCases.checkEmailSendAllowanceUseCase
    }

    // create: the create flow (CampaignSelectionActivity and its CombinationFragment), with the hometab vals above
    override fun injectCampaignSelection(target: CampaignSelectionActivity) {
        // Injects the campaign selection activity through CampaignActivityBindings' static
        // setters. This pulls in contentGeneratorUseCases, libraryUseCases, socialPostUseCases,
        // socialVideoUseCases, syncManager and the database, whose profileQueries back the
        // SocialProfileStore.
        CampaignActivityBindings.setSettings(target, token)
        CampaignActivityBindings.setSummary(target, userAccountInfo)
        CampaignActivityBindings.setFooter(target, userAgent)
        CampaignActivityBindings.setSchedule(target, accountStatusPref)
        CampaignActivityBindings.setDraft(target, accountInfoPref)
        CampaignActivityBindings.setClient(target, analytics)
        CampaignActivityBindings.setTemplate(target, appPreferences)
        CampaignActivityBindings.setPresenter(target, CampaignNameExists(api.campaignActivitiesApi))
        CampaignActivityBindings.setCampaign(target, userPreferences)
        CampaignActivityBindings.setGeneratorConfig(target, contentGeneratorConfig)
        CampaignActivityBindings.setListener(target, ContentGeneratorProvider().createUserAccess(userAccountInfo))
        // A new ObriLixCreator per injection, given campaignChanged like the other campaign
        // writers.
        CampaignActivityBindings.setRepository(target, ObriLixCreator(api.obriLixApi, campaignChanged))
        CampaignActivityBindings.setNavigator(target, drasaRel)
        CampaignActivityBindings.setFilter(target, contentGeneratorUseCases.generateObriLixUseCase)
        CampaignActivityBindings.setSorter(target, contentGeneratorUseCases.generateEmailPreviewUseCase)
        CampaignActivityBindings.setPager(target, contentGeneratorUseCases.generateEmailTextUseCase)
        CampaignActivityBindings.setAdapter(target, contentGeneratorUseCases.generateTextUseCase)
        CampaignActivityBindings.setLogger(target, TemplatesUseCase(api.authoringApi))
        CampaignActivityBindings.setDialog(target, IndustryCategoriesProvider(remoteParameters))
        CampaignActivityBindings.setTracker(target, TemplatePreviewFetcher(api.authoringApi))
        CampaignActivityBindings.setMenu(target, SocialProfileStore(database.profileQueries))
        CampaignActivityBindings.setToolbar(target, moshi)
        CampaignActivityBindings.setBanner(target, libraryUseCases)
        CampaignActivityBindings.setDrawer(target, remoteParameters)
        CampaignActivityBindings.setProgress(target, appPreferences)
        CampaignActivityBindings.setValidator(target, socialPostUseCases)
        CampaignActivityBindings.setFormatter(target, socialProfiles)
        CampaignActivityBindings.setMapper(target, socialVideoUseCases)
        CampaignActivityBindings.setLoader(target, syncManager)
    }

    /**
     * Field injection of the combination fragment. uploads is assigned twice, as libraryManager
     * and imageLibraryRepository, and ImagePickerManager and the permission manager are new for
     * each call.
     */
    override fun injectCampaignEditor(target: CombinationFragment) {
        target.analytics = analytics
        target.renameCampaignUseCase = ObriLixRenameUseCase(api.obriLixApi, api.campaignActivitiesApi, campaignChanged)
        target.campaignManager = campaigns
        target.libraryManager = uploads
        target.socialPostUseCases = socialPostUseCases
        target.socialProfileUseCases = socialProfiles
        target.myLibraryUseCases = libraryUseCases
        target.imageLibraryRepository = uploads
        target.imagePickerManager = ImagePickerManager(app)
        target.permissionManager = CombinationPermissions()
        target.userAccountInfoManager = userAccountInfo
        target.userPreferences = userPreferences
        target.libraryApi = api.libraryApi
        target.moshi = moshi
        target.remoteParameters = remoteParameters
    }

    // video:
    private val videoGraph by lazy { VideoGraph(app, moshi, analytics, api, uploads, userAccountInfo, userAccountInfo) }

    /**
     * Unlike the worker and social providers, every get() here returns the same lazily built
     * videoGraph.
     */
    override fun videoComponentProvider(): Provider<VideoComponent> = Provider { videoGraph }

    /**
     * Injects the video picker through VideoPickerActivityInjector's static setters with analytics
     * and the shared uploads repository.
     */
    override fun injectVideoPicker(activity: VideoPickerActivity) {
        VideoPickerActivityInjector.injectPresenter(activity, analytics)
        VideoPickerActivityInjector.injectAnalytics(activity, uploads)
    }
    // email editor:
    override fun editorInjectorProvider(): Provider<EditorInjector> = Provider {
        // Each get() asks a newly created scoped provider for an EditorInjector whose factory
        // returns this graph. The editors are therefore injected by inject(EmailEditorActivity)
        // below with session objects.
        ScopedFactoryProvider.create(ContactListModule(), dagger.internal.Provider<Any> { EditorInjector.Factory { this } }).get()
    }

    override fun inject(editorActivity: EmailEditorActivity) {
        EditorActivityInjector.setDocumentBlock(editorActivity, analytics)
        // The image block gets an AccountNameProvider over the shared userAccountInfo. The toolbar
        // gets a CpeConversionService built per injection from the ObriLix, tracking and authoring
        // APIs.
        EditorActivityInjector.setImageBlock(editorActivity, AccountNameProvider(userAccountInfo))
        EditorActivityInjector.setEditorToolbar(editorActivity,
            CpeConversionService(ObriLixActivityService(api.obriLixApi, api.trackingApi), api.obriLixApi, api.authoringApi))
        // Saving combines the session's CampaignManager, uploads and libraryUseCases, so saved
        // documents go through the same objects as the rest of the session.
        EditorActivityInjector.setEditorPresenter(editorActivity, SaveDocumentUseCaseImpl(campaigns, uploads, libraryUseCases))
    }

    /**
     * Injects the recommender with analytics, the subject and preheader recommendation use case
     * from campaignUseCases, and remoteParameters.
     */
    override fun injectRecommender(emailRecommenderActivity: EmailRecommenderActivity) {
        EmailRecommenderInjector.injectTracker(emailRecommenderActivity, analytics)
        EmailRecommenderInjector.injectRepository(emailRecommenderActivity, campaignUseCases.getSubjectPreheaderRecsUseCase)
        EmailRecommenderInjector.injectViewModel(emailRecommenderActivity, remoteParameters)
    }

    // consent: the account's Calmelia handler joins the app's consent manager, so functional consent
    // re-starts Calmelia for this account (the dashboard refreshes consents once signed in).
    private val calmeliaConsent = CalmeliaConsentHandler(app, sessionManager, PartnerSummaryFetcher(api.partnerSummaryApi),
        PartnerOwnerFetcher(api.partnerSummaryApi), planDetails, account, userPreferences, AppScopeProvider.provideAppScope())

    /**
     * This block follows the calmeliaConsent declaration because property initializers and init
     * blocks run in source order, so the handler exists before it is registered. Since
     * calmeliaConsent is not lazy, constructing the graph already builds api, the circuit breaker
     * and planDetails, and registers the handler with the app's consent manager.
     */
    init {
        consentManager.registerHandler(calmeliaConsent)
    }
}
