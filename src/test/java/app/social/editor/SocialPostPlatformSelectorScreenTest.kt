/*
 * Renders the platform selector in a bare activity with no Compose test rule. It finds the
 * Instagram row through the semantics tree and invokes its click action directly. It then checks
 * that the selection callback got INSTAGRAM exactly once and that the enter-screen callback ran
 * once. The main looper is idled by hand, both after composing and after the click.
 */
package app.social.editor

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import android.view.View
import android.view.ViewGroup
import com.melvevex.toolkit.model.SocialNetwork
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import org.robolectric.annotation.Config

/** Tapping a platform row reports that row's network; entering the screen is reported once. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SocialPostPlatformSelectorScreenTest {

    /**
     * Depth-first search of the view tree for the Compose root, whose semantics owner the test
     * reads; it returns the first match, or null if none.
     */
    private fun findRoot(view: View): ViewRootForTest? {
        if (view is ViewRootForTest) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findRoot(view.getChildAt(i))?.let { return it }
        return null
    }

    @Test
    fun tappingARowReportsItsNetwork() {
        val selected = mutableListOf<SocialNetwork>()
        var entered = 0
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            SocialPostPlatformSelectorScreen(
                onBackPressed = {},
                onEnterScreen = { entered++ },
                onSocialNetworkSelected = { selected += it },
            )
        }
        // Idling the main looper runs the first composition before the tree is read.
        shadowOf(Looper.getMainLooper()).idle()

        val root = findRoot(activity.window.decorView)!!
        // Merged semantics put a row's click action and its Instagram text on one node; first
        // throws if no node has that text.
        val row = root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true).first { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Instagram" }
        }
        // Calls the click action itself, without a touch event.
        row.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(SocialNetwork.INSTAGRAM), selected)
        // entered must be exactly 1 after both composition and the click.
        assertEquals(1, entered)
    }
}
