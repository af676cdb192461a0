/*
 * Sets up a trial account with local notifications switched on, then checks two ways reminders get
 * scheduled: a new draft on the dashboard, and a sign-up that lands on the dashboard. Each test
 * finds the scheduled work by its fixed UUID in WorkManager's database and checks its input and
 * initial delay. It then runs the worker itself with that input, so the delay is never waited out.
 * The posted notification is read from the notification manager's shadow by id, and its title and
 * deep link are compared.
 */
package com.melvevex.toolkit.notifications

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.preference.PreferenceManager
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.account.AccountStatus
import app.account.AccountStatusAdapter
import app.changeevent.ChangeEvent
import app.provider.AccountPreferenceFactory
import app.provider.AccountPreferences
import campaign.CampaignType
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import app.changeevent.ChangeType
import app.changeevent.NotificationIds
import com.melvevex.toolkit.R
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.gateway.CampaignsEndpoints
import com.melvevex.appconnect.Account
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity
import com.melvevex.toolkit.landing.LandingActivity
import org.robolectric.Robolectric
import templatepicker.AppStartBase
import templatepicker.launchApp
import templatepicker.openDashboard
import templatepicker.signInAnn
import templatepicker.waitFor

/** The local reminders: a first draft made on the dashboard, and a new sign-up, schedule theirs, which the worker posts. */
@RunWith(RobolectricTestRunner::class)
class LocalReminderTest : AppStartBase() {

    /**
     * Builds the parameters WorkManager would hand a worker, so a test can construct one itself.
     * The id is the draft reminder's UUID whatever the input. There are no tags, zero attempts and
     * generation zero, a factory that makes nothing, and progress and foreground updaters that
     * return fresh, unset futures.
     */
    private fun params(input: Data): WorkerParameters {
        val executor = Executors.newSingleThreadExecutor()
        return WorkerParameters(NotificationIds.draftNotSentUuid, input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, Dispatchers.Default, WorkManagerTaskExecutor(executor), object : WorkerFactory() {
                override fun createWorker(c: Context, name: String, p: WorkerParameters): ListenableWorker? = null
            },
            { _, _, _ -> SettableFuture.create<Void>() }, { _, _, _ -> SettableFuture.create<Void>() })
    }

    /**
     * Prepares what both tests set before any reminder: a gateway plan on trial that expires five
     * days from now (5 × 86,400 = 432,000 seconds), the local-notifications preference switched
     * on, and the permission to post notifications.
     */
    private fun trialWithReminders() {
        gateway.store.put("plans", mutableMapOf("id" to "ann", "owner" to "ann", "status" to "T", "campaignTypesAvailable" to listOf(1),
            "trialExpirationDate" to java.time.Instant.now().plusSeconds(5 * 86_400).toString(), "planGroupId" to 7,
            "currentPlan" to mapOf("id" to 12, "type" to "TRIAL", "description" to "Free trial")))
        // commit() writes synchronously, so the flag is stored before the dashboard opens.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(NotificationsWorker.ENABLE_LOCAL_NOTIFICATIONS, true).commit()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    private fun workSpec(id: java.util.UUID) = Executors.newSingleThreadExecutor().submit<androidx.work.impl.model.WorkSpec?> { // Room refuses the main thread
        WorkManagerImpl.getInstance(app).workDatabase.workSpecDao().getWorkSpec(id.toString())
    }.get()

    private fun markTrial(account: Account) {
        // The factory returns AccountStatusAdapter only for AccountStatus and null for every other
        // type, which lets Moshi fall back to its other adapters; Dates go through the null-safe
        // RFC 3339 adapter.
        val moshi = Moshi.Builder().add(java.util.Date::class.java, Rfc3339DateJsonAdapter().nullSafe()).add { type, _, m -> if (type == AccountStatus::class.java) AccountStatusAdapter(m) else null }.build()
        // Stores a trial ending 432,000,000 ms (five days) ahead as this account's status.
        AccountPreferenceFactory.accountStatus(AccountPreferences(account, app), moshi)
            .set(AccountStatus.Trial(java.util.Date(System.currentTimeMillis() + 5 * 86_400_000L))) // reminders are for trial users
    }

    @Test
    fun theFirstDraftOfATrialUserIsRemindedOfByANotification() {
        trialWithReminders()
        val dashboard = openDashboard(compose, gateway, "public")

        // Checks that the preference written in trialWithReminders is seen through the dashboard's
        // remote parameters.
        assertEquals(true, dashboard.remoteParameters.getBoolean(NotificationsWorker.ENABLE_LOCAL_NOTIFICATIONS))
        assertEquals("public", dashboard.appLoginManager.currentAccount?.environment)
        val draft = CampaignsEndpoints.createEmail(gateway.store, "Spring sale", "tpl-1").also { it["type"] = CampaignType.NEWSLETTER.code }
        // A CREATED change event carrying the new campaign's id is what schedules the draft
        // reminder here.
        dashboard.campaignChangedSubject.onNext(ChangeEvent(ChangeType.CREATED, listOf(draft["campaignId"] as String)))

        val work = compose.waitFor("the reminder's work") { workSpec(NotificationIds.draftNotSentUuid) }
        assertEquals(draft["campaignId"], work.input.getString(NotificationsWorker.CAMPAIGN_ID_KEY))
        assertEquals("ann", work.input.getString(NotificationsWorker.USERNAME_KEY))
        // 24 × 60 × 60 × 1000 = 86,400,000 ms.
        assertEquals(24 * 60 * 60 * 1000L, work.initialDelay) // a day unless the app's preferences say otherwise

        markTrial(dashboard.appLoginManager.currentAccount!!)
        // Constructs the worker and runs it synchronously with the scheduled input.
        val result = NotificationsWorker(app, params(work.input)).doWork()

        // Compares classes, so any Success passes; if it fails, the output data is the failure
        // message.
        assertEquals(result.outputData.toString(), ListenableWorker.Result.Success::class.java, result.javaClass)
        // Looks the notification up by a fixed id; the draft test and the sign-up test each expect
        // their own id.
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1000002)
        assertEquals(app.getString(R.string.local_push_draft_not_sent_title), shadowOf(shown).contentTitle)
        assertEquals("com.melvevex.toolkit://campaigns/details/${draft["campaignId"]}",
            shadowOf(shown.contentIntent).savedIntent.data.toString())
    }

    /** A sign-up that ends signed in reaches the dashboard as a new sign-up, which schedules the inactive-user and no-contacts reminders. */
    @Test
    fun aNewSignupIsRemindedToAddContacts() {
        trialWithReminders()
        signInAnn(gateway, "public")
        val ann = Account("ann", "public")
        val landing = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        landing.onAccountAuthenticated(ann) // the sign-up screen's account, signed in
        // launchApp is handed the intent the landing screen started, and returns the intent to
        // open next.
        val next = launchApp(compose, shadowOf(landing).nextStartedActivity)
        assertEquals(LegacyDashboardActivity::class.java.name, next.component!!.className)
        // Setting up the dashboard with that intent is what schedules both sign-up reminders.
        Robolectric.buildActivity(LegacyDashboardActivity::class.java, next).setup()

        // The inactive-user delay is 3 × 86,400,000 = 259,200,000 ms.
        val inactive = compose.waitFor("the inactive-user reminder") { workSpec(NotificationIds.inactiveUserUuid) }
        assertEquals(3 * 24 * 60 * 60 * 1000L, inactive.initialDelay)
        // Read at once, without waiting, once the inactive-user work exists; its delay is 7 ×
        // 86,400,000 = 604,800,000 ms.
        val noContacts = workSpec(NotificationIds.noContactsAddedUuid)!!
        assertEquals("ann", noContacts.input.getString(NotificationsWorker.USERNAME_KEY))
        assertEquals(7 * 24 * 60 * 60 * 1000L, noContacts.initialDelay)

        markTrial(ann)
        // params always carries the draft reminder's UUID, so only the no-contacts input differs
        // from the first test's run.
        val result = NotificationsWorker(app, params(noContacts.input)).doWork()
        assertEquals(result.outputData.toString(), ListenableWorker.Result.Success::class.java, result.javaClass)
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1000003)
        assertEquals(app.getString(R.string.local_push_no_contacts_added_title), shadowOf(shown).contentTitle)
        // This link uses a different scheme from the draft's campaign link.
        assertEquals("com.melvevex://contacts/add", shadowOf(shown.contentIntent).savedIntent.data.toString())
    }
}
