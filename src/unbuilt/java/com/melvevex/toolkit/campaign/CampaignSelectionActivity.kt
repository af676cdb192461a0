package com.melvevex.toolkit.campaign

import app.text.PermissionChecker
import account.AccountPreference
import analytics.Analytics
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.navigation.compose.rememberNavController
import campaignpreview.CampaignPreviewUseCase
import campaigns.CampaignUseCase
import campaigns.GetCPETemplates
import campaigns.GetIndustryCategoriesUseCase
import campaigns.GetTemplatePreview
import app.campaign2.KeyFetcher
import app.campaign2.SearchByNameQuery
import combo.CombinationPostFragment
import com.melvevex.content.generator.model.ContentGeneratorConfig
import com.melvevex.managers.campaigns.combo.CombinationPostDraft
import com.melvevex.toolkit.R
import com.squareup.moshi.Moshi
import telronia.ContentGeneratorPrivileges
import app.campaign.creation.CampaignUseCases
import app.campaign.creation.ContentGeneratorDependencies
import app.campaign.creation.CreateCampaignCallbacks
import app.campaign.creation.CreateCampaignDependencies
import app.campaign.creation.CreateCampaignNavigationParams
import createcampaign.navigationContainer
import features.FeatureGuard
import generation.GenerateEmailCampaignUseCase
import generation.GenerateEmailPreviewUseCase
import generation.GenerateEmailTextUseCase
import generation.GenerateTextUseCase
import injection.ComponentProvider
import javax.inject.Inject
import library.MyLibraryUseCases
import locals.LocalScreenConfig
import app.changeevent.ResultThunk
import app.changeevent.Thunk
import app.prefs.AppPreferences
import preview.TemplatePreviewFragment
import remoteconfig.RemoteParameters
import app.campaigns.create.CampaignSelectionSerializer
import app.campaigns.create.TemplatePicker
import app.util2.ScreenConfig
import app.social3.SocialPostUseCases
import app.social3.SocialProfileUseCases
import app.social3.SocialVideoUseCases
import app.social.ui.SocialAppPreferences
import app.design.AppTheme
import ui.configureSystemBars
import app.campaigns.picker.CampaignDraft

class CampaignSelectionActivity : AppCompatActivity(), ComponentProvider {

    // Injected dependencies
    @Inject
    lateinit var campaignUseCase: CampaignUseCase
    @Inject
    lateinit var userAccessValidator: PermissionChecker
    @Inject
    lateinit var drasaRel: FeatureGuard
    @Inject
    lateinit var remoteParameters: RemoteParameters
    @Inject
    lateinit var campaignListUseCase: AppPreferences
    @Inject
    lateinit var campaignPreviewUseCase: CampaignPreviewUseCase

    @Inject
    lateinit var accountStatusPref: AccountPreference
    @Inject
    lateinit var generateTextUseCase: GenerateTextUseCase
    @Inject
    lateinit var generateEmailTextUseCase: GenerateEmailTextUseCase
    @Inject
    lateinit var generateEmailPreviewUseCase: GenerateEmailPreviewUseCase
    @Inject
    lateinit var generateObriLixUseCase: GenerateEmailCampaignUseCase
    @Inject
    lateinit var contentGeneratorPrivileges: ContentGeneratorPrivileges
    @Inject
    lateinit var contentGeneratorConfig: ContentGeneratorConfig
    @Inject
    lateinit var accountInfoPref: AccountPreference

    @Inject
    lateinit var socialPostUseCases: SocialPostUseCases
    @Inject
    lateinit var socialProfileUseCases: SocialProfileUseCases
    @Inject
    lateinit var socialVideoUseCases: SocialVideoUseCases
    @Inject
    lateinit var myLibraryUseCases: MyLibraryUseCases
    @Inject
    lateinit var socialAppPreferences: SocialAppPreferences
    
    @Inject
    lateinit var moshi: Moshi
    @Inject
    lateinit var token: Thunk
    @Inject
    lateinit var userAgent: ResultThunk

    @Inject
    lateinit var getIndustryCategoriesUseCase: GetIndustryCategoriesUseCase
    @Inject
    lateinit var analytics: Analytics
    @Inject
    lateinit var campaignsUserPreferences: CampaignDraft
    @Inject
    lateinit var getCPETemplates: GetCPETemplates
    @Inject
    lateinit var getTemplatePreview: GetTemplatePreview
    @Inject
    lateinit var campaignWithNameExists: KeyFetcher
    @Inject
    lateinit var createObriLix: SearchByNameQuery

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be applied before super.onCreate and before any views or Compose
        // content are created, or it will not take effect.
        setTheme(R.style.AppTheme_Default)
        // Injection runs before super.onCreate so every lateinit field is set before anything can
        // read it; reading one earlier throws UninitializedPropertyAccessException.
        appComponent().injectCampaignSelection(this) // Injects the fields above
        super.onCreate(savedInstanceState)

        configureSystemBars(this, true)

        var launchEmailFlow = false
        var pendingTemplateId: String? = null

        // Launch extras are read only on a fresh start. After recreation the navigation state is
        // restored instead, so the picker is not opened a second time.
        if (savedInstanceState == null) {
            // This is false when the extra or the whole extras bundle is absent.
            launchEmailFlow = intent?.extras?.getBoolean("navigate_email_picker_screen") ?: false
            pendingTemplateId = intent?.extras?.getString("templateId")
            // Launch extras are consumed only once
            intent = null
        }

        setContent {
            CampaignSelectionContent(
                launchEmailFlow,
                pendingTemplateId
            )
        }
    }

    @Composable
    private fun CampaignSelectionContent(
        navigateToObrilixPicker: Boolean,
        templateId: String?
    ) {
        AppTheme {
            CompositionLocalProvider(LocalScreenConfig provides ScreenConfig(this@CampaignSelectionActivity)) {
                Surface(modifier = Modifier.systemBarsPadding().fillMaxSize()) {
                    val navController = rememberNavController()
                    val params = CreateCampaignNavigationParams(navController, CampaignSelectionSerializer)

                    val deps = CreateCampaignDependencies(
                        mMoshi = moshi,
                        mAnalytics = analytics,
                        mRemoteParameters = remoteParameters,
                        mUserAccessValidator = userAccessValidator,
                        mDrasaRel = drasaRel,
                        mUserAgent = userAgent,
                        mToken = token,
                        mAccountStatusPref = accountStatusPref,
                        mAccountInfoPref = accountInfoPref,
                        mCampaignsUserPreferences = campaignsUserPreferences,
                        mSocialAppPreferences = socialAppPreferences
                    )

                    val aiDeps = ContentGeneratorDependencies(
                        mGenerateTextUseCase = generateTextUseCase,
                        mGenerateEmailTextUseCase = generateEmailTextUseCase,
                        mGenerateEmailPreviewUseCase = generateEmailPreviewUseCase,
                        mGenerateObriLixUseCase = generateObriLixUseCase,
                        mContentGeneratorPrivileges = contentGeneratorPrivileges,
                        mContentGeneratorConfig = contentGeneratorConfig
                    )

                    // Each exit path sets a result extra for the caller. "Library" goes back from
                    // here, and "Campaigns" comes from onExit.
                    val callbacks = CreateCampaignCallbacks(
                        onNavigateBack = {
                            val resultIntent = Intent().apply {
                                putExtra("show_dashboard_key", "Library")
                            }
                            setResult(RESULT_OK, resultIntent)
                            finish()
                        },
                        onNavigateToCampaignDetails = ::onEditCampaign,
                        onNavigateToDashboard = ::onExit,
                        onNavigateToPreviewEmail = ::onPreviewTemplate,
                        onNewComboPost = ::onNewComboPost
                    )
                    navigationContainer(
                        navigationParams = params,
                        aggregateDependencies = deps,
                        aiContentDependencies = aiDeps,
                        campaignUseCases = CampaignUseCases(
                            getCPETemplates = getCPETemplates,
                            getTemplatePreview = getTemplatePreview,
                            campaignWithNameExists = campaignWithNameExists,
                            createObriLix = createObriLix,
                            industryCategoriesUseCase = getIndustryCategoriesUseCase,
                            socialPostUseCases = socialPostUseCases,
                            socialProfileUseCases = socialProfileUseCases,
                            socialVideoUseCases = socialVideoUseCases,
                            myLibraryUseCases = myLibraryUseCases,
                            ),
                        callbacks = callbacks
                    )

                    // This is requested after navigationContainer has been composed, so the
                    // destination is added on top of the container's graph. templateId may be
                    // null.
                    if (navigateToObrilixPicker) {
                        navController.navigate(TemplatePicker(templateId))
                        intent = null
                    }
                }
            }
        }
    }

    private fun onEditCampaign(
        campaignName: String,
        campaignId: String,
        activityId: String
    ) {
        // The caller receives the chosen campaign under these three extra keys, all under
        // RESULT_OK.
        val resultIntent = Intent().apply {
            putExtra("campaignId", campaignId)
            putExtra("activityId", activityId)
            putExtra("campaignName", campaignName)
        }
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    /**
     * When showCampaignLists is false, no result is set here, so the caller gets whatever result
     * was set earlier. If none was set, that is RESULT_CANCELED.
     */
    private fun onExit(showCampaignLists: Boolean) {
        if (showCampaignLists) setDashboardCampaignsResult()
        finish()
    }

    private fun onNewComboPost(
        allowedCampaignTypes: List<API_CAMPAIGN_TYPE>,
        draft: CombinationPostDraft?
    ) {
        val fragmentManager = supportFragmentManager
        // The fragment is added rather than replaced, so the Compose content stays underneath. The
        // "combination" tag lets it be found later, and the back stack entry lets Back remove it.
        fragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.slide_up_and_fade_in_short,
                R.anim.slide_down_short,
                R.anim.slide_up_and_fade_in_short,
                R.anim.slide_down_short,
            )
            .add(
                android.R.id.content,
                CombinationPostFragment.newInstance(allowedCampaignTypes, draft),
                "combination",
            ).addToBackStack(null)
            .commit()
    }

    private fun onPreviewTemplate(
        previewHtml: String,
        templateId: String,
        templateName: String?,
    ) {
        // replace removes only fragments in the container, not the Compose view set by setContent.
        // Any fragment shown there, such as the combination post, is removed and then restored
        // when this entry is popped.
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.fade_in_short,
                R.anim.fade_out_short,
                R.anim.fade_in_short,
                R.anim.fade_out_short
            )
            .replace(
                android.R.id.content,
                TemplatePreviewFragment.newInstance(
                    html = previewHtml,
                    preview = true,
                    activityName = templateId,
                    activityToolbarTitle = getString(R.string.template_preview),
                    folderName = templateName
                ),
                null
            )
            .addToBackStack(null)
            .commit()
    }

    /**
     * This only sets the result and does not finish the activity. Callers finish themselves.
     */
    private fun setDashboardCampaignsResult() {
        val resultIntent = Intent().apply {
            putExtra("show_dashboard_key", "Campaigns")
        }
        setResult(RESULT_OK, resultIntent)
    }

    companion object
}
