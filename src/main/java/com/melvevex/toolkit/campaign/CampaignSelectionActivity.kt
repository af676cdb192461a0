/*
 * Hosts the campaign-creation flow. onCreate injects the fields, reads the launch extras once and
 * sets Compose content. That content bundles the fields into CreateCampaignDependencies,
 * ContentGeneratorDependencies and CampaignUseCases for CreateCampaignNavigationContainer, which
 * starts at CampaignSelection. The container reports back through CreateCampaignCallbacks, whose
 * handlers either finish the activity with a result Intent for the caller or push a fragment over
 * android.R.id.content. A result Intent carries either show_dashboard_key set to Library or
 * Campaigns, or the campaignId, activityId and campaignName of a campaign to edit.
 */
package com.melvevex.toolkit.campaign

import app.text.PermissionChecker
import analytics.CompositeAnalytics
import app.account.AccountStatus
import app.provider.Preference
import com.melvevex.account.AccountInfo
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.navigation.compose.rememberNavController
import app.account.sync.SyncManager
import app.campaign2.EmptyMarker
import app.campaign2.IdFetcher
import app.campaign2.MapSupplier
import app.campaign2.ResultSupplier
import app.campaign2.KeyFetcher
import app.campaign2.SearchByNameQuery
import com.melvevex.toolkit.campaign.combination.CombinationFragment
import com.melvevex.content.generator.model.ContentGeneratorConfig
import com.melvevex.managers.campaigns.combo.CombinationPostDraft
import com.melvevex.toolkit.R
import com.squareup.moshi.Moshi
import app.generator.UserAccess
import app.campaign.creation.CampaignUseCases
import app.campaign.creation.ContentGeneratorDependencies
import app.campaign.creation.CreateCampaignCallbacks
import app.campaign.creation.CreateCampaignDependencies
import app.campaign.creation.CreateCampaignNavigationParams
import app.campaign.creation.CreateCampaignNavigationContainer
import app.drasarel.DrasaRelService
import app.telronia.ParamCallFactory
import app.telronia.ParamCallFactoryAlt
import app.telronia.RemoteCallFactory
import app.telronia.SimpleCallFactory
import provider.ComponentProvider
import javax.inject.Inject
import app.library.LibraryUseCases
import dashboard.LocalScreenConfig
import app.changeevent.UserAgentProvider
import app.changeevent.AccessTokenProvider
import app.prefs.AppPreferences
import preview.TemplatePreviewFragment
import app.config.CompositeConfigSource
import app.campaigns.create.CampaignSelection
import app.campaigns.create.Channel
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
    lateinit var campaignUseCase: SyncManager
    /**
     * These fields are read only inside CampaignSelectionContent, so they must be injected before
     * setContent runs; onCreate guarantees this by injecting first.
     */
    @Inject
    lateinit var userAccessValidator: PermissionChecker
    @Inject
    lateinit var drasaRel: DrasaRelService
    @Inject
    lateinit var remoteParameters: CompositeConfigSource
    @Inject
    lateinit var campaignListUseCase: AppPreferences
    @Inject
    lateinit var campaignPreviewUseCase: EmptyMarker

    /**
     * Both preferences are passed unchanged into CreateCampaignDependencies, so the navigation
     * graph reads account state through them rather than through this activity.
     */
    @Inject
    lateinit var accountStatusPref: Preference<AccountStatus>
    @Inject
    lateinit var generateTextUseCase: ParamCallFactoryAlt
    @Inject
    lateinit var generateEmailTextUseCase: ParamCallFactory
    @Inject
    lateinit var generateEmailPreviewUseCase: SimpleCallFactory
    @Inject
    lateinit var generateObriLixUseCase: RemoteCallFactory
    @Inject
    lateinit var contentGeneratorPrivileges: UserAccess
    @Inject
    lateinit var contentGeneratorConfig: ContentGeneratorConfig
    @Inject
    lateinit var accountInfoPref: Preference<AccountInfo?>

    @Inject
    lateinit var socialPostUseCases: SocialPostUseCases
    @Inject
    lateinit var socialProfileUseCases: SocialProfileUseCases
    @Inject
    lateinit var socialVideoUseCases: SocialVideoUseCases
    @Inject
    lateinit var myLibraryUseCases: LibraryUseCases
    @Inject
    lateinit var socialAppPreferences: SocialAppPreferences
    
    @Inject
    lateinit var moshi: Moshi
    /**
     * Read lazily: the accessToken lambda built in CampaignSelectionContent invokes this provider
     * on every call, so each call can pick up a newer token instead of one captured at composition
     * time.
     */
    @Inject
    lateinit var token: AccessTokenProvider
    @Inject
    lateinit var userAgent: UserAgentProvider

    /**
     * This field and the four fields below it are grouped with the social and library use cases
     * into one CampaignUseCases object for the navigation container.
     */
    @Inject
    lateinit var getIndustryCategoriesUseCase: MapSupplier
    @Inject
    lateinit var analytics: CompositeAnalytics
    @Inject
    lateinit var campaignsUserPreferences: CampaignDraft
    @Inject
    lateinit var getCPETemplates: ResultSupplier
    @Inject
    lateinit var getTemplatePreview: IdFetcher
    @Inject
    lateinit var campaignWithNameExists: KeyFetcher
    @Inject
    lateinit var createObriLix: SearchByNameQuery

    /**
     * Applies the theme and performs injection before super.onCreate, so that any state restored
     * by the superclass, or any content built later, sees a themed activity with every lateinit
     * field set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme_Default)
        getComponent().injectCampaignSelection(this) // Injects the fields above
        super.onCreate(savedInstanceState)

        configureSystemBars(this, true)

        // Defaults used after recreation: when savedInstanceState is non-null, these stay false
        // and null, so a rotation does not jump to the template picker again.
        var launchEmailFlow = false
        var pendingTemplateId: String? = null

        if (savedInstanceState == null) {
            // A missing extras bundle or a missing key both yield false through the safe calls and
            // the elvis default.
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

    /**
     * Builds the UI tree: theme, then a ScreenConfig provided through LocalScreenConfig to every
     * descendant, then a full-size Surface padded for the system bars that holds the navigation
     * container.
     */
    @Composable
    private fun CampaignSelectionContent(
        navigateToObrilixPicker: Boolean,
        templateId: String?
    ) {
        AppTheme {
            CompositionLocalProvider(LocalScreenConfig provides ScreenConfig(this@CampaignSelectionActivity)) {
                Surface(modifier = Modifier.systemBarsPadding().fillMaxSize()) {
                    // rememberNavController keeps the same controller across recompositions; the
                    // controller is shared by params and by the TemplatePicker jump below.
                    val navController = rememberNavController()
                    val params = CreateCampaignNavigationParams(navController, CampaignSelection)

                    val deps = CreateCampaignDependencies(
                        moshi = moshi,
                        analytics = analytics,
                        remoteParameters = remoteParameters,
                        userAccessValidator = userAccessValidator,
                        drasaRel = drasaRel,
                        userAgent = userAgent,
                        accessToken = { token.invoke() as String },
                        accountStatusPref = accountStatusPref,
                        accountInfoPref = accountInfoPref,
                        campaignsUserPreferences = campaignsUserPreferences,
                        socialAppPreferences = socialAppPreferences
                    )

                    val aiDeps = ContentGeneratorDependencies(
                        generateTextUseCase = generateTextUseCase,
                        generateEmailTextUseCase = generateEmailTextUseCase,
                        generateEmailPreviewUseCase = generateEmailPreviewUseCase,
                        generateObriLixUseCase = generateObriLixUseCase,
                        contentGeneratorPrivileges = contentGeneratorPrivileges,
                        contentGeneratorConfig = contentGeneratorConfig
                    )

                    val callbacks = CreateCampaignCallbacks(
                        onNavigateToLibrary = {
                            val resultIntent = Intent().apply {
                                putExtra("show_dashboard_key", "Library")
                            }
                            setResult(RESULT_OK, resultIntent)
                            finish()
                        },
                        onEditCampaign = ::onEditCampaign,
                        onFinish = ::onExit,
                        onPreviewTemplate = ::onPreviewTemplate,
                        onNewComboPost = ::onNewComboPost
                    )
                    CreateCampaignNavigationContainer(
                        navigationParams = params,
                        dependencies = deps,
                        contentGeneratorDependencies = aiDeps,
                        useCases = CampaignUseCases(
                            getCPETemplates = getCPETemplates,
                            getTemplatePreview = getTemplatePreview,
                            campaignWithNameExists = campaignWithNameExists,
                            createObriLix = createObriLix,
                            getIndustryCategoriesUseCase = getIndustryCategoriesUseCase,
                            socialPostUseCases = socialPostUseCases,
                            socialProfileUseCases = socialProfileUseCases,
                            socialVideoUseCases = socialVideoUseCases,
                            myLibraryUseCases = myLibraryUseCases,
                            ),
                        callbacks = callbacks
                    )

                    // The flag is captured from onCreate, so this branch is entered only on a
                    // fresh launch that asked for the email picker.
                    if (navigateToObrilixPicker) {
                        // Keyed on Unit, so the effect runs once when it enters composition and
                        // recompositions do not navigate again. For example, a launch with
                        // navigate_email_picker_screen=true and templateId "abc" shows
                        // CampaignSelection first, then pushes TemplatePicker("abc").
                        LaunchedEffect(Unit) {
                            navController.navigate(TemplatePicker(templateId))
                            intent = null
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the chosen campaign to the caller as three string extras with RESULT_OK and closes
     * the activity; the caller decides what editing means.
     */
    private fun onEditCampaign(
        campaignName: String,
        campaignId: String,
        activityId: String
    ) {
        val resultIntent = Intent().apply {
            putExtra("campaignId", campaignId)
            putExtra("activityId", activityId)
            putExtra("campaignName", campaignName)
        }
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    /**
     * With true, the caller gets RESULT_OK and show_dashboard_key set to Campaigns before the
     * activity closes. With false, no result is set in this method before finish.
     */
    private fun onExit(showCampaignLists: Boolean) {
        if (showCampaignLists) setDashboardCampaignsResult()
        finish()
    }

    /**
     * Overlays the combination screen on the Compose content. It uses add rather than replace, so
     * the navigation container stays underneath, and the back stack entry lets Back remove the
     * fragment.
     */
    private fun onNewComboPost(
        allowedCampaignTypes: List<Channel>,
        draft: CombinationPostDraft?
    ) {
        val fragmentManager = supportFragmentManager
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
                CombinationFragment.newInstance(allowedCampaignTypes, draft),
                "combination",
            ).addToBackStack(null)
            .commit()
    }

    /**
     * Shows the rendered HTML in a preview fragment. templateId is passed as activityName and
     * templateName as folderName, and the toolbar title comes from the template_preview string.
     */
    private fun onPreviewTemplate(
        previewHtml: String,
        templateId: String,
        templateName: String?,
    ) {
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
     * Only sets the result and leaves closing the activity to the caller, so onExit can decide
     * when to call finish.
     */
    private fun setDashboardCampaignsResult() {
        val resultIntent = Intent().apply {
            putExtra("show_dashboard_key", "Campaigns")
        }
        setResult(RESULT_OK, resultIntent)
    }

    companion object
}
