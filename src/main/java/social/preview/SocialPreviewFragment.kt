/*
 * Shows the social post preview screen in a Compose view hosted by a fragment. Dependencies are
 * injected in onAttach, before the view model is first read; the view model is built lazily from
 * those fields and scoped to the activity. The post content and campaign id arrive through the
 * arguments bundle when the fragment is created and through saved state when it is recreated. Both
 * are passed to SocialPreviewScreen together with callbacks for back navigation and error banners.
 */
package social.preview

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import analytics.CompositeAnalytics
import app.changeevent.UserAgentProvider
import app.changeevent.AccessTokenProvider
import app.config.CompositeConfigSource
import app.design.AppTheme
import app.banner.MessageBanner
import social3.getSocialComponentFromFragment
import app.social.ui.SocialAppPreferences
import androidx.compose.ui.Modifier
import io.reactivex.rxjava3.disposables.CompositeDisposable

class SocialPreviewFragment : Fragment() {
    /**
     * These fields and analytics are filled by injectPostFragment in onAttach; reading one before
     * that throws.
     */
    lateinit var remoteParameters: CompositeConfigSource
    lateinit var userAgent: UserAgentProvider
    lateinit var socialAppPreferences: SocialAppPreferences
    lateinit var token: AccessTokenProvider

    private val disposables = CompositeDisposable()

    /**
     * Kept as fields so onSaveInstanceState can write them out; each stays null when its key is
     * absent.
     */
    private var campaignId: String? = null
    private var postContent: String? = null

    /**
     * The store and extras come from the activity, so the view model outlives this fragment. Any
     * fragment in the same activity that asks for this class gets the same instance.
     */
    private val viewModelLazy: Lazy<SocialPreviewViewModel2> = createViewModelLazy(
        viewModelClass = SocialPreviewViewModel2::class,
        storeProducer = { requireActivity().viewModelStore },
        extrasProducer = { requireActivity().defaultViewModelCreationExtras },
        factoryProducer = { createViewModelFactory() }
    )

    /**
     * The first read creates the view model. That read happens during composition, after onAttach
     * has filled the fields the factory uses.
     */
    private val viewModel by viewModelLazy

    lateinit var analytics: CompositeAnalytics

    private fun restoreArguments(savedInstanceState: Bundle?) {
        // With no bundle at all, both fields keep their current values.
        if (savedInstanceState == null) return

        postContent = savedInstanceState.getString("social_post_content")
        campaignId = savedInstanceState.getString("social_campaign_id")
    }


    private fun popBackStack() {
        parentFragmentManager.popBackStack()
    }

    private fun showMessage(message: String, style: MessageBanner.Type) {
        val appCompatActivity = requireActivity()
        MessageBanner.showText(appCompatActivity, message, style)
    }

    /**
     * The factory runs only when the activity store has no instance yet, so the captured
     * dependencies come from whichever fragment created it first.
     */
    private fun createViewModelFactory()
            = viewModelFactory {
        initializer {
            // The token provider is wrapped in a lambda, so each call reads a current value, cast
            // to a nullable string.
            SocialPreviewViewModel2(
                analytics = analytics,
                remoteParameters = remoteParameters,
                socialAppPreferences = socialAppPreferences,
                userAgent = userAgent,
                token = { token.invoke() as String? }
            )
        }
    }

    companion object {
        fun newInstance(
            postContent: String? = null,
            campaignId: String? = null
        ): SocialPreviewFragment {
            return SocialPreviewFragment().apply {
                val args = Bundle()
                // Blank values are left out of the bundle, so restoreArguments later reads them
                // back as null.
                if (!postContent.isNullOrBlank()) {
                    args.putString("social_post_content", postContent)
                }
                if (!campaignId.isNullOrBlank()) {
                    args.putString("social_campaign_id", campaignId)
                }
                arguments = args
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If no component is found, the call is skipped and the lateinit fields stay unset.
        getSocialComponentFromFragment()?.injectPostFragment(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Saved state wins over arguments. Both bundles use the same keys, so one reader handles
        // either.
        val savedState = savedInstanceState ?: arguments

        restoreArguments(savedState)

        val composeView = ComposeView(requireContext()).apply {
            // The composition is tied to the fragment's view lifecycle rather than the fragment's
            // own, so it is disposed and rebuilt with each new view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    SocialPreviewScreen(
                        viewModel = viewModel.state,
                        modifier = Modifier.displayCutoutPadding().navigationBarsPadding(),
                        socialCampaignId = campaignId,
                        socialPostContent = postContent,
                        onBackNavigation = { popBackStack() },
                        onPreviewError = this@SocialPreviewFragment::showMessage,
                    )
                }
            }
        }

        return composeView
    }

    override fun onDestroyView() {
        super.onDestroyView()

        disposables.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Null values are written as well, keeping the same keys that the arguments bundle uses.
        outState.putString("social_post_content", postContent)
        outState.putString("social_campaign_id", campaignId)
    }
}
