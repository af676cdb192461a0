package com.melvevex.social.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity
import com.squareup.moshi.Moshi
import ci.DrasaRel
import ek.Injector
import en.ActivityProvider
import en.ResourceProvider
import gn.ConnectionFlow
import he.Analytics
import javax.inject.Inject
import jh.AppScaffold
import kk.SocialSettingsScreen
import lm.SocialNetworkParser
import nk.ActivityLocalProvider
import oj.AccountInfoPreference
import ok.SocialPostUseCases
import ok.SocialProfileUseCases
import ok.SocialVideoUseCases
import pi.MyLibraryUseCases
import pj.RemoteParameters
import qi.PlatformNavigator
import w50.a_2
import yd.AccessToken
import yd.DashboardTab
import yd.UserAgent
import yf.ResourcesLocalProvider
import zf.SettingsNavigation
import zj.LibraryDashboardBinding

class SocialSettingsFragment : Fragment() {
    @Inject
    lateinit var analytics: Analytics
    @Inject
    lateinit var accountInfoPref: AccountInfoPreference
    @Inject
    lateinit var socialPostUseCases: SocialPostUseCases
    @Inject
    lateinit var socialProfileUseCases: SocialProfileUseCases
    @Inject
    lateinit var socialVideoUseCases: SocialVideoUseCases
    @Inject
    lateinit var myLibraryUseCases: MyLibraryUseCases
    @Inject
    lateinit var moshi: Moshi
    @Inject
    lateinit var accessToken: AccessToken
    @Inject
    lateinit var userAgent: UserAgent
    @Inject
    lateinit var socialAppPreferences: LibraryDashboardBinding
    @Inject
    lateinit var remoteParameters: RemoteParameters
    @Inject
    lateinit var drasaRel: DrasaRel

    private val disposables = a_2()
    private lateinit var navController: NavHostController
    /**
     * Kept as snapshot state, so composition reads it and recomposes when it is cleared.
     */
    private var pendingBundle: Bundle? by mutableStateOf(null)

    /**
     * The campaign-list intent is issued while the activity is still attached. The activity is
     * finished either way.
     */
    private fun exitSocialExperience(gotoCampaignLists: Boolean) {
        if (gotoCampaignLists) {
            navigateToCampaignLists()
        }
        activity?.finish()
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        pendingBundle = savedInstanceState
    }

    private fun navigateToCampaignLists() {
        val intent =
            Intent(context, LegacyDashboardActivity::class.java).apply {
                putExtra("selected_dashboard", DashboardTab.Campaigns)
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
        requireActivity().navigateUpTo(intent)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fields must be injected before onCreateView's composition reads them.
        Injector.get(this)?.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Saved state takes precedence over arguments, so after recreation the platform from the
        // arguments is not read again.
        restoreState(savedInstanceState ?: arguments)

        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                // rememberNavController returns the same controller across recompositions. The
                // field is only set once content composes, so nothing may read it before then.
                navController =
                    rememberNavController(PlatformNavigator(LocalContext.current))
                AppScaffold {
                    // Screens below read the activity and resources through these locals rather
                    // than from this fragment.
                    CompositionLocalProvider(
                        ActivityLocalProvider provides ActivityProvider(requireActivity()),
                        ResourcesLocalProvider provides ResourceProvider(LocalResources.current),
                    ) {
                        // openedPlatform is non-null only in the first composition after
                        // pendingBundle is set. Clearing it invalidates this scope, so the next
                        // pass hands SocialSettingsScreen null.
                        val openedPlatform =
                            pendingBundle
                                ?.getString("connect_account_platform")
                                ?.let { SocialNetworkParser.parse(it) }

                        // The pending bundle is consumed once.
                        pendingBundle = null
                        SocialSettingsScreen(
                            navController = navController,
                            settingsGraph = SettingsNavigation,
                            analytics = analytics,
                            moshi = moshi,
                            remoteParameters = remoteParameters,
                            drasaRel = drasaRel,
                            socialAppPreferences = socialAppPreferences,
                            userAgent = userAgent,
                            accessToken = accessToken,
                            accountInfoPref = accountInfoPref,
                            socialPostUseCases = socialPostUseCases,
                            socialProfileUseCases = socialProfileUseCases,
                            socialVideoUseCases = socialVideoUseCases,
                            myLibraryUseCases = myLibraryUseCases,
                            onExitSocialExperience = ::exitSocialExperience,
                            onRequestConnectAccount = {
                                ConnectionFlow.start(requireActivity())
                            },
                            openedPlatform = openedPlatform,
                        )
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.f()
    }
}
