/*
 * Dagger module that wires account-level services: it maps UploadRepository to two interfaces,
 * bundles use cases into holder objects, opens a SQLDelight database for each account, and builds
 * the gateway ApiClient. The ApiClient is wrapped by a shared Resilience4j circuit breaker. Each
 * breaker state transition is pushed to a named PublishSubject, and a read-only Observable of that
 * subject is also provided. Token fetch and revoke are handed out as lambdas over
 * AccountOperations, so the work runs only when they are called. Only bindings marked @Singleton
 * are shared within their component; every other provider runs again on each injection.
 */
package app.di4

import io.reactivex.rxjava3.subjects.PublishSubject
import android.app.Application
import app.account.ProductFeature
import app.account.api.AccountOperations
import app.account.sync.AccountSyncUseCase
import app.account.sync.FolderSync
import app.account.sync.LibraryFilesSync
import app.account.sync.LibraryInfoSync
import app.account.sync.SyncManager
import app.account.sync.ToolkitDb
import app.account2.AccountSettingsUseCases
import app.account2.AccountSuspendAction
import app.account2.BreachedPasswordUseCase
import app.account2.ChangePasswordCall
import app.account2.GetAccountSummaryInfoUseCase
import app.account2.GetCancellationStatusUseCase
import app.account2.GetLastAccountInfoUseCase
import app.account2.GetPartnerOwnerSummaryUseCase
import app.account2.GetPartnerSummaryUseCase
import app.account2.GetPlanDetailsUseCase
import app.account2.GetSubscriptionEndDateUseCase
import app.account2.GetUserInfoUseCase
import app.account2.GetUserRolesUseCase
import app.account2.IntStringSuspendAction
import app.account2.LogoutUseCase
import app.account2.NameResolver
import app.account2.StringPairTaskCall
import app.account2.StringTaskCall
import app.account2.SuspendAction
import app.account2.TaskInvoker
import app.account2.ValueProvider
import app.api2.ApiClient
import app.auth.AuthTokens
import subscription.cancel.CancelSubscriptionUseCases
import app.changeevent.Thunk
import app.config.CompositeConfigSource
import app.config.getMap
import app.contacts.SyncContactLists
import app.di.AccountSessionManager
import app.di.UserPreferences
import app.di5.NamedProducer
import app.di5.PlanLookup
import app.di5.PlansAndFeaturesUseCases
import app.di5.Producer
import app.di5.RemoteSource
import app.di5.Resolver
import app.drasarel.DrasaRelService
import app.http.auth.AppGatewayAuthenticator
import app.http.auth.AuthInterceptor
import app.library.upload.LibraryActions
import app.library.upload.LibraryInfo
import app.library.upload.UploadRepository
import app.product.api.AccountApi
import app.product.cache.FeatureCache
import app.prefs.AppPreferences
import app.provider.AccountPreferences
import app.settings2.NotificationPermissionPromptUseCase
import app.settings2.NotificationUseCases
import app.social.ActivityAdapterSet
import app.social.ActivityStatus
import app.social.CampaignType
import app.social.DateAdapters
import app.social.ObriLixActivity2
import app.social.LibraryFile2
import app.social.LibraryFolder2
import app.social.NetworkAdapterHolder
import app.social.PostAttachments
import app.social.ProfilePostActivity
import app.social.ScheduledPostAdapters
import app.social.TypeAdapters
import app.calmelia.consent.CalmeliaConsentHandler
import app.util2.AppLog
import beldeto.api.IndustryAveragesApi
import com.melvevex.appconnect.Account
import com.melvevex.dmarc.EmailAuthInfoConfig
import com.melvevex.toolkit.ToolkitApplication
import com.melvevex.toolkit.model.SocialNetwork
import com.squareup.moshi.Moshi
import com.squareup.sqldelight.android.AndroidSqliteDriver
import dagger.Provides
import io.github.resilience4j.circuitbreaker.CircuitBreaker
import io.github.resilience4j.circuitbreaker.CircuitBreakerConfig
import io.github.resilience4j.circuitbreaker.CircuitBreakerRegistry
import io.github.resilience4j.circuitbreaker.event.CircuitBreakerOnStateTransitionEvent
import io.github.resilience4j.retrofit.CircuitBreakerCallAdapter
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.runBlocking
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject
import retrofit2.Response
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.net.UnknownHostException
import java.util.Objects
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * As a Kotlin object the module has a single instance, so the graph does not have to build it.
 */
object AppModule {

    /**
     * UploadRepository serves both LibraryInfo and LibraryActions through these two bindings.
     */
    @Provides
    fun provideLibraryInfo(
        libraryManager: UploadRepository
    ): LibraryInfo = libraryManager

    /**
     * The same UploadRepository instance that is injected here is returned as a LibraryActions.
     */
    @Provides
    fun provideLibraryActions(
        libraryManager: UploadRepository
    ): LibraryActions = libraryManager

    /**
     * Wraps the permission-prompt use case in the NotificationUseCases holder; it is built again
     * on each injection.
     */
    @Provides
    fun provideNotificationPrompt(
        notificationPermissionPromptUseCase: NotificationPermissionPromptUseCase
    ): NotificationUseCases =
        NotificationUseCases(
            notificationPermissionPromptUseCase = notificationPermissionPromptUseCase
        )

    /**
     * Returns a function rather than tokens, so the account and AccountOperations are captured now
     * and the fetch happens at each call.
     */
    @Provides
    fun provideTokenFetcher(
        account: Account,
        credentialStore: AccountOperations
    ): () -> AuthTokens? {
        // The calling thread blocks until the token fetch finishes. Any exception is logged and
        // becomes null, so callers see "no tokens" instead of an exception.
        return {
            runBlocking {
                try {
                    credentialStore.fetchTokens(account)
                } catch (e: Exception) {
                    AppLog.logErrorWithException(e, "Failed to get tokens")
                    null
                }
            }
        }
    }

    /**
     * Named arguments keep each use case in its slot, even if the constructor's parameter order
     * changes.
     */
    @Provides
    fun providePlansAndFeaturesData(
        loadPlansAndFeaturesDataUseCase: PlanLookup,
        getBillingCountryCodeUseCase: Producer,
        getPlanDetailsUseCase: GetPlanDetailsUseCase,
        getUserRolesUseCase: GetUserRolesUseCase,
        planAndFeatureCTAUseCase: RemoteSource,
        getSupportPhoneNumberUseCase: NamedProducer,
        getPlayStoreCountryCodeUseCase: Resolver
    ): PlansAndFeaturesUseCases {
        return PlansAndFeaturesUseCases(
            loadPlansAndFeaturesDataUseCase = loadPlansAndFeaturesDataUseCase,
            getBillingCountryCodeUseCase = getBillingCountryCodeUseCase,
            getPlanDetailsUseCase = getPlanDetailsUseCase,
            getUserRolesUseCase = getUserRolesUseCase,
            planAndFeatureCTAUseCase = planAndFeatureCTAUseCase,
            getSupportPhoneNumberUseCase = getSupportPhoneNumberUseCase,
            getPlayStoreCountryCodeUseCase = getPlayStoreCountryCodeUseCase
        )
    }

    /**
     * The account is fixed when this lambda is provided; each call revokes the given token for
     * that account.
     */
    @Provides
    fun provideTokenRevoker(
        account: Account,
        credentialStore: AccountOperations
    ): (String) -> Flow<*> {
        // The Flow is handed back as is, and revoking depends on the caller using it.
        return { tokenToBeRevoked ->
            credentialStore.revoke(account, tokenToBeRevoked)
        }
    }

    /**
     * Returns a CalmeliaConsentHandler. The arguments are positional, so their order must follow
     * that class's constructor.
     */
    @Provides
    fun provideAccountOverview(
        application: Application,
        appLoginManager: AccountSessionManager,
        getPartnerSummary: GetPartnerSummaryUseCase,
        getPartnerOwnerSummary: GetPartnerOwnerSummaryUseCase,
        getPlanDetails: GetPlanDetailsUseCase,
        account: Account,
        userPreferences: UserPreferences,
        coroutineScope: CoroutineScope
    ): CalmeliaConsentHandler {
        return CalmeliaConsentHandler(
            application,
            appLoginManager,
            getPartnerSummary,
            getPartnerOwnerSummary,
            getPlanDetails,
            account,
            userPreferences,
            coroutineScope
        )
    }

    /**
     * Builds the column adapters, opens a driver on a file named for the account, records a
     * version change in the preferences, and then creates the database. It is unscoped, so each
     * injection runs all of these steps again.
     */
    @Provides
    fun provideAppDatabase(
        context: Application,
        account: Account,
        appPreferences: AppPreferences
    ): ToolkitDb {
        // The same schema object serves the driver and the version check below, so both use the
        // same version number.
        val schema = ToolkitDb.Companion.schema
        // These adapters are passed by position and must follow the parameter order of the adapter
        // class. Several slots take the same adapter type, so a swapped argument may still
        // compile.
        val obriLixAdapter = ObriLixActivity2.ObriLixActivityAdapter(
            ActivityStatus.Companion.nameAdapter,
            TypeAdapters.dateAdapter,
            TypeAdapters.dateAdapter,
            TypeAdapters.stringListAdapter,
            TypeAdapters.longListAdapter,
            TypeAdapters.dateAdapter,
            TypeAdapters.dateAdapter,
        )
        // One adapter set per table group. TypeAdapters.dateAdapter fills every date slot, so all
        // those columns store dates the same way.
        val activityAdapters = ActivityAdapterSet(
            CampaignType.adapter,
            ActivityStatus.Companion.nameAdapter,
            TypeAdapters.dateAdapter,
            TypeAdapters.dateAdapter,
            TypeAdapters.dateAdapter,
            TypeAdapters.longMapAdapter
        )
        val dateAdapters = DateAdapters(TypeAdapters.dateAdapter, TypeAdapters.dateAdapter)
        val libraryFileAdapters = LibraryFile2.DateAdapters(TypeAdapters.dateAdapter, TypeAdapters.dateAdapter)
        val libraryFolderAdapters = LibraryFolder2.FolderAdapters(
            TypeAdapters.stringListAdapter,
            TypeAdapters.dateAdapter,
            TypeAdapters.dateAdapter
        )
        val networkAdapters = NetworkAdapterHolder(SocialNetwork.Companion.networkAdapter)
        val scheduledPostAdapters = ScheduledPostAdapters(TypeAdapters.dateAdapter, ActivityStatus.Companion.nameAdapter)
        val postAttachments = PostAttachments(TypeAdapters.customItemListAdapter, TypeAdapters.linkListAdapter)
        val profilePostAdapters = ProfilePostActivity.ProfilePostActivityAdapter(
            SocialNetwork.Companion.networkAdapter,
            ActivityStatus.Companion.nameAdapter,
            TypeAdapters.dateAdapter
        )
        // Each account gets its own database file. For example, an account key "abc" opens
        // "abc.sqlite".
        val dbName = account.accountKey + ".sqlite"

        // The driver creates or upgrades the per-account file according to schema when the
        // database is first opened.
        val driver = AndroidSqliteDriver(
            schema = schema,
            context = context,
            name = dbName
        )
        val prefs = appPreferences
        // A stored version that differs from the schema flags one vacuum and then records the new
        // version. The flag is therefore set once per version change, not on every launch.
        if (prefs.databaseVersion != schema.version) {
            // The flag is set before the version is written, so the vacuum request is recorded
            // together with the version change.
            prefs.needsVacuumDatabase = true
            prefs.databaseVersion = schema.version
        }
        // The adapter sets are passed by position and must match the parameter order of
        // createDatabase.
        return ToolkitDb.Companion.createDatabase(
            driver,
            activityAdapters,
            dateAdapters,
            obriLixAdapter,
            libraryFileAdapters,
            libraryFolderAdapters,
            profilePostAdapters,
            postAttachments,
            scheduledPostAdapters,
            networkAdapters
        )
    }

    /**
     * Builds SyncManager from the sync use cases and the two change subjects; the subjects are
     * injected as PublishSubject<Any> without a qualifier.
     */
    @Provides
    fun provideSyncCoordinator(
        accountInfoSync: AccountSyncUseCase,
        contactListChangedSubject: PublishSubject<Any>,
        libraryChangedSubject: PublishSubject<Any>,
        contactListSync: SyncContactLists,
        fileSync: LibraryFilesSync,
        folderSync: FolderSync,
        libraryInfoSync: LibraryInfoSync
    ): SyncManager {
        // libraryChangedSubject is passed without a name. Kotlin allows this only while it sits at
        // the fourth parameter's position, so moving it requires naming it.
        return SyncManager(
            accountInfoSync = accountInfoSync,
            contactSync = contactListSync,
            contactListSubject = contactListChangedSubject,
            libraryChangedSubject,
            fileSync = fileSync,
            folderSync = folderSync,
            libraryInfoSync = libraryInfoSync
        )
    }

    @Provides
    fun provideUserPreferences(
        moshi: Moshi,
        prefs: AccountPreferences
    ): UserPreferences {
        // Holds the Moshi instance and the account preferences, which the account-id and flag
        // lambdas below read from.
        return UserPreferences(moshi, prefs)
    }

    @Provides
    fun provideAccountIdProvider(
        userPrefs: UserPreferences
    ): () -> String? {
        return {
            // This is read again on each call, so it follows the current preferences. It returns
            // null while no account info is stored.
            userPrefs.accountInfo?.let { it.accountId.toString() }
        }
    }

    /**
     * Fourteen positional arguments, whose order must follow the AccountSettingsUseCases
     * constructor.
     */
    @Provides
    fun provideAccountUseCases(
        getLastAccountInfoUseCase: GetLastAccountInfoUseCase,
        getAccountSummaryInfoUseCase: GetAccountSummaryInfoUseCase,
        getUserUseCase: TaskInvoker,
        getUserInfoUseCase: GetUserInfoUseCase,
        updateBasicUserDetailsUseCase: StringPairTaskCall,
        updateBasicCustomerInfoUseCase: StringTaskCall,
        changePasswordUseCase: ChangePasswordCall,
        breachedPasswordUseCase: BreachedPasswordUseCase,
        getAppVersionInfoUseCase: ValueProvider,
        getPrivacyExternalUrlUseCase: NameResolver,
        logoutUseCase: LogoutUseCase,
        removeAccountUseCase: AccountSuspendAction,
        getPlanDetailsUseCase: GetPlanDetailsUseCase,
        getUserRolesUseCase: GetUserRolesUseCase
    ): AccountSettingsUseCases {
        return AccountSettingsUseCases(
            getLastAccountInfoUseCase,
            getAccountSummaryInfoUseCase,
            getUserUseCase,
            getUserInfoUseCase,
            updateBasicUserDetailsUseCase,
            updateBasicCustomerInfoUseCase,
            changePasswordUseCase,
            breachedPasswordUseCase,
            getAppVersionInfoUseCase,
            getPrivacyExternalUrlUseCase,
            logoutUseCase,
            removeAccountUseCase,
            getPlanDetailsUseCase,
            getUserRolesUseCase
        )
    }

    @Provides
    fun provideAccountPreferences(
        account: Account,
        application: Application
    ): AccountPreferences {
        // A new AccountPreferences for the injected account on each injection.
        return AccountPreferences(account, application)
    }

    @Provides
    fun provideUserPrefsProvider(
        userPrefs: UserPreferences
    ): DrasaRelService.AccountInfo2 {
        return object : DrasaRelService.AccountInfo2 {}
    }

    @Provides
    @Singleton
    @Named("app-gateway-circuit-breaker")
    fun provideCircuitBreaker(
        @Named("app-gateway-circuit-state") subject: PublishSubject<Any>
    ): CircuitBreaker {
        // The breaker counts only the last 25 calls. It opens once at least 80% of them failed,
        // for example 20 out of 25. Thrown exceptions count as failures only when they are
        // UnknownHostException. After 30 seconds open, it lets 3 trial calls through in the
        // half-open state.
        val config: CircuitBreakerConfig =
            CircuitBreakerConfig.custom()
                .slidingWindowType(CircuitBreakerConfig.SlidingWindowType.COUNT_BASED)
                .slidingWindowSize(25)
                .failureRateThreshold(80f)
                .recordExceptions(UnknownHostException::class.java)
                .waitDurationInOpenState(java.time.Duration.ofSeconds(30))
                .permittedNumberOfCallsInHalfOpenState(3)
                .build()
        // The registry lives only inside this method. The @Singleton binding is what keeps one
        // shared breaker, so every call through ApiClient feeds the same failure window.
        val registry: CircuitBreakerRegistry = CircuitBreakerRegistry.of(config)
        // The breaker gets the registry's default config, which is the config built above, under
        // the same name as the qualifier.
        val breaker: CircuitBreaker  =
            registry.circuitBreaker("app-gateway-circuit-breaker")

        // Each state transition, such as closed to open, is pushed to the subject passed in here,
        // so listeners can react to the gateway becoming unreachable.
        breaker.eventPublisher.onStateTransition {
            // Each state transition event is forwarded to the circuit-state subject.
            emitCircuitState(subject, cb = breaker, event =it)
        }

        // Only the breaker is returned, and the registry is left unused after this.
        return breaker
    }

    /**
     * The injected Application must be a ToolkitApplication, because the cast that reads the user
     * agent throws ClassCastException otherwise. The call adapter reports each response to the
     * shared breaker using isSuccessResponse. For example, a 404 counts as a success, while a 429
     * or a 503 counts as a failure.
     */
    @Singleton
    @Provides
    fun provideGatewayServices(
        context: Application,
        account: Account,
        appGatewayAuthenticator: AppGatewayAuthenticator,
        appGatewayAuthFailedInterceptor: AuthInterceptor,
        @Named("app-gateway-circuit-breaker") circuitBreaker: CircuitBreaker,
        token: Thunk,
        moshi: Moshi
    ): ApiClient {
        // The base URL is chosen from the account's environment, so each environment talks to its
        // own gateway.
        return ApiClient(
            logLevel = HttpLoggingInterceptor.Level.NONE,
            baseUrl = ApiClient.baseUrlFor(account.environment),
            tokenProvider = token,
            userAgent = (context as ToolkitApplication).userAgent,
            authInterceptors = listOf(appGatewayAuthFailedInterceptor),
            authenticator = appGatewayAuthenticator,
            callAdapterFactories = listOf(
                CircuitBreakerCallAdapter.of(
                    circuitBreaker
                ) { x: Response<*> ->
                    isSuccessResponse(
                        x
                    )
                }
            ),
            moshi = moshi,
            logger = { ignoreLog(it) })
    }

    /**
     * Used as the client's logger, so any log line it receives is dropped; the log level is also
     * NONE.
     */
    private fun ignoreLog(it: String) = Unit

    // Rate limiting (429) and server errors (5xx) count as failed calls.
    private fun isSuccessResponse(x: Response<*>): Boolean =
        x.code() != 429 && x.code() < 500

    /**
     * Sends subscribers the CircuitBreaker.StateTransition value, typed as Any, rather than the
     * breaker or the event.
     */
    private fun emitCircuitState(
        subject: PublishSubject<Any>,
        cb: CircuitBreaker,
        event: CircuitBreakerOnStateTransitionEvent
    ): Unit {
        val transition = event.stateTransition
        // A PublishSubject does not replay, so only subscribers already present when the
        // transition happens receive it.
        subject.onNext(transition)
        // The breaker name and states are read but not used further.
        cb.name
        Objects.toString(transition.fromState)
        Objects.toString(transition.toState)
    }

    /**
     * Reads keService from the singleton client, so this API shares that client's breaker and auth
     * setup.
     */
    @Provides
    fun provideAppGatewayApi(
        appGatewayServices: ApiClient
    ): IndustryAveragesApi =
        appGatewayServices.keService

    @Provides
    fun provideCancellationUseCases(
        getCancellationReasonsUseCase: SuspendAction,
        getSubscriptionEndDateUseCase: GetSubscriptionEndDateUseCase,
        getBillingCountryCodeUseCase: Producer,
        getSupportPhoneNumberUseCase: NamedProducer,
        getPlanDetailsUseCase: GetPlanDetailsUseCase,
        submitCancellationUseCase: IntStringSuspendAction,
        getCancellationStatusUseCase: GetCancellationStatusUseCase
    ): CancelSubscriptionUseCases {
        // Named arguments, so the slots stay correct if the holder's parameters are reordered.
        return CancelSubscriptionUseCases(
            getCancellationReasonsUseCase = getCancellationReasonsUseCase,
            getSubscriptionEndDateUseCase = getSubscriptionEndDateUseCase,
            getBillingCountryCodeUseCase = getBillingCountryCodeUseCase,
            getSupportPhoneNumberUseCase = getSupportPhoneNumberUseCase,
            getPlanDetailsUseCase = getPlanDetailsUseCase,
            submitCancellationUseCase = submitCancellationUseCase,
            getCancellationStatusUseCase = getCancellationStatusUseCase
        )
    }

    /**
     * hide() wraps the singleton circuit-state subject, so consumers can observe transitions but
     * cannot cast it back to push events.
     */
    @Singleton
    @Provides
    fun provideSubjectObservable(@Named("app-gateway-circuit-state") subject: PublishSubject<Any>): Observable<Any> = subject.hide()

    /**
     * Singleton, so the breaker and the Observable above share this one subject; a second instance
     * would leave the Observable silent.
     */
    @Singleton
    @Provides
    @Named("app-gateway-circuit-state")
    fun provideCircuitStateSubject(): PublishSubject<Any> = PublishSubject.create()

    /**
     * Unscoped and unqualified, so every unqualified PublishSubject<Any> it supplies is a new
     * subject, and two consumers injected separately do not share events.
     */
    @Provides
    fun createSubject(): PublishSubject<Any> = PublishSubject.create()

    /**
     * SupervisorJob keeps one failed child from cancelling the scope or its other children.
     * Children run on Dispatchers.IO.
     */
    @Singleton
    @Provides
    fun provideCoroutineScope(): CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Provides
    fun provideProductCatalog(productService: AccountApi): FeatureCache {
        // Unscoped, so each injection builds a new FeatureCache for these three features, using
        // the io scheduler.
        return FeatureCache(
            features = setOf(
                ProductFeature.earlyJan2024EmailAuth,
                ProductFeature.group1EmailAuthBanner,
                ProductFeature.showAllValidFromAddresses,
            ),
            productService,
            ioScheduler = Schedulers.io()
        )
    }

    @Provides
    fun provideEmailAuthInfoConfig(
        remoteParameters: CompositeConfigSource,
    ): EmailAuthInfoConfig {
        // Example: a remote map such as {"a": 1} becomes the text {"a":1} before Moshi parses it.
        // A missing key, a null result or any exception, malformed JSON included, leads to
        // defaultConfig.
        return try {
            // The map read from remote config is turned back into JSON text so that Moshi can
            // parse it. A missing map or a null parse result falls back to defaultConfig.
            val raw = getMap(remoteParameters, "email_auth_info_config")
                ?.let { JSONObject(it).toString() }
            if (raw != null) {
                // A plain Moshi is built here rather than using the injected one, so the Date and
                // other adapters added elsewhere are not used.
                Moshi.Builder().build()
                    .adapter(EmailAuthInfoConfig::class.java)
                    .fromJson(raw)
                    ?: EmailAuthInfoConfig.Companion.defaultConfig
            } else {
                EmailAuthInfoConfig.Companion.defaultConfig
            }
        } catch (e: Exception) {
            AppLog.logErrorWithException(
                e,
                "❌ ❌ ❌ Failed to parse 'email_auth_info_config'"
            )
            EmailAuthInfoConfig.Companion.defaultConfig
        }
    }

    @Provides
    fun provideAccountActiveCheck(
        userPrefs: UserPreferences
    ): () -> Boolean {
        // The preference is read again on each call, so the result follows later changes to the
        // stored account info.
        return {
            // When no account info is stored, the answer is false.
            userPrefs.accountInfo?.isCanadianAntiSpam ?: false
        }
    }

}
