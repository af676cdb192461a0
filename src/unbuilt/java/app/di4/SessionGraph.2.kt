// The rest of SessionGraph (src/main/java/app/di4/SessionGraph.kt): what it gains when the start chain lands, with the dashboard's tabs and
// screens it injects (they compile together only; see the README). Each "// at" line says where the lines after it go.
package app.di4

// at line 46 (import app.reporting.EmailReportingRepositoryImpl)
import app.accountdetails.AccountDetailsInjector
import binding.ReportingDashboardFragment
import binding.ViewHolderSetters
import app.push.PushManager
import com.melvevex.toolkit.account.details.AccountDetailsActivity
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity
import com.melvevex.toolkit.notifications.NotificationScheduler
import com.melvevex.toolkit.notifications.NotificationsWorker
import imagepicker.di.ComponentProvider
import imagepicker.di.ImagePickerComponent
import imagepicker.di.ImagePickerGraph
// at line 131 (import app.token.ConnectPageTokenService)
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
// at line 354 (class SessionGraph()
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

    private val contactChanged by lazy { PublishSubject.create<ChangeEvent>() }

    override fun injectContactsDashboard(target: ContactsDashboardFragment) {
        val contacts = api.contactsService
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
        target.contactEngagementUseCase = ContactQueryWithLimit { id, cursor, limit -> engagements.getTrackingActivities(id, cursor, limit) }
        target.smsEngagementSummaryUseCase = SmsSummaryGateway(api.trackingApi)
        target.smsEngagementHistoryUseCase = ContactLookupProvider { id -> smsEngagements.getSmsEngagements(id) }
        target.hasAdvancedEmailPermissionsUseCase = AdvancedEmailPermissionCheck { false }
        target.permissionsToSendUseCase = PermissionsToSendUseCase(app.getSharedPreferences("${app.packageName}_preferences", Context.MODE_PRIVATE))
        target.deleteContactListUseCase = ContactListDeleter(contacts, contactListChanged)
        target.filterDeviceContactsUseCase = ContactEmailRepository(app.contentResolver)
        target.filterVCardContactsUseCase = UriQuery { uri -> VCardImporter2(app.contentResolver).importVCard(uri) }
        target.getDeviceContactsForImportUseCase =
            ContactListProvider { list -> deviceContacts.loadDeviceContacts(list.map { it as BasicDeviceContactInfo }) }
        target.uploadContactsUseCase = ContactImportGateway(contacts)
        target.remoteParameters = remoteParameters
        target.analytics = analytics
        target.createContactUseCase = ContactUpdater(contacts, widgets, contactChanges, listChanges)
        target.crashReporting = startupConfig()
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
        target.workManager = WorkManager.getInstance(app)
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
// at line 536 (class SessionGraph()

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

    // hometab:
    private val accountInfoPref by lazy { AccountPreferenceFactory.accountInformationSummary(accountPreferences, moshi) }
    private val accountEmailsPref by lazy { AccountPreferenceFactory.accountEmails(accountPreferences, moshi) }
    private val emailAuthGroupPref by lazy { AccountPreferenceFactory.emailAuthGroupKey(accountPreferences) }
    /** The content generator's calls go out under the account id the account summary stored. */
    private val accountId: () -> String? = { accountInfoPref.get()?.accountId?.toString() }
    private val campaignRegistry by lazy { DashboardRegistryFactory().createRegistry(emptySet(), emptySet()) }
    private val campaignActivity by lazy { CampaignActivityFetcher(api.obriLixApi) }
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
    private val contactUseCases by lazy {
        ContactUseCases(
            ContactListCreator(api.contactsService, contactListChanged), ContactListGateway(api.contactsService),
            ContactListUpdater(api.contactsService, ContactListChangeNotifier(contactListChanged)),
            SegmentListRepository(api.segmentApi), ContactListsRepository(api.contactsService),
        )
    }
    private val contentGeneratorUseCases by lazy {
        ContentGeneratorUseCases(
            TextOnlyService(accountId, api.contentOptimizationApi), TextAndImageService(accountId, api.contentOptimizationApi),
            EmailPreviewService(accountId, api.contentOptimizationApi),
            ObriLixService(accountId, campaignChanged, api.contentOptimizationApi),
        )
    }
    private val socialPostUseCases by lazy {
        SocialModule.provideSocialPostUseCases(
            PostDetailsRepository(api.socialApi), PostByIdFetcher(api.socialApi), SocialPostCreator(api.socialApi),
            PostUpdater(api.socialApi, campaignChanged), DeleteSocialPostUseCase(api.socialApi, campaignChanged),
            TooltipUseCase(appPreferences),
        )
    }
    private val socialVideoUseCases by lazy {
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        SocialModule.provideSocialVideoUseCases(
            FeatureAllowanceUseCase(drasaRel), UploadUrlFetcher(api.socialApi), VideoFileUploader(app, OkHttpClient()),
            MediaFileInfoReader(app), VideoThumbnailExtractor(app), ContentFileDeleter(app.contentResolver),
            object : MediaValidator {}, VideoUrlChecker(OkHttpClient()), CachedFileChecker(app), CachedMediaResolver(app),
            FileUriProvider(app), IsConnectedCallback { connectivity.isActiveNetworkMetered }, ContentUriCacheCopier(app),
        )
    }
    private val libraryUseCases by lazy {
        val upload = RemoteFileUploader(api.libraryFileApi)
        LibraryUseCases(
            LibraryFileFetcher(api.libraryFileApi), upload, LocalImageUploader(app, app.contentResolver, upload),
            LibraryUploadAwaiter(api.libraryFileApi), LibraryFileDeleter(api.libraryFileApi), PublishSubject.create(),
        )
    }
    private val contentGeneratorConfig by lazy { ContentGeneratorProvider().parseContentGeneratorConfig(remoteParameters) }

    override fun inject(fragment: HomeFragment) {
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
        fragment.useCases = HomeUseCases(
            AccountInfoProvider(api.accountServiceLegacy, userPreferences), useCases.getAccountEmailAddressesUseCase,
            useCases.sendVerificationEmailUseCase, ContactsCountFetcher(api.contactsService), campaignPages,
            PreferencesAccountSettings(userPreferences), UserInfoLoader(userPreferences, api.accountServiceLegacy),
        )
        fragment.userPreferences = userPreferences
        fragment.campaignUIRegistry = campaignRegistry
        fragment.campaignManager = campaigns
        fragment.accessToken = { token.invoke() as String }
    }

    override fun injectMainMenu(fragment: CampaignsDashboardFragment) {
        val useCases = campaignUseCases
        fragment.userAgent = userAgent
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
        val useCases = campaignUseCases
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
