/*
 * Checks that BulkActivityPoller reports a pending bulk activity only once the gateway says it has
 * completed. The pending list lives in a Preference whose reader and writer use a local variable.
 * The status lookup returns an Activity carrying whatever state the test holds at that moment. A
 * TestScheduler lets the test move virtual time in ten-second steps.
 */
package bulk.activity

import android.app.Application
import android.content.Context
import app.account.ContactAction
import app.contacts.Initializer
import app.contacts3.NameLookupProviderAlt
import app.lifecycle.ActivityVisibilityTracker
import app.provider.Preference
import androidx.test.core.app.ApplicationProvider
import com.melvevex.account.PendingBulkActivity
import com.melvevex.appgateway.contacts.Activity
import com.melvevex.appgateway.contacts.Activity.ActivityState
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.TestScheduler
import java.util.Date
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Bulk activities (imports, copies) are checked ten seconds after each start, and reported once done. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BulkActivityPollerTest {
    @Test
    fun anImportStartedAfterAFirstCheckIsReportedWhenDone() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        var stored = emptyList<PendingBulkActivity>()
        val pending = object : Preference<List<PendingBulkActivity>>(
            app.getSharedPreferences("bulk", Context.MODE_PRIVATE), "pending", emptyList(), { _, _, _ -> stored }, { _, _, v -> stored = v }) {}
        var state = ActivityState.PROCESSING
        val status = Activity.Status(3, null, null, null, null, null, null, null, null, null, null, null)
        val scheduler = TestScheduler()
        val poller = BulkActivityPoller(pending, Initializer { }, NameLookupProviderAlt { id ->
            Single.just(Result.success(Activity(id, state, 0, null, null, null, null, Date(), Date(), null, null, emptyList(), status)))
        }, ActivityVisibilityTracker(app), scheduler)
        val outcomes = poller.statusStream.test()

        poller.addPendingActivity(PendingBulkActivity("a1", ContactAction.ImportContacts, "Leads"))
        // At the first check a1 is still processing, so nothing is reported yet. After the switch
        // to completed, the next ten seconds are expected to report a1 and then a2.
        scheduler.advanceTimeBy(10, TimeUnit.SECONDS)
        state = ActivityState.COMPLETED
        poller.addPendingActivity(PendingBulkActivity("a2", ContactAction.ImportContacts, "Leads"))
        scheduler.advanceTimeBy(10, TimeUnit.SECONDS)

        assertEquals(listOf("a1", "a2"), outcomes.values().map { (it as BulkActivityPoller.BulkActivityOutcome.BulkActivitySucceeded).result.id })
    }
}
