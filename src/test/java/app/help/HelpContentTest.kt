/*
 * Drives HelpViewModel in two ways. The first composes HelpContent with the view model's cards,
 * finds a card button's semantics node and runs its click action. The second calls onActionClicked
 * directly with action ids. In both tests the actions stream is subscribed before anything is
 * tapped, so every emitted action is recorded. The full recorded sequence is then compared, which
 * also proves that no extra action was sent. The remote config decides which link actions can
 * fire: a link the config does not hold produces no action.
 */
package app.help

import analytics.CompositeAnalytics
import android.app.Application
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import app.config.CompositeConfigSource
import app.config.Preferences
import com.melvevex.toolkit.R
import com.melvevex.toolkit.help.HelpViewModel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The help screen's cards hand the tapped action's id to the view model, which opens the widgets guide. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HelpContentTest {
    @Test
    fun tappingTheWidgetsCardActionOpensTheWidgetsGuide() {
        // The config source is empty, so this shows that the widgets guide action needs no remote
        // link.
        val viewModel = HelpViewModel(CompositeAnalytics(), CompositeConfigSource(emptyList()))
        val seen = viewModel.actions.test()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { HelpContent(viewModel.helpCards, onActionButtonTapped = viewModel::onActionClicked) }
        // Running the main looper's pending work lets the composition finish before its semantics
        // tree is searched.
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val label = activity.getString(R.string.help_card_how_to_widget_action_show)
        // setContent puts a ComposeView as the first child of the content frame. That view's first
        // child is the root that exposes the semanticsOwner. Either cast throws if this layout
        // differs.
        val composeView = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val root = composeView.getChildAt(0) as ViewRootForTest
        // Finds the node whose test tag equals the action's label string and invokes its OnClick
        // lambda directly, without dispatching a touch. first() throws if no node has that tag,
        // and action!! throws if the node has no click handler.
        root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .first { it.config.getOrNull(SemanticsProperties.TestTag) == label }
            .config[SemanticsActions.OnClick].action!!.invoke()

        seen.assertValues(HelpViewModel.HelpAction.LaunchHowToAddWidgetsGuide)
    }

    @Test
    fun aLinkMissingFromTheRemoteAddressesIgnoresTheTap() {
        val config = CompositeConfigSource(listOf(object : Preferences {
            // The help_center_urls JSON carries only knowledge_base_url, so every other help link
            // is absent.
            override fun getString(key: String): String? =
                if (key == "help_center_urls") """{"knowledge_base_url":"https://app.mailer.example/help"}""" else null
            override fun getValue(key: String): Any? = null
            override fun getBoolean(key: String): Boolean? = null
            override fun clear() = Unit
        }))
        val viewModel = HelpViewModel(CompositeAnalytics(), config)
        val seen = viewModel.actions.test()

        viewModel.onActionClicked(R.id.help_card_action_community_tweet) // no tweet_us_url
        viewModel.onActionClicked(R.id.help_card_action_knowledge_browse)

        // Only one value arrives: the tweet tap sent nothing, and the browse tap sent the one
        // configured URL.
        seen.assertValues(HelpViewModel.HelpAction.LaunchHelpUrl("https://app.mailer.example/help"))
    }
}
