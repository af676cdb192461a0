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
import templatepicker.AppStartBase
import templatepicker.openDashboard
import templatepicker.waitFor

/** Job 55: the first draft made on the dashboard schedules the "draft not sent" reminder, which the worker posts. */
@RunWith(RobolectricTestRunner::class)
class LocalReminderTest : AppStartBase() {

    private fun params(input: Data): WorkerParameters {
        val executor = Executors.newSingleThreadExecutor()
        return WorkerParameters(NotificationIds.draftNotSentUuid, input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, Dispatchers.Default, WorkManagerTaskExecutor(executor), object : WorkerFactory() {
                override fun createWorker(c: Context, name: String, p: WorkerParameters): ListenableWorker? = null
            },
            { _, _, _ -> SettableFuture.create<Void>() }, { _, _, _ -> SettableFuture.create<Void>() })
    }

    @Test
    fun theFirstDraftOfATrialUserIsRemindedOfByANotification() {
        gateway.store.put("plans", mutableMapOf("id" to "ann", "owner" to "ann", "status" to "T", "campaignTypesAvailable" to listOf(1),
            "trialExpirationDate" to java.time.Instant.now().plusSeconds(5 * 86_400).toString(), "planGroupId" to 7,
            "currentPlan" to mapOf("id" to 12, "type" to "TRIAL", "description" to "Free trial")))
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(NotificationsWorker.ENABLE_LOCAL_NOTIFICATIONS, true).commit()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val dashboard = openDashboard(compose, gateway, "public")

        assertEquals(true, dashboard.remoteParameters.getBoolean(NotificationsWorker.ENABLE_LOCAL_NOTIFICATIONS))
        assertEquals("public", dashboard.appLoginManager.currentAccount?.environment)
        val draft = CampaignsEndpoints.createEmail(gateway.store, "Spring sale", "tpl-1").also { it["type"] = CampaignType.NEWSLETTER.code }
        dashboard.campaignChangedSubject.onNext(ChangeEvent(ChangeType.CREATED, listOf(draft["campaignId"] as String)))

        val work = compose.waitFor("the reminder's work") {
            Executors.newSingleThreadExecutor().submit<androidx.work.impl.model.WorkSpec?> { // Room refuses the main thread
                WorkManagerImpl.getInstance(app).workDatabase.workSpecDao().getWorkSpec(NotificationIds.draftNotSentUuid.toString())
            }.get()
        }
        assertEquals(draft["campaignId"], work.input.getString(NotificationsWorker.CAMPAIGN_ID_KEY))
        assertEquals("ann", work.input.getString(NotificationsWorker.USERNAME_KEY))
        assertEquals(24 * 60 * 60 * 1000L, work.initialDelay) // a day unless the app's preferences say otherwise

        val moshi = Moshi.Builder().add(java.util.Date::class.java, Rfc3339DateJsonAdapter().nullSafe()).add { type, _, m -> if (type == AccountStatus::class.java) AccountStatusAdapter(m) else null }.build()
        AccountPreferenceFactory.accountStatus(AccountPreferences(dashboard.appLoginManager.currentAccount!!, app), moshi)
            .set(AccountStatus.Trial(java.util.Date(System.currentTimeMillis() + 5 * 86_400_000L))) // reminders are for trial users
        val result = NotificationsWorker(app, params(work.input)).doWork()

        assertEquals(result.outputData.toString(), ListenableWorker.Result.Success::class.java, result.javaClass)
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1000002)
        assertEquals(app.getString(R.string.local_push_draft_not_sent_title), shadowOf(shown).contentTitle)
        assertEquals("com.melvevex.toolkit://campaigns/details/${draft["campaignId"]}",
            shadowOf(shown.contentIntent).savedIntent.data.toString())
    }
}
