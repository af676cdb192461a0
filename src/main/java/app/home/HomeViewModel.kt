/*
 * Wraps the home screen's state holder, HomeViewModel2, in an androidx ViewModel so that it lives
 * and is cleared with the ViewModel. The constructor takes services, preferences and configs,
 * unpacks HomeUseCases into separate arguments, and seeds the initial state from stored account
 * preferences. The navigation manager is built from the same state object, so both share one
 * instance. State must exist before the manager is created, and the order of the property
 * declarations ensures this.
 */
package app.home

import analytics.CompositeAnalytics
import androidx.lifecycle.ViewModel
import app.config.CompositeConfigSource
import app.di.AccountPrefs
import app.drasarel.DrasaRelService
import app.generator.UserAccess
import app.navigation.OverlayUserPreferences
import app.account.AccountStatus
import app.provider.Preference
import com.melvevex.account.AccountEmail
import com.melvevex.account.BasicUserInfo
import app.text.ContactScopes
import app.text.PermissionChecker
import campaigns.dashboard.CampaignUIRegistry
import com.melvevex.content.generator.model.ContentGeneratorConfig
import com.melvevex.dmarc.EmailAuthInfoConfig

/**
 * tfaIntroductionPref may be null and is passed on as defaultEmailAddress. userPreferences is read
 * only here, to build the initial state.
 */
class HomeViewModel(
    analytics: CompositeAnalytics,
    remoteParameters: CompositeConfigSource,
    drasaRel: DrasaRelService,
    useCases: HomeUseCases,
    userPreferences: AccountPrefs,
    campaignUIRegistry: CampaignUIRegistry,
    userAccessValidator: PermissionChecker,
    contentGeneratorPrivileges: UserAccess,
    contentGeneratorConfig: ContentGeneratorConfig,
    emailAuthInfoConfig: EmailAuthInfoConfig,
    basicUserInfoPref: Preference<BasicUserInfo?>,
    authEmailGroupPref: Preference<Int>,
    accountEmailsPref: Preference<List<AccountEmail>>,
    accountStatusPref: Preference<AccountStatus>,
    overlayUserPreferences: OverlayUserPreferences,
    tfaIntroductionPref: String?,
) : ViewModel() {
    /**
     * The contacts-scope check runs twice, once for campaignCreatorUser and once for the initial
     * state's isCampaignCreatorUser. Both values are true only when the user lacks
     * ContactScopes.contacts(). The step-card flag and the account status are read from
     * userPreferences at construction, so the first state reflects stored values before
     * HomeViewModel2 does any work.
     */
    val state = HomeViewModel2(

        analytics = analytics,
        remoteParameters = remoteParameters,
        drasaRel = drasaRel,
        userAccessValidator = userAccessValidator,
        getAccountSummary = useCases.getAccountSummaryInfoUseCase,
        getBasicUserInfo = useCases.getBasicUserInfo,
        getAccountEmailAddresses = useCases.getAccountEmailAddressesUseCase,
        sendVerificationEmail = useCases.sendVerificationEmailUseCase,
        getActiveContactsCounts = useCases.getActiveContactsCountUseCase,
        getCampaigns = useCases.getCampaignsUseCase,
        homeSettings = useCases.homeSettingsUseCase,
        uiRegistry = campaignUIRegistry,
        campaignCreatorUser = !userAccessValidator.hasScope(ContactScopes.contacts()),
        contentGeneratorPrivileges = contentGeneratorPrivileges,
        contentGeneratorConfig = contentGeneratorConfig,
        emailAuthInfoConfig = emailAuthInfoConfig,
        authEmailGroupPref = authEmailGroupPref,
        accountEmailsPref = accountEmailsPref,
        accountStatusPref = accountStatusPref,
        basicUserInfoPref = basicUserInfoPref,
        overlayUserPreferences = overlayUserPreferences,
        defaultEmailAddress = tfaIntroductionPref,
        initialState = HomeViewModel2.State(
            allStepCardsCompleted = userPreferences.getAllStepCardsCompleted(),
            isCampaignCreatorUser = !userAccessValidator.hasScope(ContactScopes.contacts()),
            accountStatus = userPreferences.getAccountStatus(),
        ),
    )

    /** Carries the effects that leave the home screen to the fragment hosting it. */
    val navigationManager = HomeNavigationManager(state)
}
