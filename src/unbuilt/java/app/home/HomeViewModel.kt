package app.home

import analytics.CompositeAnalytics
import androidx.lifecycle.ViewModel
import app.config.CompositeConfigSource
import app.di.AccountPrefs
import app.drasarel.DrasaRelService
import app.generator.UserAccess
import app.navigation.ImageComponent
import app.provider.Preference
import app.text.ContactScopes
import app.text.PermissionChecker
import campaigns.dashboard.CampaignNavigator
import com.melvevex.content.generator.model.ContentGeneratorConfig
import com.melvevex.dmarc.EmailAuthInfoConfig

/**
 * Maps these parameters onto the names HomeViewModel2 uses. For example, remoteParameters becomes
 * remoteConfiguration, userAccessValidator becomes permissionChecker, and useCases is split into
 * its seven members.
 */
class HomeViewModel(
    analytics: CompositeAnalytics,
    remoteParameters: CompositeConfigSource,
    drasaRel: DrasaRelService,
    useCases: HomeUseCases,
    userPreferences: AccountPrefs,
    campaignUIRegistry: CampaignNavigator,
    userAccessValidator: PermissionChecker,
    contentGeneratorPrivileges: UserAccess,
    contentGeneratorConfig: ContentGeneratorConfig,
    emailAuthInfoConfig: EmailAuthInfoConfig,
    basicUserInfoPref: Preference,
    authEmailGroupPref: Preference,
    accountEmailsPref: Preference,
    accountStatusPref: Preference,
    overlayUserPreferences: ImageComponent,
    tfaIntroductionPref: String?,
) : ViewModel() {
    /**
     * Created once per ViewModel instance, so it lasts as long as the ViewModel does. initialState
     * takes the preference values as they are at construction. campaignCreatorUser is true exactly
     * when the user lacks the default contact scope.
     */
    val state = HomeViewModel2(

        analytics = analytics,
        remoteConfiguration = remoteParameters,
        drasaRelService = drasaRel,
        permissionChecker = userAccessValidator,
        accountSummaryInfoUseCase = useCases.getAccountSummaryInfoUseCase,
        basicUserInfoUseCase = useCases.getBasicUserInfo,
        accountEmailAddressesUseCase = useCases.getAccountEmailAddressesUseCase,
        sendVerificationEmailUseCase = useCases.sendVerificationEmailUseCase,
        activeContactsCountUseCase = useCases.getActiveContactsCountUseCase,
        campaignsUseCase = useCases.getCampaignsUseCase,
        homeSettingsUseCase = useCases.homeSettingsUseCase,
        campaignUIRegistry = campaignUIRegistry,
        isHomeScreenVisited = userPreferences.isHomeScreenVisited,
        contentGeneratorPrivileges = contentGeneratorPrivileges,
        contentGeneratorConfig = contentGeneratorConfig,
        emailAuthInfoConfig = emailAuthInfoConfig,
        authEmailGroupPref = authEmailGroupPref,
        accountEmailsPref = accountEmailsPref,
        accountStatusPref = accountStatusPref,
        basicUserInfoPref = basicUserInfoPref,
        overlayUserPreferences = overlayUserPreferences,
        tfaIntroductionPref = tfaIntroductionPref,
        initialState = HomeState(
            allStepCardsCompleted = userPreferences.isAllStepCardsCompleted,
            campaignCreatorUser = !userAccessValidator.hasAccess(ContactScopes.defaultScope),
            accountStatus = userPreferences.accountStatus,
        ),
    )
}
