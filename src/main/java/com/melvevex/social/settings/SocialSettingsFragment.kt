/*
 * Hosts the social account settings Compose screen inside a fragment. Dependencies are injected
 * from the social component in onAttach, before onCreateView builds the ComposeView that passes
 * them to SocialSettingsScreen. The saved state, or the fragment arguments on first creation, is
 * kept in a Compose state field and read during composition to pick a network to open from its
 * "connect_account_platform" name. When the screen asks to leave, the fragment finishes its
 * activity, after first navigating up to the dashboard with the campaigns screen selected if asked
 * to.
 */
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
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.squareup.moshi.Moshi
import analytics.CompositeAnalytics
import app.changeevent.UserAgentProvider
import app.changeevent.Screen
import app.changeevent.AccessTokenProvider
import app.config.CompositeConfigSource
import app.design.AppTheme
import app.drasarel.DrasaRelService
import app.provider.Preference
import app.social.navigation.SocialPostRoute
import app.social.ui.SocialAppPreferences
import app.social3.SocialPostUseCases
import app.social3.SocialProfileUseCases
import app.social3.SocialVideoUseCases
import app.social4.SocialSettingsScreen
import composition.LocalActivityHost
import com.melvevex.toolkit.model.SocialNetwork
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject
import providers.ActivityHost
import providers.ResourceProvider
import social3.getSocialComponentFromFragment
import uiresources.LocalResourceProvider

class SocialSettingsFragment : Fragment() {
    @Inject
    lateinit var analytics: CompositeAnalytics
    @Inject
    lateinit var accountInfoPref: Preference<*>
    @Inject
    lateinit var socialPostUseCases: SocialPostUseCases
    @Inject
    lateinit var socialProfileUseCases: SocialProfileUseCases
    @Inject
    lateinit var socialVideoUseCases: SocialVideoUseCases
    @Inject
    lateinit var moshi: Moshi
    @Inject
    lateinit var accessToken: AccessTokenProvider
    @Inject
    lateinit var userAgent: UserAgentProvider
    @Inject
    lateinit var socialAppPreferences: SocialAppPreferences
    @Inject
    lateinit var remoteParameters: CompositeConfigSource
    @Inject
    lateinit var drasaRel: DrasaRelService

    private val disposables = CompositeDisposable()
    private lateinit var navController: NavHostController
    /**
     * Held as Compose state, so the read inside setContent is tracked, and writing it, including
     * the reset to null there, triggers recomposition of that content.
     */
    private var pendingBundle: Bundle? by mutableStateOf(null)

    /**
     * Passed to the screen as its exit callback. True navigates up to the campaigns dashboard and
     * then finishes; false only finishes. The safe call makes finish a no-op once the fragment is
     * detached.
     */
    private fun exitSocialExperience(gotoCampaignLists: Boolean) {
        if (gotoCampaignLists) {
            navigateToCampaignLists()
        }
        activity?.finish()
    }

    /**
     * The bundle is stored as is, and null means no platform is opened.
     */
    private fun restoreState(savedInstanceState: Bundle?) {
        pendingBundle = savedInstanceState
    }

    private fun navigateToCampaignLists() {
        // The target activity is named by a string, so it is resolved only at runtime;
        // navigateUpTo then finishes this activity and returns to that one in the task.
        val intent =
            Intent().setClassName(requireContext(), "com.melvevex.toolkit.dashboard.LegacyDashboardActivity").apply {
                putExtra("selected_dashboard", Screen.Campaigns)
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
        requireActivity().navigateUpTo(intent)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If no component is found, injection is skipped and the first read of a lateinit field in
        // setContent throws UninitializedPropertyAccessException.
        getSocialComponentFromFragment()?.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Saved state wins over arguments; on first creation savedInstanceState is null, so the
        // arguments supply the platform name.
        restoreState(savedInstanceState ?: arguments)

        return ComposeView(requireContext()).apply {
            // The composition is tied to the fragment view's lifecycle instead of window
            // detachment, so it is disposed when the view is destroyed.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                // rememberNavController returns the same controller across recompositions; the
                // field is only set once composition first runs, so it must not be read earlier.
                navController =
                    rememberNavController()
                AppTheme {
                    // Makes the activity and its resources reachable by composables inside the
                    // settings screen without passing them through each call.
                    CompositionLocalProvider(
                        LocalActivityHost provides ActivityHost(requireActivity()),
                        LocalResourceProvider provides ResourceProvider(LocalResources.current),
                    ) {
                        // The name is matched against each SocialNetwork entry's networkName; a
                        // missing key, an unknown name or a null bundle gives null.
                        val openedPlatform =
                            pendingBundle
                                ?.getString("connect_account_platform")
                                ?.let { name -> SocialNetwork.entries.firstOrNull { it.networkName == name } }

                        // The pending bundle is consumed once.
                        pendingBundle = null
                        SocialSettingsScreen(
                            navController = navController,
                            settingsGraph = SocialPostRoute.SocialAccountsSettings,
                            analytics = analytics,
                            moshi = moshi,
                            remoteParameters = remoteParameters,
                            drasaRel = drasaRel,
                            socialAppPreferences = socialAppPreferences,
                            userAgent = userAgent,
                            accessToken = accessToken,
                            socialProfileUseCases = socialProfileUseCases,
                            onExitSocialExperience = ::exitSocialExperience,
                            openedPlatform = openedPlatform,
                        )
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear disposes current subscriptions but leaves the container usable if the view is
        // created again.
        disposables.clear()
    }
}
