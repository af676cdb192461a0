/*
 * Shows an editable preview of a social post inside a fragment. newInstance puts the optional post
 * text and campaign id into the arguments; onCreateView reads them back from saved state or
 * arguments, and onSaveInstanceState writes them out so they survive recreation. Injection in
 * onAttach must finish before the activity-scoped view model is first built, because its factory
 * reads the injected fields. The screen gets the post text as its starting text, dismisses by
 * popping the parent back stack, and shows messages as in-app notifications.
 */
package com.melvevex.social.preview

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import ek.Injector
import gn.InAppNotification
import he.Analytics
import javax.inject.Inject
import jh.AppScaffold
import mk.PreviewScreen
import mk.SocialPreviewViewModel
import pj.RemoteParameters
import w50.a_2
import y1.s
import y1.y
import yd.AccessToken
import yd.UserAgent
import zj.LibraryDashboardBinding

class SocialPreviewFragment : Fragment() {
    private var postContent: String? = null
    private var campaignId: String? = null
    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var token: AccessToken
    @Inject
    lateinit var userAgent: UserAgent
    @Inject
    lateinit var remoteParameters: RemoteParameters
    @Inject
    lateinit var socialAppPreferences: LibraryDashboardBinding

    // Shared with the hosting activity's view model store.
    private val viewModel: SocialPreviewViewModel by activityViewModels {
        // The factory runs only when the activity's store has no SocialPreviewViewModel yet; later
        // fragments reuse that instance, built with the first creator's dependencies.
        viewModelFactory {
            initializer {
                SocialPreviewViewModel(
                    analytics,
                    remoteParameters,
                    socialAppPreferences,
                    userAgent,
                    token,
                )
            }
        }
    }
    private val disposables = a_2()

    companion object {
        fun newInstance(
            postContent: String? = null,
            campaignId: String? = null,
        ): SocialPreviewFragment =
            SocialPreviewFragment().apply {
                val b = Bundle()
                // Null or blank values are left out, so restoreState reads null for them; for
                // example, newInstance(postContent = "  ") leaves postContent null.
                if (!postContent.isNullOrBlank()) {
                    b.putString("social_post_content", postContent)
                }
                if (!campaignId.isNullOrBlank()) {
                    b.putString("social_campaign_id", campaignId)
                }
                arguments = b
            }
    }

    private fun showMessage(message: String, style: InAppNotification.Style) {
        // requireActivity throws if the fragment is no longer attached when a message arrives.
        val activity = requireActivity()
        InAppNotification.show(activity, InAppNotification.Data(message, style))
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        // A null bundle leaves both fields as they are.
        if (savedInstanceState == null) return
        postContent = savedInstanceState.getString("social_post_content")
        campaignId = savedInstanceState.getString("social_campaign_id")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Injector.get(this)?.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Saved state takes precedence; arguments are used only when there is none, as on first
        // creation.
        restoreState(savedInstanceState ?: arguments)

        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                AppScaffold {
                    PreviewScreen(
                        permissionManager = viewModel.permissionManager,
                        modifier = Modifier.y().s(),
                        initialPostText = postContent,
                        readOnly = false,
                        onDismiss = {
                            parentFragmentManager.popBackStack()
                        },
                        onShowMessage = ::showMessage,
                    )
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.f()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Both keys are written even when null, so a restore reads null for an absent value; the
        // campaign id is kept across recreation though the screen does not use it.
        outState.putString("social_post_content", postContent)
        outState.putString("social_campaign_id", campaignId)
    }
}
