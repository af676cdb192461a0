/*
 * Hosts the reporting dashboard Compose screen inside a fragment and connects it to the
 * surrounding activity. Dependencies are injected when the fragment attaches, and they feed a view
 * model that is created on first access and scoped to the activity. The screen receives two
 * callbacks. One starts campaign selection on the email picker, and its result is turned into
 * navigation to the chosen campaign. The other hands control back to the legacy dashboard. The
 * action bar title and up button are set once the view exists.
 */
package com.melvevex.toolkit.reporting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.b
import androidx.compose.foundation.layout.f
import androidx.compose.foundation.layout.l
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import analytics.Analytics

import com.melvevex.account.AccountInfo
import com.melvevex.toolkit.R
import com.melvevex.toolkit.campaign.CampaignSelectionActivity
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity

import common.ActivityProvider
import common.Logger
import common.ResourceProvider

import designsystem.LocalActivityProvider

import injection.Injectable

import javax.inject.Inject

import preferences.StoredPreference

import reportingdashboard.ReportingDashboardScreen
import reportingdashboard.ReportingDashboardViewModel

import resourcelocals.LocalResourceProvider

import theme.ToolkitTheme

import usecases.GetEmailReportingSummaryUseCase
import usecases.GetIndustryAveragesUseCase
import usecases.HasSentCampaignsUseCase

class ReportingDashboardFragment : Fragment(), Injectable {
    @Inject
    lateinit var getEmailReportingSummaryUseCase: GetEmailReportingSummaryUseCase

    @Inject
    lateinit var getIndustryAveragesUseCase: GetIndustryAveragesUseCase

    @Inject
    lateinit var hasSentCampaignsUseCase: HasSentCampaignsUseCase

    @Inject
    lateinit var accountInfoPref: StoredPreference<AccountInfo>

    @Inject
    lateinit var analytics: Analytics

    /**
     * Injection must finish before `reportingViewModel` is first read, because its factory reads
     * the injected fields. The first read happens during composition in `onCreateView`, which runs
     * after `onAttach`.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        component().inject(this)
    }

    /**
     * The view model is scoped to the activity, so the factory runs only if the activity's store
     * has no instance yet. Later fragments in the same activity reuse that instance, along with
     * the account id captured when it was created.
     */
    private val reportingViewModel: ReportingDashboardViewModel by activityViewModels { createViewModelFactory() }

    // Handles the result from CampaignSelectionActivity
    private val campaignSelectionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The result carries the id under `campaignId`, and it is forwarded as `campaign_id`.
            // If the extra is missing or the host is not a `LegacyDashboardActivity`, nothing
            // happens.
            result.data?.getStringExtra("campaignId")?.let { campaignId ->
                val bundle = Bundle().apply {
                    putString("campaign_id", campaignId)
                    putString("referrer", "create_campaign_flow")
                }
                (activity as? LegacyDashboardActivity)?.navigateToCampaign(bundle)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Ties disposal of the composition to the fragment's view lifecycle rather than the
        // fragment's own. The composition is therefore rebuilt each time the view is recreated,
        // such as after returning from the back stack.
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        setContent {
            ToolkitTheme {
                // Makes resource and activity access available to composables inside
                // `ReportingDashboardScreen` through composition locals.
                CompositionLocalProvider(
                    LocalResourceProvider provides ResourceProvider(LocalResources.current),
                    LocalActivityProvider provides ActivityProvider(requireActivity())
                ) {
                    ReportingDashboardScreen(
                        reportingViewModel,
                        ::launchTemplatePicker,
                        Modifier.padding(WindowInsets.b.l(WindowInsets.f).asPaddingValues()),
                        ::closeToLegacyDashboard
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each call looks up the action bar again. With a host that is not an `AppCompatActivity`,
        // the message is logged twice and both settings are skipped.
        getActionBarOrNull()?.setDisplayHomeAsUpEnabled(true)
        getActionBarOrNull()?.setTitle(R.string.dashboard_reporting_title)
    }

    private fun getActionBarOrNull(): ActionBar? {
        // Returns null without logging when the fragment is not attached.
        activity ?: return null
        return if (activity is AppCompatActivity) {
            (activity as AppCompatActivity).supportActionBar
        } else {
            Logger.log("Can't get support ActionBar because activity doesn't descend from ActionBarActivity")
            null
        }
    }

    // Opens the campaign selection straight on the email picker screen
    private fun launchTemplatePicker() {
        // The intent goes to the launcher registered as a field, so its result comes back to the
        // callback above. Registration has to happen while the fragment is being created, not at
        // launch time.
        val intent = Intent(requireContext(), CampaignSelectionActivity::class.java)
        intent.putExtra("navigate_email_picker_screen", true)
        campaignSelectionLauncher.launch(intent)
    }

    /**
     * Does nothing when the host activity is not a `LegacyDashboardActivity`.
     */
    private fun closeToLegacyDashboard() {
        (requireActivity() as? LegacyDashboardActivity)?.showLegacyDashboard()
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory {
        return viewModelFactory {
            initializer {
                // `accountId` is null when no `AccountInfo` is stored. It is read once, when the
                // view model is created.
                ReportingDashboardViewModel(
                    hasSentCampaignsUseCase = hasSentCampaignsUseCase,
                    industryAveragesUseCase = getIndustryAveragesUseCase,
                    emailReportingSummaryUseCase = getEmailReportingSummaryUseCase,
                    analytics = analytics,
                    state = ReportingDashboardViewModel.State(accountId = accountInfoPref.get()?.accountId)
                )
            }
        }
    }


}
