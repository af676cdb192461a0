/*
 * Shows the Compose reporting dashboard inside a fragment and connects it to the host activity.
 * Dependency injection in onAttach fills the fields that the activity-scoped view model factory
 * reads later, so the view model must not be touched before the fragment is attached. onCreateView
 * renders the screen with a relative date formatter and screen config in scope, and passes it
 * callbacks that open the campaign picker or toggle the host's drawer. When the picker returns OK
 * with a campaign id, the id is handed to the host activity so it can open the campaigns
 * dashboard.
 */
package binding

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import analytics.CompositeAnalytics
import app.campaigns.picker.DateTimeFormatterHolder
import dashboard.LocalScreenConfig
import app.provider.Preference
import app.reporting.CampaignsRepository
import app.reporting.DateRangeQuery
import app.reporting.RangeCallback
import app.util2.AppLog
import app.util2.RelativeDateFormatter
import app.util2.ScreenConfig
import com.melvevex.account.AccountInfo
import com.melvevex.toolkit.R
import com.melvevex.toolkit.campaign.CampaignSelectionActivity
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity
import provider.ComponentProvider
import javax.inject.Inject
import reporting.ReportingDashboardViewModel
import reporting.reportingDashboardScreen
import ui.theme.ThemedContent
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.union

class ReportingDashboardFragment : Fragment(), ComponentProvider {

    @Inject
    lateinit var hasSentCampaignsUseCase: CampaignsRepository
    @Inject
    lateinit var getIndustryAveragesUseCase: RangeCallback
    @Inject
    lateinit var getEmailReportingSummaryUseCase: DateRangeQuery

    @Inject
    lateinit var analytics: CompositeAnalytics

    @Inject
    lateinit var accountInfoPref: Preference<AccountInfo>

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection has to run before reportingViewModel is first read, because the factory below
        // uses these lateinit fields and would throw if they were still unset.
        getComponent().injectRemoteConfig(this)
    }

    /**
     * The view model is scoped to the host activity, so this factory only runs when that activity
     * has no instance yet. The industry is seeded from the stored account info and stays null when
     * nothing is stored.
     */
    private val reportingViewModel by activityViewModels<ReportingDashboardViewModel> {
        viewModelFactory {
            initializer {
                ReportingDashboardViewModel(
                    hasSentCampaignsUseCase,
                    getIndustryAveragesUseCase,
                    getEmailReportingSummaryUseCase,
                    analytics,
                    ReportingDashboardViewModel.State(industry = accountInfoPref.get()?.businessType)
                )
            }
        }
    }

    /**
     * Registered in a property initializer so that registration happens while the fragment is
     * being created, before it is started.
     */
    private val templatePickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult -> handleCampaignResult(result) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties the composition to the fragment's view lifecycle rather than to the fragment
            // itself, so it is disposed when the view is destroyed, for example on the back stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ThemedContent {
                    // Makes a formatter built from the current resources and a ScreenConfig for
                    // the host activity available to everything inside reportingDashboardScreen.
                    CompositionLocalProvider(
                        DateTimeFormatterHolder.getDateTimeFormatter() provides (RelativeDateFormatter(LocalResources.current)),
                        LocalScreenConfig provides (ScreenConfig(requireActivity())),
                    ) {
                        // The padding is the union of the status bar and navigation bar insets,
                        // which keeps the content clear of both system bars.
                        reportingDashboardScreen(
                            reportingViewModel,
                            ::launchTemplatePicker,
                            Modifier.padding(WindowInsets.statusBars.union(WindowInsets.navigationBars).asPaddingValues()),
                            { navigateToDashboardTab() }
                        )
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        supportActionBar()?.setDisplayHomeAsUpEnabled(true)
        supportActionBar()?.setTitle(R.string.dashboard_reporting_title)
    }

    /**
     * Results are ignored unless the code is RESULT_OK, a "campaignId" extra is present and the
     * host is a LegacyDashboardActivity; in every other case nothing happens.
     */
    private fun handleCampaignResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.getStringExtra("campaignId")?.let { campaignId ->
                val bundle = Bundle()
                bundle.putString("campaign_id", campaignId)
                bundle.putString("referrer",  "create_campaign_flow")
                (activity as? LegacyDashboardActivity)?.openCampaignsDashboard(bundle)
            }
        }
    }

    /**
     * Returns null when the fragment is detached or the host is not an AppCompatActivity, and logs
     * an error only in the second case.
     */
    private fun supportActionBar() = when (val activity = activity) {
        null -> null
        is AppCompatActivity -> activity.supportActionBar
        else -> null.also {
            AppLog.error("Can't get support ActionBar because activity doesn't descend from ActionBarActivity")
        }
    }

    private fun launchTemplatePicker() {
        val intent = Intent(requireContext(), CampaignSelectionActivity::class.java)
        // This flag is sent to CampaignSelectionActivity, which uses it to go straight to its
        // email picker screen.
        intent.putExtra("navigate_email_picker_screen",true)
        templatePickerLauncher.launch(intent)
    }

    /**
     * requireActivity throws if the fragment is detached; a host of any other type makes this a
     * silent no-op.
     */
    private fun navigateToDashboardTab() = (requireActivity() as? LegacyDashboardActivity)?.toggleDrawer()
}
