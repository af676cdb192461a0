/*
 * Keeps home-screen widgets showing how many contacts were net-added over a number of days,
 * refreshed by a periodic WorkManager job. Each run of doWork checks that injection and
 * authentication succeeded, then, for each widget, reads its stored day count, marks it loading,
 * queries the count for that date range and writes Data or Error back into the Glance state before
 * redrawing. A failed precondition instead sets every widget's result to null through
 * syncContacts. The companion enqueues the job under one unique name, forces a fresh run after
 * marking widgets loading, and cancels it.
 */
package com.melvevex.contacts.appwidgets.contacts.delta

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.getAppWidgetState
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.glance.appwidget.updateAll
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.contacts.Toggle
import app.contacts.contactsComponent
import app.contacts.delta.ContactsDeltaAppWidget
import app.contacts.delta.ContactsDeltaState
import app.contacts.delta.StateFileProvider
import app.changeevent.ResultState
import app.contacts3.DateRangeQuery
import app.ui.core.ValueProvider
import app.util2.AppLog
import io.reactivex.rxjava3.schedulers.Schedulers
import java.time.Duration
import java.time.LocalDate
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.rx3.await

class GetContactsDeltaWorker(private val appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {

    @Inject
    lateinit var getNetAddedContacts: DateRangeQuery

    @Inject
    lateinit var authenticateLastAccount: ValueProvider

    init {

        // When no component is available, the Toggle property is read and the component is looked
        // up a second time; the fields are injected only if that second lookup is non-null,
        // otherwise they stay uninitialized and doWork fails early.
        var hiltEntryPoint = appContext.contactsComponent()
        if (hiltEntryPoint == null) {
            val toggle = appContext.applicationContext as? Toggle
            toggle?.isEnabled
        }
        hiltEntryPoint = appContext.contactsComponent()
        hiltEntryPoint?.injectDeltaWorker(this)
    }

    override suspend fun doWork(): Result {
        // A run stopped before it starts returns failure without touching any widget state.
        if (isStopped) {
            return Result.failure()
        }

        val resolver = GlanceAppWidgetManager(appContext)
        val glanceIds = resolver.getGlanceIds(ContactsDeltaAppWidget::class.java)

        // injection did not happen, nothing can be queried
        if (!::getNetAddedContacts.isInitialized || !::authenticateLastAccount.isInitialized) {
            syncContacts(appContext, glanceIds, null)
            return Result.failure()
        }

        // A failed Result counts as not authenticated, because getOrDefault turns it into false.
        val authenticate = authenticateLastAccount().subscribeOn(Schedulers.io()).await() as kotlin.Result<Boolean>
        val isAuthenticated = authenticate.getOrDefault(false)
        if (!isAuthenticated) {
            AppLog.error("Widget: ContactsDeltaWorker", "no authenticated account.")
            syncContacts(appContext, glanceIds, null)
            return Result.failure()
        }

        glanceIds.forEach { widgetId ->

            val source = getAppWidgetState<ContactsDeltaState>(appContext, StateFileProvider, widgetId)
            // With numberOfDays of 7, the range runs from seven days before today through today.
            val days = source.numberOfDays

            val end = LocalDate.now()
            val start = end.minusDays(days)

            // Loading is written and this widget redrawn before the query, so the widget shows
            // progress while it waits.
            syncAccount(appContext, widgetId, ContactsDeltaState(days, ResultState.Loading))

            val value = getNetAddedContacts.query(start, end).subscribeOn(Schedulers.io()).await() as kotlin.Result<Long>
            if (value.isSuccess) {
                val count = value.getOrThrow()
                syncAccount(appContext, widgetId, ContactsDeltaState(days, ResultState.Data(count)))
            } else if (runAttemptCount < 5) { // retry
                syncAccount(appContext, widgetId, ContactsDeltaState(days, ResultState.Loading))
                return Result.retry()
            } else {
                syncAccount(appContext, widgetId, ContactsDeltaState(days, ResultState.Error()))
                return Result.failure()
            }
        }

        // Redraws every widget once the loop has finished without an early return.
        ContactsDeltaAppWidget().updateAll(appContext)
        return Result.success()
    }

    companion object {

        /**
         * schedule and cancel must use the same name so that they address one job.
         */
        private val uniqueWorkName: String = GetContactsDeltaWorker::class.java.simpleName

        private val refreshInterval: Duration = Duration.ofMinutes(30)

        fun schedule(context: Context, shouldReplace: Boolean = false) {

            // Runs every 30 minutes, only while a network is connected; a retry waits 1800 seconds
            // at first and grows exponentially after that.
            val request =
                PeriodicWorkRequestBuilder<GetContactsDeltaWorker>(refreshInterval)
                    .setBackoffCriteria(
                        BackoffPolicy.EXPONENTIAL,
                        refreshInterval.seconds, TimeUnit.SECONDS
                    )
                    .setConstraints(
                        Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build()
                    )
                    .build()
            // KEEP leaves an already-enqueued job and its timing unchanged, while
            // CANCEL_AND_REENQUEUE replaces it so that a new run is scheduled.
            val policy = if (shouldReplace) ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE else ExistingPeriodicWorkPolicy.KEEP
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(uniqueWorkName, policy, request)
        }

        /**
         * Every widget is marked loading before the job is replaced, so they show progress until
         * the worker writes a result.
         */
        suspend fun refreshAllAccounts(context: Context) {
            val resolver = GlanceAppWidgetManager(context)
            resolver.getGlanceIds(ContactsDeltaAppWidget::class.java).forEach { widgetId ->
                updateAppWidgetState(context, StateFileProvider, widgetId) { state -> state.copy(result = ResultState.Loading) }
            }
            schedule(context, true)
        }

        /**
         * copy changes only result, keeping each widget's numberOfDays; a null result clears it.
         */
        suspend fun syncContacts(context: Context, widgetIds: List<GlanceId>, result: ResultState?) {
            widgetIds.forEach { widgetId ->
                updateAppWidgetState(context, StateFileProvider, widgetId) { state -> state.copy(result = result) }
            }
            ContactsDeltaAppWidget().updateAll(context)
        }

        /**
         * Replaces the whole stored state for one widget and redraws only that widget.
         */
        suspend fun syncAccount(context: Context, widgetId: GlanceId, data: ContactsDeltaState) {
            updateAppWidgetState(context, StateFileProvider, widgetId) { data }
            ContactsDeltaAppWidget().update(context, widgetId)
        }

        fun cancel(context: Context) {
            // Stops future runs; stored widget state is left as it is.
            WorkManager.getInstance(context).cancelUniqueWork(uniqueWorkName)
        }
    }
}
