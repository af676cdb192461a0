/*
 * Checks the dialog texts AccessMessages picks for each access restriction by comparing them with
 * the app's string resources. A required plan upgrade offers a learn-more action and a log-out
 * dismiss button. A blocked OS offers only log out, with no dismiss button.
 */
package app.di

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.splash.AccessRestriction
import com.melvevex.toolkit.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccessMessagesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun planUpgradeOffersTheUpgradeAndLogOutOnly() {
        // The upgrade address is carried by the restriction but appears in none of the texts
        // checked.
        val plan = AccessRestriction.PlanUpgradeRequired("https://example.invalid/upgrade")

        assertEquals(context.getString(R.string.access_restricted_title), AccessMessages.getTitle(plan, context))
        assertEquals(context.getString(R.string.access_blocked_message_update_plan), AccessMessages.getMessage(plan, context))
        assertEquals(context.getString(R.string.learn_more), AccessMessages.getPrimaryButtonText(plan, context))
        assertEquals(context.getString(R.string.log_out), AccessMessages.getDismissButtonText(plan, context))
    }

    @Test
    fun aBlockedOsCanOnlyLogOut() {
        // OsUpdateBlocked's primary button is log out, and its dismiss button text is null,
        // meaning there is no second button.
        val blocked = AccessRestriction.OsUpdateBlocked("9")

        assertEquals(context.getString(R.string.log_out), AccessMessages.getPrimaryButtonText(blocked, context))
        assertNull(AccessMessages.getDismissButtonText(blocked, context))
    }
}
