/*
 * Composes the dashboard item for a campaign whose type has no registered item, and checks its
 * name and its draft status label are shown. The registry is built from two empty sets, so no
 * type-specific item exists. The item is composed inside a real activity with a relative-date
 * formatter provided through its composition local.
 */
package app.dashboard

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import app.campaign.CampaignDetails
import app.campaign.ValreDex
import app.campaigns.picker.LocalRelativeDateFormatter
import app.campaigns.picker.ResourceIds
import app.util2.RelativeDateFormatter
import campaign.CampaignStatus
import campaign.CampaignType
import io.reactivex.rxjava3.core.Observable
import java.util.Date
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Campaigns tab's list item: a campaign of a type no item is registered for shows through the unknown-type item. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CampaignsTabItemTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun aCampaignOfAnUnregisteredTypeShowsItsNameAndStatus() {
        // Both sets are empty, so every campaign type falls through to the unknown-type item.
        val registry = DashboardRegistryFactory().createRegistry(emptySet(), emptySet())
        val now = Date()
        // The same moment is used for all three dates, and the type is UNKNOWN.
        val campaign = CampaignDetails("c-1", "Summer sale", CampaignType.UNKNOWN, CampaignStatus.DRAFT, null, now, now, now)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

        activity.setContent {
            // The formatter is built from the current composition's resources and supplied through
            // the composition local before the item is composed.
            CompositionLocalProvider(LocalRelativeDateFormatter provides RelativeDateFormatter(LocalResources.current)) {
                // Observable.empty emits nothing, and the two trailing callbacks do nothing, so
                // only the static content is checked.
                registry.DashboardItem(ValreDex(campaign, Observable.empty<Any>()), Modifier, {}, {})
            }
        }

        compose.onNodeWithText("Summer sale").assertIsDisplayed()
        // The status text is read from the same string resource the item is expected to show, so
        // the test holds in any locale.
        compose.onNodeWithText(activity.getString(ResourceIds.statusDraft)).assertIsDisplayed()
    }
}
